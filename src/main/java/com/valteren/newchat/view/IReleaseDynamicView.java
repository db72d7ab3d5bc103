/*
 * Sets the adapter and the GridLayoutManager in separate calls, reports content text, sets the
 * right button's colour and enablement, and can finish the activity.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.GridLayoutManager;

import com.valteren.newchat.adapter.ReleaseDynamicAdapter;

public interface IReleaseDynamicView extends IBaseView {
    void setAdapter(ReleaseDynamicAdapter mAdapter);

    void setLayoutManager(GridLayoutManager layoutManager);

    void setRightTextColor(int color);

    String getContent();

    void setRightClickEnable(boolean click);


    void finishActivity();
}
