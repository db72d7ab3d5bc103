package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;

import java.util.List;

/**
 * Report reasons, one per row. The tick (iv_choice) is set by the presenter on the row's view.
 */
public class WhistleBlowingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WhistleBlowingAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
