/*
 * Takes a VisitAdapter with a LinearLayoutManager and navigates to a person detail screen with a
 * Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.VisitAdapter;

public interface IVisitView extends IBaseView {
    void setAdapter(VisitAdapter visitAdapter, LinearLayoutManager layoutManager);

    void jumpPeopleDetailActivity(Bundle bundle);
}
