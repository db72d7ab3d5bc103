/*
 * Binds each share target's icon resource id and display name into its cell, reading both from an
 * ImageBean.
 */
package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ImageBean;

import java.util.List;

/**
 * Share-sheet targets: icon and platform name.
 */
public class ShareAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public ShareAdapter(int layoutResId, List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        // The icon is a drawable resource, so it is set directly instead of going through the
        // image loader.
        helper.setImageResource(R.id.iv_icon, item.getResId());
        helper.setText(R.id.tv_name, item.getName());
    }
}
