/*
 * Takes a pager adapter and switches to a fragment by int position.
 */
package com.valteren.newchat.view;

import android.support.v4.view.PagerAdapter;

public interface IDynamicView extends IBaseView {
    void setViewPagerAdapter(PagerAdapter adapter);

    void setFragment(int position);
}
