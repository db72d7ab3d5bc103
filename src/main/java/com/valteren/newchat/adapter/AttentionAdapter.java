/*
 * Binds FansBean rows in a follow list: name, department, circular head image and a follow-status
 * icon. It hides the divider on the first row. It registers the status icon as a child-click
 * target, so taps on that icon reach the host's child-click listener instead of being handled
 * here.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public AttentionAdapter(int layoutResId, List<FansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        // The line view is hidden only at layout position 0 and shown on every other row, which
        // resets recycled views.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());

        // An empty or null pictureMin skips the loader and shows the default head at once.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(),  Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head,  Constants.getUserDefaultHead(true));
        }
        // icon_attention_small shows when isAttention is true and icon_yiguanzhu otherwise, so the
        // host must update the bean and rebind after a toggle.
        helper.setImageResource(R.id.iv_status,
                item.isAttention() ? R.mipmap.icon_attention_small : R.mipmap.icon_yiguanzhu);
        helper.addOnClickListener(R.id.iv_status);
    }
}
