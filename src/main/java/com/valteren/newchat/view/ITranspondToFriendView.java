/*
 * Sets a PagerAdapter and fragment index, and supplies the message string from getMsgBean.
 */
package com.valteren.newchat.view;

import android.support.v4.view.PagerAdapter;

public interface ITranspondToFriendView extends IBaseView{
    void setViewPagerAdapter(PagerAdapter adapter);

    void setFragment(int index);

    String getMsgBean();
}
