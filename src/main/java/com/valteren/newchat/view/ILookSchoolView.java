/*
 * Declares a paged IBaseView contract: a PagerAdapter and fragment index, a top bar with an int
 * title and a right button, and navigation that carries a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

public interface ILookSchoolView extends IBaseView {
    void setFragment(int position);

    void setViewPagerAdapter(PagerAdapter adapter);

    void setTopbarTitle(int titleText);

    void setTopbarRightBtnVisible(boolean visible);

    void setTopbarRightClick();

    void jumpGroupChatActivity(Bundle bundle);
}
