/*
 * Sets up the top bar of a host screen from its intent position. Only position 1 is handled: it
 * records "MessageFragment" in mFragment and calls hintTopBar(false).
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.ICustomView;

public class CustomPresenter extends BasePresenterImpl<ICustomView> {
    public CustomPresenter(Context context) {
        super(context);
    }

    /**
     * Stays empty for every other intent position.
     */
    public String mFragment = "";

    public void init() {
        initTopbar();
    }

    private void initTopbar() {
        if (getView().getIntentPosition() == 1){
            mFragment = "MessageFragment";
            initMessageTitle();
        }

    }

    private void initMessageTitle() {
        getView().hintTopBar(false);
    }
}
