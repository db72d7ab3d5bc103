/*
 * Takes a PraiseAdapter with a LinearLayoutManager and supplies an info id string on an IBaseView.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.PraiseAdapter;

public interface IPraiseView extends IBaseView{
    void setAdapter(PraiseAdapter praiseAdapter, LinearLayoutManager layoutManager);
    String getInfoId();
}
