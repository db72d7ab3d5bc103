/*
 * Shows each recent room as an avatar and a name, reusing MessageAdapter.setRoomHead so group,
 * user and other rooms get the same heads and fallbacks as in the conversation list.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.RoomBean;

import java.util.List;

/**
 * Recent conversations offered as forward targets: avatar and room name.
 */
public class RecentChatAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> {

    public RecentChatAdapter(int layoutResId, List<RoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBean item) {
        MessageAdapter.setRoomHead(mContext, item, (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getRoomName());
    }
}
