/*
 * Takes a WhistleBlowingAdapter with a LinearLayoutManager, reads the target user name, user id
 * and moment id, and can navigate onward or finish.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.adapter.WhistleBlowingAdapter;

public interface IWhistleBlowingView extends IBaseView {
    void setAdapter(WhistleBlowingAdapter adapter, LinearLayoutManager layoutManager);

    void jumpWhistleBlowingSuccessActivity();

    /**
     * Exposes the RecyclerView itself, beyond setAdapter, so callers can reach the list directly.
     */
    RecyclerView getListView();

    String getReUserName();

    String getReUserId();

    String getMomentId();

    void finishActivity();
}
