/*
 * Sets a PagerAdapter and fragment index, and exposes an onRefresh call.
 */
package com.valteren.newchat.view;

import android.support.v4.view.PagerAdapter;

public interface ITeacherHomeView extends IBaseView {
    void setFragment(int index);

    void setViewPagerAdapter(PagerAdapter adapter);

    void onRefresh();
}
