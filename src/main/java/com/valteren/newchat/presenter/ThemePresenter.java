/*
 * Binds IThemeView to BasePresenterImpl and adds nothing beyond passing the context on.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IThemeView;

public class ThemePresenter extends BasePresenterImpl<IThemeView> {
    public ThemePresenter(Context context) {
        super(context);
    }
}
