/*
 * Drives a chat screen. It loads stored history ten messages per page and shows each locally
 * composed text, picture, audio or shared-post message right away. It then uploads and sends that
 * message, updating its row by msgId when the server answers or marking it failed with status 3.
 * Incoming messages and withdraw notices come through the ListenerManager registry and are merged
 * into the list in timestamp order. init creates the message adapter, the menu adapter and the
 * layout manager, and it must run before any other method touches the list. The presenter also
 * runs the bottom menu panels, voice playback, translation, collecting and the long-press action
 * popup.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.FileDetailActivity;
import com.valteren.newchat.activity.message.fragment.FaceFragment;
import com.valteren.newchat.activity.message.fragment.PhotoFragment;
import com.valteren.newchat.activity.message.fragment.RecordFragment;
import com.valteren.newchat.adapter.ChatAdapter;
import com.valteren.newchat.adapter.ChatMenuAdapter;
import com.valteren.newchat.bean.ChatAudioBean;
import com.valteren.newchat.bean.ChatDynamicBean;
import com.valteren.newchat.bean.ChatTxtBean;
import com.valteren.newchat.bean.ContentBean;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.bean.MenuBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.MessageDetailBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.bean.PictureDetailBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.bean.WithdrawMessageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.interfaces.IListenerNofity;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SoundUtil;
import com.valteren.newchat.view.IChatView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.ChatMorePopWindows;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Abstract presenter parameterised by the chat view type. It receives record and photo results,
 * action-popup choices and app-wide message notifications through the interfaces it implements.
 */
public abstract class ChatPresenter<V extends IChatView> extends BasePresenterImpl<V> implements IListenerNofity, RecordPresenter.IRecordCallBack, PhotoPresenter.IPhotoCallBack, ChatMorePopWindows.IChatMoreListener {

    /**
     * Holds the message rows in display order, oldest first. Created in init; every list operation
     * here reads and writes its data directly.
     */
    private ChatAdapter mAdapter;
    //参数
    int[] userResId = {
            R.mipmap.icon_voice,
            R.mipmap.icon_photo,
            R.mipmap.icon_take_photo,
            R.mipmap.icon_collection,
            R.mipmap.icon_face,
    };

    /**
     * Vertical manager shared by the scroll listener and scrollStackBottom, so both read the same
     * positions.
     */
    private LinearLayoutManager layoutManager;
    private ChatMenuAdapter chatMenuAdapter;
    private IChatModel chatModel;
    private IRoomModel roomModel;
    private IMyCollectionModel collectionModel;
    /**
     * Zero-based history page; page 0 is the newest ten stored messages.
     */
    private int current_page = 0;
    /**
     * Index into userResId of the menu entry tapped last; -1 until the first tap.
     */
    private int menu_position = -1;
    /**
     * menu_position as it stood after the previous panel tap. Comparing the two decides whether a
     * tap switches panels or toggles the open one.
     */
    private int menu_old = -1;
    /**
     * Background animation of the voice row currently playing, kept so a second tap can stop it
     * and reset it to frame 0.
     */
    private AnimationDrawable animationDrawable = null;

    /**
     * 滚动到最后一条时隐藏新未读消息提示
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only checks once scrolling has settled, so the indicator is not toggled on every
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With 20 rows, the indicator hides only when the last visible position is 19.
                int lastPositioin = layoutManager.findLastVisibleItemPosition();
                if (lastPositioin == mAdapter.getItemCount() - 1) {
                    getView().setNewUnreadMsgVisible(View.GONE);
                }
            }
        }
    };

    /**
     * The three models are built from the presenter's context and live as long as the presenter.
     */
    public ChatPresenter(Context context) {
        super(context);
        chatModel = new ChatModelImpl(getContext());
        roomModel = new RoomModelImpl(getContext());
        collectionModel = new MyCollectionModelImpl(getContext());
    }

    /**
     * Order matters here. The chat adapter and layout manager must exist before onClick attaches
     * row listeners, before the registered listener can append rows, and before history loads into
     * the adapter.
     */
    public void init() {
        chatMenuAdapter = new ChatMenuAdapter(R.layout.item_chat_menu, getMenuList());
        chatMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClickMenu(chatMenuAdapter.getItem(position).getImageResId());
            }
        });
        getView().setChatMenuAdapter(chatMenuAdapter, LayoutManagerUtils.getGridLayoutManager(getContext(), 5));
        // Starts with no data; getHistoryMsg fills it on success.
        mAdapter = new ChatAdapter(null, this);
        layoutManager = LayoutManagerUtils.getLayoutVertical(mContext);
        getView().setChatAdapter(mAdapter, layoutManager);
        onClick();
        registerMsgListener();
        getHistoryMsg();
        // For a chat opened by scanning a QR code, a local system row is appended after the
        // history request. addItem also clears the input box.
        if (getView().isScanQRcodeChat()) {
            MessageBean messageBean = new MessageBean(getView().getRoomId(), "", "", "", ImType.Group.value(), "欢迎回到群组", ChatContentType.Sys.value());
            addItem(messageBean);
        }
    }

    @Deprecated
    public void getGroupEntry() {
    }

    public void getHistoryMsg() {
        // Offset is page times ten and the limit is ten; page 2 asks for rows 20 to 29.
        chatModel.getHistoryMsg(getView().getRoomId(), getCurrent_page() * 10, 10, new OnResponseListener<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> bean) {
                // Page 0 replaces the whole list and jumps to the newest row. Later pages are
                // prepended so older messages appear above.
                if (getCurrent_page() == 0) {
                    mAdapter.setNewData(bean);
                    scrollStackBottom();
                } else {
                    // An empty older page means nothing remains, so the page counter steps back
                    // and the next pull asks for the same offset again. This rollback assumes the
                    // page was raised before the request.
                    if (bean == null || bean.size() == 0) {
                        setCurrent_page(getCurrent_page() - 1);
                    } else {
                        mAdapter.addData(0, bean);
                    }
                }
                getView().setRefresh(false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                // Page 0 is never lowered below zero. The refresh spinner stops in every case.
                if (getCurrent_page() > 0) {
                    setCurrent_page(getCurrent_page() - 1);
                }
                getView().setRefresh(false);
            }
        });
    }


    /**
     * Writes a room summary built from the newest row, so the room list shows the last message.
     */
    public void saveRoom() {
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            return;
        }
        // Stops when the list is empty or the last row has no msgId.
        MessageBean bean = mAdapter.getItem(mAdapter.getData().size() - 1);
        if (bean == null || TextUtils.isEmpty(bean.getMsgId())) {
            return;
        }
        // The stored room is read first so its pinned and do-not-disturb flags carry over to the
        // rewritten summary instead of being reset.
        RoomBean oldoomBean = roomModel.getRoomBean(getView().getRoomId());
        RoomBean roomBean = new RoomBean(getView().getRoomId(), getView().getTopBarTitle(), bean.getImType(), bean.getContent(), bean.getChatContentType(), bean.getTs());
        roomBean.setSendId(bean.getUserId());
        if (oldoomBean != null) {
            roomBean.setTop(oldoomBean.getTop());
            roomBean.setDisturbing(oldoomBean.isDisturbing());
        }
        RoomHelper.getInstance(mContext).save(roomBean);
        // Clears the adapter's local picture paths once the room is saved.
        mAdapter.clearLocalpic();
    }

    /**
     * 翻译
     *
     * @param bean
     */
    public void translate(final MessageBean bean) {
        // Only the message content is sent for translation.
        chatModel.translate(bean.getContent(), new OnResponseListener<String>() {
            @Override
            public void onSuccess(String str) {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // Looks up the row's views by the position stored on the bean. If that row is off
                // screen the views are null and the result is dropped.
                View line_translate = mAdapter.getViewByPosition(getView().getRvListView(), bean.getPosition(), R.id.line_translation);
                TextView tv_translate = (TextView) mAdapter.getViewByPosition(getView().getRvListView(), bean.getPosition(), R.id.tv_translation);
                if (line_translate == null || tv_translate == null) {
                    return;
                }
                line_translate.setVisibility(View.VISIBLE);
                tv_translate.setVisibility(View.VISIBLE);
                tv_translate.setText(str);
            }

            @Override
            public void onFailed(String msg, String tag) {
                // A failed translation shows the server message through the view's notice method.
                getView().showFailing(msg);
            }
        });

    }

    private void buildMessageBean(final List<MessageDetailBean> items) {
        final List<MessageBean> mItems = new ArrayList<>();
        // The loop runs on an io thread and completion is delivered on the main thread, where the
        // refresh spinner is stopped and mItems is inserted at the top.
        Observable.create(new Observable.OnSubscribe<List<MessageDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageDetailBean>> subscriber) {
                for (MessageDetailBean item : items) {
                    new ContentBean("txt", item.getMessage());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageDetailBean>>() {
                    @Override
                    public void onCompleted() {
                        getView().setRefresh(false);
                        mAdapter.addData(0, mItems);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MessageDetailBean> messageBeans) {

                    }
                });
    }


    /**
     * The text is wrapped in a ChatTxtBean as JSON. Blank or whitespace-only input sends nothing.
     */
    public void sendMsg(String content) {
        LogUtils.e("-----content------" + content);
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // For these outgoing rows the room id is passed as both the first and third arguments, a
        // fresh UUID becomes the msgId, and the user comes from the stored "itcode". The trailing
        // 1 is the starting status; a failure later sets 3.
        MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(new ChatTxtBean(content)).toString(), ChatContentType.Txt.value(), 1);

        LogUtils.e("---item-----" + JsonUtils.toJson(item));

        addItem(item);
        // After addItem, getCount is the index of the row just appended. With 4 rows before, the
        // new row is at 4.
        send(item, getCount());
    }

    /**
     * Sends an already uploaded picture. Unlike doPostPicture, it does no upload first.
     */
    public void sendPic(PictureBean bean) {
        if (bean == null) {
            return;
        }
        MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(bean).toString(), ChatContentType.Image.value(), 1);
        addItem(item);
        send(item, getCount());
    }

    /**
     * The caller supplies the content type, so one path serves every shared-post kind.
     */
    public void sendDynamic(ChatDynamicBean bean, String chatContentType) {
        if (bean == null) {
            return;
        }
        MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(bean).toString(), chatContentType, 1);
        addItem(item);
        send(item, getCount());
    }

    /**
     * Sends audio whose URL is already final. Recordings go through doPostFile instead.
     */
    public void sendAudio(ChatAudioBean bean, String chatContentType) {
        if (bean == null) {
            return;
        }

        MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(bean).toString(), chatContentType, 1);
        addItem(item);
        send(item, getCount());
    }

    /**
     * 发送消息
     *
     * @param item
     */
    private void send(final MessageBean item, final int position) {
        // Sending runs only once the view reports permissions granted; on denial the row stays as
        // added and nothing is sent.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {

                chatModel.sendMsg(item, new OnResponseListener<MessageBean>() {
                    @Override
                    public void onSuccess(MessageBean bean) {
                        // The row is found again by msgId because rows may have moved since
                        // sending. The passed position is only the fallback when no match is
                        // found.
                        int loposition = position;
                        for (int i = 0; i < getCount(); i++) {
                            if (mAdapter.getItem(i).getMsgId().equals(bean.getMsgId())) {
                                loposition = i;
                                break;
                            }
                        }
                        // Replaces the local row with the server's copy of the message.
                        mAdapter.setData(loposition, bean);
                        scrollStackBottom();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().showFailing(msg);
                        // Status 3 is what this class sets on a failed send; the failed row is
                        // located by msgId and written back there.
                        item.setStatus(3);
                        int failPosition = indexOfMsg(item.getMsgId());
                        if (failPosition >= 0) {
                            mAdapter.setData(failPosition, item);
                        }
                        scrollStackBottom();
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });

    }


    /**
     * 添加消息
     *
     * @param item
     */

    private void addItem(MessageBean item) {
        // Appends the row, scrolls to it and empties the input box, so it suits only messages
        // typed or picked by the user.
        mAdapter.addData(item);
        scrollStackBottom();
        getView().clearContent();
    }


    /**
     * 取消请求
     *
     * @param tag
     */
    public void cancelRequest(String tag) {
        // Passes the tag through to the model, which matches it against its pending requests.
        chatModel.cancelRequestUrl(tag);
    }

    /**
     * 删除消息
     *
     * @param item
     */
    public void deleteMsg(MessageBean item, int position) {
        // The row is located by msgId, not by the passed position, so it is found even if rows
        // shifted after the popup opened.
        int deletePosition = indexOfMsg(item.getMsgId());
        if (deletePosition >= 0) {
            mAdapter.remove(deletePosition);
        }
        // The stored copy is deleted even when no row matched.
        chatModel.deleteMsg(getView().getRoomId(), item.getMsgId());

    }

    /**
     * 撤回消息
     *
     * @param item
     */
    public void withdraw(final MessageBean item, final int position) {
        // Sends the msgId, recipient and chat type; only a successful withdraw changes anything
        // locally.
        chatModel.withdraw(item.getMsgId(), item.getRecId(), item.getImType(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // On success the stored message is deleted first, then its row is removed by
                // msgId. A failed withdraw leaves the row untouched.
                chatModel.deleteMsg(item.getRoomId(), item.getMsgId());
                int withdrawPosition = indexOfMsg(item.getMsgId());
                if (withdrawPosition >= 0) {
                    mAdapter.remove(withdrawPosition);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }


    /**
     * Besides building the menu, this also sets the top bar title from the room name.
     */
    protected List<MenuBean> getMenuList() {
        // One menu entry per icon, in userResId order; the second argument is null.
        getView().setTopBarTitle(getView().getRoomName());
        MenuBean item;
        List<MenuBean> mItems = new ArrayList<>();
        for (int i = 0; i < userResId.length; i++) {
            item = new MenuBean(userResId[i], null);
            mItems.add(item);
        }
        return mItems;
    }


    public void showKeybord() {
        getView().getEvLayout().requestFocus();
        DeviceUtils.showKeyboard(getContext(), getView().getEvLayout());
        scrollStackBottom();
    }

    /**
     * 滚动到底部
     */
    public void scrollStackBottom() {
        // Scrolls after a 200 ms timer on the main thread, so rows added in the same call are
        // already counted when the last position is read.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The scroll happens in onCompleted, which follows the timer's single
                        // tick.
                        layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }


    /**
     * 隐藏所有布局
     */
    public void hideAllLayout() {
        // Hides both the keyboard and the menu panel; a plain tap on any message row calls this.
        DeviceUtils.hideKeyboard(getContext(), getView().getEvLayout());
        getView().setFlMenuContentVisible(false);
    }

    public void hideMenuContent() {
        getView().setFlMenuContentVisible(false);
    }

    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(getContext(), getView().getEvLayout());

    }


    public void jumpWebViewActivity(MessageBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getContent());
        getView().jumpWebViewActivity(bundle);
    }

    public void jumpFileDetailActivity(MessageBean bean) {
        Intent i = new Intent(getContext(), FileDetailActivity.class);
        i.putExtra("bean", bean);
        getView().jumpFileDetailActivity(i);
    }

    public void jumpPeopleDetailActivity(MessageBean bean) {

        Bundle bundle = new Bundle();
        getView().jumpPeopleDetailActivity(bundle);
    }

    /**
     * Maps the tapped icon to its index in userResId (voice, photo, camera, collection, face), so
     * reordering that array changes behaviour here.
     */
    private void onItemClickMenu(int resId) {
        if (resId == userResId[0]) {
            menu_position = 0;
        } else if (resId == userResId[1]) {
            menu_position = 1;
        } else if (resId == userResId[2]) {
            menu_position = 2;
            // Camera and collection act at once and return before menu_old is updated, so the next
            // panel tap still compares against the last real panel.
            getView().setFlMenuContentVisible(false);
            openCamera();
            return;
        } else if (resId == userResId[3]) {
            menu_position = 3;
            getView().setFlMenuContentVisible(false);
            JumpActivityUtils.getInstance(getContext()).jumpMyCollectActivity(true, getView().getRoomId(), getView().getRoomName(), "");
            return;
        } else if (resId == userResId[4]) {
            menu_position = 4;
        }
        // A different entry shows its fragment. Voice and photo first receive this presenter as
        // callback; face uses fragment index 2 and receives the input view.
        if (menu_old != menu_position) {
            switch (menu_position) {
                case 0:
                    ((RecordFragment) getView().getFragments()[0]).setRecordCallBack(this);
                    getView().setFragment(0);
                    break;
                case 1:
                    ((PhotoFragment) getView().getFragments()[1]).setPhotoCallBack(this);
                    getView().setFragment(1);
                    break;
                case 4:
                    ((FaceFragment) getView().getFragments()[2]).setEtView(getView().getEtView());
                    getView().setFragment(2);
                    break;
                default:
                    break;
            }
            getView().setFlMenuContentVisible(true);
            scrollStackBottom();
        } else {
            // The same entry again toggles the panel. Reopening the photo panel first resets the
            // fragment.
            if (!getView().isMenuContentVisible()) {
                if (menu_position == 1) {
                    ((PhotoFragment) getView().getFragments()[1]).reset();
                }
                getView().setFlMenuContentVisible(true);
                scrollStackBottom();
            } else {
                getView().setFlMenuContentVisible(false);
            }
        }
        // The keyboard is hidden on every panel path so it never overlaps the panel.
        hideKeyboard();
        menu_old = menu_position;
    }

    public void playAudio(ImageView iv, MessageBean url) {
        // Any tap while audio is playing only stops it and resets the last animation; no new clip
        // starts on that tap.
        if (SoundUtil.getInstance().isPlay()) {
            SoundUtil.getInstance().stopPlayer();
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
            return;
        }
        // The row's image background must be an AnimationDrawable, because the cast would
        // otherwise throw.
        animationDrawable = (AnimationDrawable) iv.getBackground();
        String path = url.getAudioBean().getUrl();
        SoundUtil.getInstance().playRecorder(getContext(), path, new SoundUtil.IOnCompletionListener() {
            @Override
            public void onComplete() {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        });
        // The animation starts only if the player reports that playback began. Completion resets
        // it to the first frame.
        if (SoundUtil.getInstance().isPlay()) {
            animationDrawable.start();
        }
        // Marks the message as played with the value 1.
        url.setIsPlay(1);
    }


    /**
     * Uploads a local recording, then sends it with the server URL. The row appears first with the
     * local path in its content.
     */
    public void doPostFile(final ChatAudioBean audioBean) {
        final MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(audioBean).toString(), ChatContentType.Audio.value(), 1);

        // Added without addItem, so the text input is left untouched.
        mAdapter.addData(item);
        scrollStackBottom();
        chatModel.doPostFile(audioBean.getUrl(), new OnResponseListener<String>() {
            @Override
            public void onSuccess(String bean) {
                // The returned string replaces the local path and the content is reserialised
                // before sending. getCount is read at this moment, and send still finds the row by
                // msgId.
                audioBean.setUrl(bean);
                item.setContent(JsonUtils.toJson(audioBean).toString());
                send(item, getCount());
            }

            @Override
            public void onFailed(String msg, String tag) {
                // Upload failure marks the row with status 3 by msgId, which shows the retry icon.
                getView().showFailing(msg);
                item.setStatus(3);
                int failPosition = indexOfMsg(item.getMsgId());
                if (failPosition >= 0) {
                    mAdapter.setData(failPosition, item);
                }
            }

            @Override
            public void onProgress(long progress) {
            }
        });

    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void doPostPicture(String path) {
        // The picture bean holds only the local path as its small image and has no original. Retry
        // logic uses that to tell an unfinished upload.
        final MessageBean item = new MessageBean(getView().getRoomId(), DeviceUtils.getUuid(), getView().getRoomId(), Constants.getUserInfo("itcode", getContext()), getView().getImType()
                , JsonUtils.toJson(new PictureBean(null, new PictureDetailBean(path))).toString(), ChatContentType.Image.value(), 1);
        // Records the local path under the new msgId before the row is added, so the adapter can
        // show the local file at once.
        mAdapter.setLocalpic(item.getMsgId(), item.getPictureBean().getMin().getUrl());
        mAdapter.addData(item);
        scrollStackBottom();
        chatModel.doPostPicture(path, new OnResponseListener<PictureBean>() {
            @Override
            public void onSuccess(PictureBean bean) {
                // The server's picture bean replaces the local one before the message is sent.
                item.setContent(JsonUtils.toJson(bean).toString());
                send(item, getCount());
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                item.setStatus(3);
                int failPosition = indexOfMsg(item.getMsgId());
                if (failPosition >= 0) {
                    mAdapter.setData(failPosition, item);
                }
            }
        });
    }

    /**
     * 注册监听
     */
    public void registerMsgListener() {
        // After registration, notifyAllActivity receives broadcasts until unRegisterMsgListener is
        // called.
        ListenerManager.getInstance().registerListener(this);

    }

    /**
     * 反注册监听
     */
    public void unRegisterMsgListener() {
        ListenerManager.getInstance().unRegisterListener(this);
    }


    @Override
    public void notifyAllActivity(Object bean, boolean isadd) {
        // Incoming messages are merged into this room; withdraw notices rewrite the matching row.
        if (bean instanceof MessageBean) {
            MessageBean item = ((MessageBean) bean);
            String roomId = "";
            // In one-to-one chats the room id is the sender; in group chats it is the recipient,
            // meaning the group.
            if (item.getImType().equals(ImType.User.value())) {
                roomId = item.getUserId();
            } else {
                roomId = item.getRecId();
            }
            if (roomId.equals(getView().getRoomId())) {
                // Appends straight into the adapter's list and re-sorts by timestamp, so a
                // late-arriving older message still lands in order.
                mAdapter.getData().add(item);
                sort(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
                scrollStackBottom();
                // Since the message is shown in the open room, this room's unread count is reset
                // to 0.
                updateUnread();
            }
        } else if (bean instanceof WithdrawMessageBean) {
            // The withdrawn row stays in place but becomes a system row with the withdraw text and
            // the notice's timestamp, then the list is re-sorted.
            List<MessageBean> mItems = mAdapter.getData();
            for (MessageBean item : mItems) {
                if (item.getMsgId().equals(((WithdrawMessageBean) bean).getMsgId())) {
                    item.setContent(getString(R.string.text_this_msg_withdraw));
                    item.setChatContentType(ChatContentType.Sys.value());
                    item.setTs(((WithdrawMessageBean) bean).getTs());
                    break;
                }
            }
            sort(mItems);
            mAdapter.setNewData(mItems);
            return;
        }
    }

    /**
     * 更新未读消息数量
     */
    public void updateUnread() {
        // Writes 0 as the unread count for this room.
        roomModel.updateUnRead(getView().getRoomId(), 0);
    }


    /**
     * 获取当前页
     *
     * @return
     */
    public int getCurrent_page() {
        return current_page;
    }

    /**
     * 设置当前页
     *
     * @param current_page
     */
    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }


    /**
     * Stops playback only; the row animation is not reset here.
     */
    public void stopPalyer() {
        if (SoundUtil.getInstance().isPlay()) {
            SoundUtil.getInstance().stopPlayer();
        }
    }

    /**
     * Retry on the fail icon resends text rows and uploaded image rows at their current position and
     * reuploads image rows whose upload failed; file rows do nothing.
     */
    private void onClick() {
        // Clicks on parts inside a row: image opens the viewer, avatar opens the profile, the fail
        // icon retries, and the shared-post card opens its detail.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean bean = (MessageBean) adapter.getItem(position);
                if (view.getId() == R.id.iv_img) {
                    jumpPictureBrowseActivity(adapter.getData(), bean);

                } else if (view.getId() == R.id.iv_head) {
                    JumpActivityUtils.getInstance(mContext).jumpPeopleDetailActivity(bean.getUserId());
                } else if (view.getId() == R.id.iv_fail) {
                    if (bean.getChatContentType().equals("txt")) {
                        send(bean, position);
                    } else if (bean.getChatContentType().equals("file")) {
                    } else if (bean.getChatContentType().equals(ChatContentType.Image.value())) {//图片

                        if (bean.getPictureBean().getOriginal() != null) {
                            send(bean, position);
                        } else {
                            // An image that never finished uploading loses its failed row. The
                            // upload restarts from the local path, which adds a new row at the end
                            // with a new msgId.
                            mAdapter.remove(position);
                            doPostPicture(bean.getPictureBean().getMin().getUrl());
                        }
                    }
                } else if (view.getId() == R.id.iv_close || view.getId() == R.id.fl_menu) {
                } else if (view.getId() == R.id.ll_school) {
                    // Moment collections open detail with false, discover collections with true.
                    if (bean.getChatContentType().equals(ChatContentType.MomentCollection.value())) {
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getDynamic().getCollectionId(), false);
                    } else if (bean.getChatContentType().equals(ChatContentType.DiscoverCollection.value())) {

                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getDynamic().getCollectionId(), true);
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideAllLayout();
            }
        });
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The long-pressed row is read by adapter position when the press happens.
                MessageBean item = mAdapter.getItem(position);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ChatMorePopWindows morePopWindows = new ChatMorePopWindows(mContext, item, position);
                morePopWindows.setChatMoreListener(ChatPresenter.this);
                // The popup sits above the pressed view: its top is the view's screen y minus the
                // popup height minus 5 pixels.
                morePopWindows.showAtLocation(view, 0, location[0], location[1] - morePopWindows.getHight() - 5);
                return true;
            }
        });
    }

    @Override
    public void onChatMore(String tag, final MessageBean bean, final int adapterPosition) {
        // Unknown tags do nothing.
        switch (tag) {
            case "translate":
                translate(bean);
                break;
            case "transpond":
                JumpActivityUtils.getInstance(getContext()).jumpRecentChatActivity(bean);
                break;
            case "widthdraw":
                withdraw(bean, adapterPosition);
                break;
            case "delete":
                // Deletion happens only after the user picks the single confirm item in the sheet.
                new ActionSheet(mContext).setTitle(mContext.getResources().getString(R.string.text_delete_msg)).addMenuItem(mContext.getResources().getString(R.string.text_ensure), ActionSheet.SheetItemColor.Red).setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        deleteMsg(bean, adapterPosition);
                    }
                }).show();
                break;
            case "collect":
                // The owner id is the other party: if this user is the recipient, the sender's id
                // is used, otherwise this user's own id. Only text and image messages can be
                // collected.
                if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                    addCollectionChatText(bean.getRecId().equals(Constants.getUserInfo("itcode", getContext())) ? bean.getUserId() : Constants.getUserInfo("itcode", getContext()), bean.getContent());
                } else if (bean.getChatContentType().equals(ChatContentType.Image.value())) {
                    addCollectionChatPicture(bean.getRecId().equals(Constants.getUserInfo("itcode", getContext())) ? bean.getUserId() : Constants.getUserInfo("itcode", getContext()), bean.getPictureBean());
                }
                break;
        }

    }

    private void addCollectionChatText(String userId, String content) {
        collectionModel.addCollectionChatText(userId, content, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Success is announced through the view's notice method with the success string.
                getView().showFailing(getString(R.string.text_collect_success));
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    private void addCollectionChatPicture(String id, PictureBean content) {
        // A failure here shows no message.
        collectionModel.addCollectionChatPicture(id, content, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().showFailing(getString(R.string.text_collect_success));
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }


    /**
     * Builds the image list for the viewer from every image row in order, plus the index of the
     * tapped one.
     */
    public void jumpPictureBrowseActivity(List<MessageBean> items, MessageBean item) {
        List<ImageBean> mdata = new ArrayList<>();
        int position = 0;
        PictureBean pictureBean;
        ImageBean imageBean;
        int count = 0;
        for (MessageBean bean : items) {
            if (bean.getChatContentType().equals(ChatContentType.Image.value())) {
                pictureBean = bean.getPictureBean();
                imageBean = new ImageBean();
                // Images without an original get an empty ImageBean. The entry is still added so
                // indexes match the order of image rows.
                if (pictureBean.getOriginal() != null) {
                    imageBean = new ImageBean(pictureBean.getOriginal().getUrl(), pictureBean.getMin().getUrl());
                }
                mdata.add(imageBean);
                // The tapped image is matched by timestamp. If several images share it, the last
                // one wins.
                if (bean.getTs() == item.getTs()) {
                    position = count;
                }
                count++;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", (Serializable) mdata);
        bundle.putInt("position", position);
        getView().jumpPictureBrowseActivity(bundle);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }


    private int getCount() {
        // Index of the last row, or 0 for an empty list; with 5 rows it returns 4.
        return mAdapter.getData() != null && mAdapter.getData().size() != 0 ? mAdapter.getData().size() - 1 : 0;
    }

    private int indexOfMsg(String msgId) {
        // A null msgId ends the loop at once and returns -1, as does no match.
        for (int i = 0; msgId != null && i < mAdapter.getData().size(); i++) {
            if (msgId.equals(mAdapter.getItem(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 拍照回调
     *
     * @param paths
     */
    @Override
    public void onPhotoComplete(List<String> paths) {
        // Each path is uploaded and sent on its own, each as a separate message row.
        for (String s : paths) {
            doPostPicture(s);
        }
        getView().setFlMenuContentVisible(false);
    }


    /**
     * 打开相机
     */
    public void openCamera() {
        getView().openCamear();
    }

    @Override
    public void onRecordComplete(String path, int voiceTime) {
        // An empty path means no recording, so nothing is uploaded.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        doPostFile(new ChatAudioBean(path, voiceTime));
    }


    public void sort(List<MessageBean> mItems) {
        // Collections.sort is stable, so rows with equal timestamps keep their current order.
        Collections.sort(mItems, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                // Puts older messages first: o1 at 100 and o2 at 105 give -1 and o1 sorts ahead;
                // ties return 0.
                return o1.getTs() < o2.getTs() ? -1 : (o1.getTs() > o2.getTs() ? 1 : 0);
            }
        });
    }
}
