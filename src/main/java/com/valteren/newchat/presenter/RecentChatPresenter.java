/*
 * Shows the user's chat rooms in a vertical list with an inflated header on top, and reloads them
 * on request. The room list comes from roomModel and replaces the adapter data whole. shareMsg
 * sends a full MessageBean through chatModel. shareFile forwards using only ids, a name and the
 * message timestamp. Both show a prompt dialog on success and then call finishActivity, which
 * closes the view after one second.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.RecentChatAdapter;
import com.valteren.newchat.bean.ContentBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IRecentChatView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecentChatPresenter extends BasePresenterImpl<IRecentChatView> {

    /**
     * Created in init, so getRecentChatList has to run only after init.
     */
    private RecentChatAdapter mAdapter;
    private IChatModel chatModel;
    private IRoomModel roomModel;

    public RecentChatPresenter(Context context) {
        super(context);
        chatModel = new ChatModelImpl(getContext());
        roomModel = new RoomModelImpl(getContext());
    }

    public void init() {
        mAdapter = new RecentChatAdapter(R.layout.item_recent_chat, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        // The header is inflated without a parent. The view receives it to bind its own widgets,
        // and the adapter shows it above the rows.
        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recent_chat_head, null);
        getView().addHead(mHeaderView);
        mAdapter.addHeaderView(mHeaderView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomBean msg = mAdapter.getItem(position);

            }
        });
        // Fetched last, once the adapter, header and listener are in place.
        getRecentChatList();
    }

    public void getRecentChatList() {
        roomModel.getRoomList(new OnResponseListener<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> data) {
                // Replaces the whole list; a failure leaves the current rows untouched.
                mAdapter.setNewData(data);
            }

            @Override
            public void onFailed(String msg, String data) {

            }
        });
    }

    public void showDialog(String name, String headImgUrl, String desc, String title, int dbId) {

    }

    public void showDialog(String title, String groupName) {

    }

    public void shareMsg(String groupId, String recvType, String groupName, String headImgUrl, int dbId) {
        new MessageBean();
    }

    /**
     * Wraps plain text as content of type "txt".
     */
    private ContentBean buildContentBean(String msg) {
        ContentBean cb = new ContentBean();
        cb.setTxt(msg);
        cb.setType("txt");
        return cb;
    }

    private void buildMessageItem(String msg, String groupName, String groupId) {
        ContentBean cb = new ContentBean();
        cb.setType("txt");
        MessageBean mb = new MessageBean();
        MessageHelper.getInstance(getContext()).save(mb);
    }

    private void shareMsg(MessageBean msgBean) {
        chatModel.sendMsg(msgBean, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The prompt appears at once while the screen closes a second later, so it stays
                // visible for about that long.
                CustomDialog.showPromptDialog(
                        getContext(),
                        CustomDialog.StyleEnum.prompt,
                        R.string.text_send_ok, true);
                finishActivity();
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showFailing(msg);
            }
        });
    }

    private void shareFile(String groupId, String recvType, String groupName, MessageBean msgBean) {
        // The sender id is the stored "itcode" user value.
        String chatId = Constants.getUserInfo("itcode", getContext());
        // Only the ids, the receive type, the group name and the message timestamp as a string are
        // sent; no message body is passed here.
        chatModel.transmitMsg(chatId, groupId, recvType,
                groupName, String.valueOf(msgBean.getTs()), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        CustomDialog.showPromptDialog(
                                getContext(),
                                CustomDialog.StyleEnum.prompt,
                                R.string.text_send_ok, true);
                        finishActivity();
                    }

                    @Override
                    public void onFailed(String msg, String data) {
                        getView().showFailing(msg);
                    }
                });
    }


    /**
     * Observable.timer emits once after 1000 ms and then completes, so onCompleted runs once on
     * the main thread.
     */
    public void finishActivity() {
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // If the view was detached during the delay, nothing happens.
                        if (getView() != null) {
                            getView().finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }
}
