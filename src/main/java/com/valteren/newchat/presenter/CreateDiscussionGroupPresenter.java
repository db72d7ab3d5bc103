/*
 * Presenter for the discussion-group creation view; it only passes its context to the base
 * presenter.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.ICreateDiscussionGroupView;

public class CreateDiscussionGroupPresenter extends BasePresenterImpl<ICreateDiscussionGroupView> {

    public CreateDiscussionGroupPresenter(Context context) {
        super(context);
    }
}
