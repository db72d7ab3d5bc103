/*
 * Binds each stored search string into the title of a tag layout; the adapter keeps no state
 * beyond the list the base adapter holds.
 */
package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;

import java.util.List;

/**
 * Search-history tags; a tap searches the tag text again.
 */
public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
