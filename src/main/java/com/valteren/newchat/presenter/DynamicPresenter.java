/*
 * Bare presenter for the dynamic view; it adds nothing beyond the base constructor.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IDynamicView;

public class DynamicPresenter extends BasePresenterImpl<IDynamicView> {
    public DynamicPresenter(Context context) {
        super(context);
    }
}
