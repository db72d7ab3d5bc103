/*
 * Presenter for the screen shown after a report is sent; it only passes the context to its base
 * presenter.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IWhistleBlowingSuccessView;

public class WhistleBlowingSuccessPresenter extends BasePresenterImpl<IWhistleBlowingSuccessView> {


    public WhistleBlowingSuccessPresenter(Context context) {
        super(context);
    }
}
