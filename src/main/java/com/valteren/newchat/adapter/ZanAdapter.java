/*
 * Shows like avatars in a list capped at eleven rows. getItemCount limits the count, and convert
 * turns the row at layout position 10 into a total-count row instead of an avatar. setData stores
 * a HomePageBean on the adapter.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：点赞适配器
 */
public class ZanAdapter extends BaseQuickAdapter<LikeBean, BaseViewHolder> {

    private HomePageBean mBean;

    public ZanAdapter(int layoutResId, List<LikeBean> data) {
        super(layoutResId, data);
    }

    public void setData(HomePageBean bean) {
        mBean = bean;
    }

    /**
     * 最多显示10项
     */
    @Override
    public int getItemCount() {
        // Null data counts as zero rows, and more than ten likes give ten avatar rows plus a count
        // row. For example, 15 likes show 10 avatars and the total.
        int count = mData == null ? 0 : mData.size() > 10 ? 11 : mData.size();
        return count;
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean item) {
        // Position 10 exists only when there are more than ten likes, so mData.get(10) is valid
        // here. That row shows ll_layout with the total like count and removes the avatar.
        if (helper.getLayoutPosition() == 10) {
            helper.setGone(R.id.ll_layout, true);
            helper.setText(R.id.tv_count, String.format("%d/n...", mData.size()));
            helper.setGone(R.id.iv_head, false);
        } else {
            // Ordinary rows show the round avatar and remove the count layout, which resets a
            // holder recycled from the count row.
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
            helper.setGone(R.id.ll_layout, false);
            helper.setGone(R.id.iv_head, true);
        }
    }
}
