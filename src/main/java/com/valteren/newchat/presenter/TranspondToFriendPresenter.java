/*
 * Binds an ITranspondToFriendView to the base presenter with the given context and adds no
 * behaviour.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.ITranspondToFriendView;

public class TranspondToFriendPresenter extends BasePresenterImpl<ITranspondToFriendView> {

    public TranspondToFriendPresenter(Context context) {
        super(context);
    }
}
