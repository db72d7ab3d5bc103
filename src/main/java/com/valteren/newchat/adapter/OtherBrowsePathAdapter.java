/*
 * Renders the breadcrumb by writing each path segment into its row's name view.
 */
package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;

import java.util.List;

/**
 * Breadcrumb of the folder being browsed, one segment per item, separated by " > ".
 */
public class OtherBrowsePathAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OtherBrowsePathAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Layout position 0 gets the bare segment and later rows get the prefix, so the list
        // [sdcard, DCIM] reads as "sdcard" then " > DCIM".
        helper.setText(R.id.tv_name, helper.getLayoutPosition() == 0 ? item : " > " + item);
    }
}
