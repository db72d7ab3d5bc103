/*
 * Group chat presenter that adds nothing to ChatPresenter beyond fixing its view type.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IGroupChatView;

public class GroupChatPresenter extends ChatPresenter<IGroupChatView> {

    public GroupChatPresenter(Context context) {
        super(context);
    }
}
