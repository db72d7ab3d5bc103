/*
 * Binds dynamic-post picture thumbnails at a size taken from the screen width less a margin the
 * caller supplies. A single picture gets a square of the full remaining width, and more than one
 * picture get squares a third of that width. Pictures without a min entry show a placeholder.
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

/**
 * 动态 - 加载图片
 */

public class HomePagePhotoAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {
    /**
     * Fixed at construction; each bind subtracts it from the screen width.
     */
    private float mMargin;//从屏幕宽度中减去的宽度

    public HomePagePhotoAdapter(int layoutResId, List<PictureBean> data, float margin) {
        super(layoutResId, data);
        mMargin = margin;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        ImageView img_photo = helper.getView(R.id.iv_photo);
        // A 1080 px screen with a margin of 180 gives 900, so one picture is drawn 900×900 and
        // several are drawn 300×300 each.
        int width = (int) (DisplayUtil.getScreenWidth(mContext) - mMargin);
        LinearLayout.LayoutParams layoutParams;
        if (getItemCount() == 1) {
            layoutParams = new LinearLayout.LayoutParams(width,width);
        }else{
            layoutParams = new LinearLayout.LayoutParams(width / 3, width / 3);
        }
        img_photo.setLayoutParams(layoutParams);

        // The loader also depends on the count: display_single for one picture, displaySquare for
        // several, and the icon_img_bg placeholder whenever getMin is null.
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
