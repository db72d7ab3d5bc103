package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.MenuBean;

import java.util.List;

/**
 * Icon grid of the chat "+" menu. Items carry only an icon; the presenter keys the action on it.
 */
public class ChatMenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    public ChatMenuAdapter(int layoutResId, List<MenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        helper.setImageResource(R.id.iv_icon, item.getImageResId());
    }
}
