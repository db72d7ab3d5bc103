/*
 * Binds picture thumbnails into square image views whose size depends on how many pictures the
 * adapter holds. The width to work with is the screen width less the width_dp_80 dimension. A
 * single picture fills that width, while each of several pictures takes a third of it. Pictures
 * without a min entry show a placeholder.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DisplayUtil;

import java.util.List;

public class HomePageDetailPhotoAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    public HomePageDetailPhotoAdapter(int layoutResId, List<PictureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        ImageView img_photo = helper.getView(R.id.iv_photo);
        int width = (int) (DisplayUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.width_dp_80));
        LinearLayout.LayoutParams layoutParams;
        // getItemCount is the adapter's total, so the size follows the list length, not the item;
        // a width of 840 px gives one 840 px square, or several 280 px squares.
        if (getItemCount() == 1) {
            layoutParams = new LinearLayout.LayoutParams(width, width);
        } else {
            layoutParams = new LinearLayout.LayoutParams(width / 3, width / 3);
        }

        img_photo.setLayoutParams(layoutParams);
        // A single picture loads through display_single and several through displaySquare; a
        // picture whose getMin is null shows the icon_img_bg placeholder.
        if (getItemCount() == 1) {
            if (null != item.getMin()) {
                LoadImage.display_single(mContext, item.getMin().getUrl(), R.mipmap.icon_img_bg, img_photo);
            } else {
                img_photo.setImageResource(R.mipmap.icon_img_bg);
            }
        } else {
            if (null != item.getMin()) {
                LoadImage.displaySquare(mContext, item.getMin().getUrl(), R.mipmap.icon_img_bg, img_photo);
            } else {
                img_photo.setImageResource(R.mipmap.icon_img_bg);
            }

        }

    }
}
