/*
 * Binds each MyGroupBean to a group list row. The group name goes into the title, and the group
 * picture is loaded as a circle with the default group icon as fallback.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.MyGroupBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<MyGroupBean,BaseViewHolder> {
    public GroupAdapter(int layoutResId, List<MyGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,MyGroupBean item) {
        // BRVAH's setGone flag means "visible", so the line view shows only at layout position 0
        // and is GONE on every later row.
        helper.setGone(R.id.line,(helper.getLayoutPosition()==0));
        helper.setText(R.id.tv_title,item.getGroupName());
        LoadImage.displayCircle(mContext,item.getGroupPic(),R.mipmap.icon_group_default,(ImageView)helper.getView(R.id.iv_head));
    }
}
