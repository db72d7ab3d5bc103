/*
 * Binds a list of users with name, department and circular avatar, and optionally an attention
 * button whose icon reflects each user's follow state.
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

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    /**
     * Set once in the constructor; when true each row shows iv_attention and registers it as a
     * child click target, when false the button is hidden.
     */
    private boolean isAttention;

    public FansAdapter(int layoutResId, List<FansBean> data, boolean isAttention) {
        super(layoutResId, data);
        this.isAttention = isAttention;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());

        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
        // The divider is visible only on the row at layout position 0.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);

        if (isAttention) {
            helper.setGone(R.id.iv_attention, true);
            helper.addOnClickListener(R.id.iv_attention);
        } else {
            helper.setGone(R.id.iv_attention, false);
        }

        // The icon is set in both modes, even while hidden: icon_attention_small when the user's
        // attention flag is true, icon_yiguanzhu otherwise.
        helper.setImageResource(R.id.iv_attention, item.isAttention() ? R.mipmap.icon_attention_small : R.mipmap.icon_yiguanzhu);
    }
}
