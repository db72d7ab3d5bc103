package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.MessageAdapter;
import com.valteren.newchat.bean.DynamicRemindBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.interfaces.IListenerNofity;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.IUserInfoModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IMessageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list presenter. It reloads the list when a message, room or dynamic-remind
 * broadcast arrives.
 */
public class MessagePresenter extends BasePresenterImpl<IMessageView> implements IListenerNofity {

    private MessageAdapter mAdapter;
    private View mHeaderView;
    private IUserInfoModel userInfoModel;
    private IRoomModel roomModel;

    public MessagePresenter(Context context) {
        super(context);
        userInfoModel = new UserInfoModelImpl(getContext());
        roomModel = new RoomModelImpl(getContext());
    }

    /**
     * The listener registered here stays until unRegisterMsgListener is called. The header is
     * added last, after the adapter exists.
     */
    public void init() {
        getView().setTopBarLeftImgBtnClick(R.mipmap.icon_look_friend);
        registerMsgListener();
        mAdapter = new MessageAdapter(R.layout.item_message, null);
        getView().setSwipeMenuCreator(swipeMenuCreator);
        getView().setSwipeMenuItemClickListener(mMenuItemClickListener);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                RoomBean item = mAdapter.getItem(position);
                // The clicked room is broadcast as a RoomBean, so this presenter also receives it
                // and reloads the list.
                ListenerManager.getInstance().sendBroadCast(item, false);
                // A single chat without a name takes it from the local user record, which must
                // exist for this roomId.
                if(item.getRoomName()==null){
                    UserInfoBean singUserBean = UserInfoHelper.getInstance(getContext()).findSingle(item.getRoomId());
                    item.setRoomName(singUserBean.getName());
                }
                jumpActivity(item);
                mAdapter.setData(position,item);
            }
        });
        addHeader();
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // the dynamic entry gets no swipe menu
            if (viewType == 3) return;
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.width_dp_63);
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so both buttons fill the row height.
            int height = -1;

            //添加删除按钮
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.selector_red))
                    .setText(getContext().getResources().getString(R.string.text_delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            //添加置顶按钮
            SwipeMenuItem stickItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.selector_gray))
                    .setText(R.string.text_cancel_chat_content)
                    .setText(viewType != 1 ? R.string.text_top_chat_content : R.string.text_cancel_chat_content)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // The order sets menu positions: stick is 0 and delete is 1, as the click listener
            // expects.
            swipeRightMenu.addMenuItem(stickItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            //获取各属性，根据position进行对应的操作
            int direction = menuBridge.getDirection();

            int adapterPosition = menuBridge.getAdapterPosition() ;
            int menuPosition = menuBridge.getPosition();

            // Adapter positions include header rows. With one header, adapterPosition 3 maps to
            // data index 2.
            RoomBean item = mAdapter.getItem(adapterPosition - mAdapter.getHeaderLayoutCount());
            // -1 is the right-side menu, the only one that gets items.
            if (direction == -1) {
                if (menuPosition == 0) {
                    // Toggles the top flag between 1 and 0.
                    if (item.getTop() == 1) {
                        item.setTop(0);
                    } else {
                        item.setTop(1);
                    }
                    stick(item);
                    mAdapter.setData(adapterPosition - mAdapter.getHeaderLayoutCount(),item);
                } else if (menuPosition == 1) {
                    // 删除
                    deleteItem(item, adapterPosition - mAdapter.getHeaderLayoutCount());
                }
            }
        }
    };

    private void addHeader() {
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_message_list, null);
        getView().findHeadView(mHeaderView);
        mAdapter.addHeaderView(mHeaderView);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
    }

    public void getRoomList() {
        roomModel.getRoomList(new OnResponseListener<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                // An empty result is replaced by a single placeholder dynamic entry.
                if (list == null || list.size() == 0){
                    mAdapter.setNewData(addDynamic());
                }else {
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onFailed(String errMsg, String errCode) {
                getView().showFailing(errMsg);
            }
        });
    }

    /**
     * Builds the placeholder room and saves it through the room model on every call.
     */
    public List<RoomBean> addDynamic(){
        RoomBean roomBean = new RoomBean(getString(R.string.text_dynamic_warn), getString(R.string.text_dynamic_warn), "", ImType.Dynamic.value(), getString(R.string.text_no_new_dynamic),
                ChatContentType.Txt.value(), 0L, 3, false, 0);
        roomModel.saveRoom(roomBean);
        List<RoomBean> list = new ArrayList<>();
        list.add(roomBean);
        return list;
    }

    public void getUserInfo(String userId, OnResponseListener listener) {
        LogUtils.e("useid++" + userId);
        userInfoModel.getUserInfo(userId, listener);

    }

    public void getUrlTitleImage(MessageBean bean, int position) {
    }

    /**
     * "notice" rooms open nothing. Dynamic and approval rooms clear unread before opening. Other
     * rooms clear unread after the jump, even when the type is neither user nor group and no
     * screen opens.
     */
    public void jumpActivity(RoomBean bean) {
        if(bean.getImType().equals("notice")){
            return ;
        }
        if (bean.getImType().equals(ImType.Dynamic.value())) {
            clearUnRead(bean.getRoomId());
            getView().jumpNoticeActivity();
        } else if (bean.getImType().equals("approval")) {
            clearUnRead(bean.getRoomId());
            getView().jumpSystemMessageActivity();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("roomId", bean.getRoomId());
            bundle.putString("roomName", bean.getRoomName());
            // 账号类型：单聊、群聊
            if (bean.getImType().equals(ImType.User.value())) {
                getView().jumpSingleChatActivity(bundle);
            } else if (bean.getImType().equals(ImType.Group.value())) {
                getView().jumpGroupChatActivity(bundle);
            }
            clearUnRead(bean.getRoomId());
        }
    }

    public void jumpLookSchoolMateActivity() {
        getView().jumpLookSchoolMateActivity();
    }

    public void registerMsgListener() {
        ListenerManager.getInstance().registerListener(this);
    }

    public void unRegisterMsgListener() {
        ListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void notifyAllActivity(Object object, boolean isAdd) {
        // Other object types are ignored. new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one.
        if (object instanceof MessageBean ||
                object instanceof RoomBean ||
                object instanceof DynamicRemindBean) {
            //延时更新列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRoomList();
                }
            },500);
        }
    }


    public void clearUnRead(String roomId) {
        roomModel.updateUnRead(roomId, 0);
    }

    /**
     * Rows are updated by list index i, so the model list order must match the adapter data order.
     * The broadcast below is sent right after the request is issued, not from its callback.
     */
    public void clearAllUnread() {
        roomModel.getRoomList(new OnResponseListener<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> beanlist) {
                if (beanlist != null && beanlist.size() != 0) {
                    for (int i = 0;i<beanlist.size();i++){
                        RoomBean bean = beanlist.get(i);
                                if(bean.getUnRead()>0){
                                    roomModel.updateUnRead(bean.getRoomId(), 0);
                                    bean.setUnRead(0);
                                    mAdapter.setData(i,bean);
                                }
                    }
                }
            }

            @Override
            public void onFailed(String errMsg, String errCode) {
                getView().showFailing(errMsg);
            }
        });

        // 通知全部Activity更新消息列表
        ListenerManager.getInstance().sendBroadCast(0, false);
    }

    private void stick(RoomBean roomBean) {
        roomModel.updateTop(roomBean.getRoomId(), roomBean.getTop());
    }

    /**
     * The stored room is deleted first, then the row at this data index is removed from the
     * adapter.
     */
    private void deleteItem(RoomBean item, int position) {
        roomModel.deleteRoom(item.getRoomId());
        mAdapter.remove(position);
    }

}
