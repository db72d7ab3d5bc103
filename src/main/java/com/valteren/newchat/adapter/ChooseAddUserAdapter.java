/*
 * Shows a list of users picked for creating a group chat or adding members, one circular avatar
 * per row, on a layout the caller supplies.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ChooseUserBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 创建群聊和添加用户
 */
public class ChooseAddUserAdapter extends BaseQuickAdapter<ChooseUserBean, BaseViewHolder> {

    public ChooseAddUserAdapter(int layoutResId, List<ChooseUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseUserBean item) {
        // Only the avatar is bound: the user's face URL shown as a circle, with
        // Constants.getUserDefaultHead(true) as the placeholder.
        LoadImage.displayCircle(mContext, item.getFace(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
    }
}
