/*
 * Takes a DynamicRemindAdapter with a LinearLayoutManager and opens the home page detail screen
 * with a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.DynamicRemindAdapter;

public interface IDynamicRemindView extends IBaseView {
    void setAdapter(DynamicRemindAdapter adapter, LinearLayoutManager layoutManager);

    void jumpHomePageDetailActivity(Bundle bundle);
}
