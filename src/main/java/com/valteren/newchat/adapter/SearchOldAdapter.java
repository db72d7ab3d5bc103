/*
 * Abstract generic base that only forwards a layout id and raw list to BaseQuickAdapter; the
 * friend and group search adapters extend it and supply convert.
 */
package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class SearchOldAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public SearchOldAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
}
