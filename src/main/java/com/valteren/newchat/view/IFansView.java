/*
 * Takes a FansAdapter with a LinearLayoutManager, reads a type string, sets the top bar title and
 * opens a person detail screen with a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.FansAdapter;

public interface IFansView extends IBaseView {
    void setAdapter(FansAdapter adapter, LinearLayoutManager layoutManager);

    String getType();

    void jumpPeopleDetailActivity(Bundle bundle);

    void setTopBarTitle(String title);
}
