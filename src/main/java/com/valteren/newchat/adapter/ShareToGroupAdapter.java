/*
 * Binds MyGroupBean rows for a share-to-group list, showing the group name and its picture cropped
 * to a circle.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.MyGroupBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class ShareToGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {


    public ShareToGroupAdapter(int layoutResId, List<MyGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupBean item) {
        helper.setText(R.id.tv_title,item.getGroupName());
        // The group picture goes straight to LoadImage with no empty check; the default group icon
        // is passed along as the fallback.
        LoadImage.displayCircle(mContext,item.getGroupPic(),R.mipmap.icon_group_default,(ImageView) helper.getView(R.id.iv_head));
    }
}
