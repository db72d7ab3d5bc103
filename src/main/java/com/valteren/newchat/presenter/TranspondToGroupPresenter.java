/*
 * Shows the user's groups in a vertical list and sends or forwards a message to a chosen group.
 * init only attaches an empty adapter; getMyGroupList fills it, so init must run before it. Both
 * send paths report success with a prompt dialog, then close the screen after a one-second delay
 * through finishActivity; failures only show the message in the view.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ShareToGroupAdapter;
import com.valteren.newchat.bean.ContentBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.MyGroupBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IMyGroupModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.MyGroupModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ITranspondToGroupView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TranspondToGroupPresenter extends BasePresenterImpl<ITranspondToGroupView> {

    private IMyGroupModel myGroupModel;
    private ShareToGroupAdapter mAdapter;
    private IChatModel chatModel;
    private MessageHelper messageHelper;

    public TranspondToGroupPresenter(Context context) {
        super(context);
        myGroupModel = new MyGroupModelImpl(getContext());
        chatModel = new ChatModelImpl(getContext());
        messageHelper = MessageHelper.getInstance(getContext());
    }

    /**
     * No data is requested here; the list stays empty until getMyGroupList is called.
     */
    public void init() {
        mAdapter = new ShareToGroupAdapter(R.layout.item_share_to_group, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
    }

    public void getMyGroupList() {
        myGroupModel.getMyGroupList(new OnResponseListener<List<MyGroupBean>>() {
            @Override
            public void onSuccess(List<MyGroupBean> bean) {
                // Replaces the whole list each time, since the group list is not paged.
                mAdapter.setNewData(bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * Uses the group's name and id, with "g" as the type and "chat" as the last argument.
     */
    public void onItemClick(MyGroupBean choose) {
        showDialog(choose.getGroupName(), choose.getGroupId(), "g", "chat");
    }


    public void showDialog(String name,String id,String type,String ty){
    }

    public void shareMsg(String title, String content, String id, String type, int ty) {
        MessageBean messageBean = new MessageBean();
    }

    /**
     * Wraps plain text in a ContentBean tagged as "txt".
     */
    private ContentBean buildContentBean(String content) {
        ContentBean contentBean = new ContentBean();
        contentBean.setTxt(content);
        contentBean.setType("txt");
        return contentBean;
    }

    /**
     * Sends the full message through chatModel.sendMsg; on success the prompt is shown and the
     * delayed close starts.
     */
    private void shareMsg(MessageBean messageBean) {
        chatModel.sendMsg(messageBean, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_send_ok, true);
                finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * Forwards an existing message by reference instead of resending its body: it passes the
     * stored "itcode" sender, the target id and types, and the message timestamp turned into a
     * string.
     */
    private void shareFile(String id, String type, String ty, MessageBean msgBean) {
        chatModel.transmitMsg(Constants.getUserInfo("itcode", getContext()), id, type, ty, msgBean.getTs() + "", new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_send_ok, true);
                finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    public void finishActivity() {
        // The timer emits once after 1000 ms and then completes; the close happens in onCompleted
        // on the main thread, leaving the prompt visible for that second.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The view can be gone after the delay, so it is checked before closing.
                        if (getView() != null)
                            getView().finishActivity();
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
