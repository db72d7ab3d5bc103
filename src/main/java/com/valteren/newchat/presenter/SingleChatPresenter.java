/*
 * Supplies the one-to-one chat screen's input menu to ChatPresenter and packs the room name and id
 * for the chat settings screen.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.MenuBean;
import com.valteren.newchat.view.ISingleChatView;

import java.util.ArrayList;
import java.util.List;

public class SingleChatPresenter extends ChatPresenter<ISingleChatView> {

    public SingleChatPresenter(Context context) {
        super(context);
    }

    /**
     * The icon order here is the order of the menu items built in getMenuList.
     */
    int[] userResId = {R.mipmap.icon_voice, R.mipmap.icon_photo, R.mipmap.icon_take_photo, R.mipmap.icon_collection, R.mipmap.icon_face};

    @Override
    protected List<MenuBean> getMenuList() {
        // Besides building the list, this sets the top bar title to the room name as a side
        // effect.
        getView().setTopBarTitle(getView().getRoomName());
        List<MenuBean> mItems = new ArrayList<>();
        for (int i = 0; i < userResId.length; i++) {
            MenuBean item = new MenuBean(userResId[i], null);
            mItems.add(item);
        }
        return mItems;
    }

    public void jumpChatPersionSettingActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("roomName", getView().getRoomName());
        bundle.putString("roomId", getView().getRoomId());
        getView().jumpChatPersionSettingActivity(bundle);
    }

}
