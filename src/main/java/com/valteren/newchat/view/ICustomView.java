/*
 * Exposes the fragment, TopBarView and background root view, reads an intent string and position,
 * sets the title and a right icon with a listener, and hides the top bar.
 */
package com.valteren.newchat.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valteren.newchat.widget.TopBarView;

public interface ICustomView extends IBaseView{
    Fragment getFragment();

    TopBarView getTopBarView();

    void setTopbarTitle(String title);

    String getIntentDate();

    int getIntentPosition();

    View getRootViewBg();

    void setTopBarRightIvClick(int resID, View.OnClickListener onClickListener);

    /**
     * Takes a boxed Boolean, so callers may pass null.
     */
    void hintTopBar(Boolean isLandscape);
}
