/*
 * Sizes and loads the cells of a photo grid, drawing a single photo as one large square and
 * several photos as squares a third as wide.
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

public class ExternalPhotoAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    public ExternalPhotoAdapter(int layoutResId, List<PictureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        ImageView img = (ImageView) helper.getView(R.id.iv_photo);

        LinearLayout.LayoutParams layoutParams;

        // Available width is the screen width minus the width_dp_30 dimension; for example 1080 px
        // minus 90 px leaves 990, so one photo gets 990 by 990 and several get 330 by 330 each.
        int width = (int) (DisplayUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.width_dp_30));
        if (getItemCount() == 1) {
            layoutParams = new LinearLayout.LayoutParams(width, width);
        } else {
            layoutParams = new LinearLayout.LayoutParams(width / 3, (width / 3));
        }

        img.setLayoutParams(layoutParams);

        // Tests the item count rather than the position, so every cell of a multi-photo grid takes
        // the square loader.
        if (getItemCount() == 1) {
            LoadImage.display_single(mContext, item.getMin().getUrl(), R.mipmap.icon_img_bg, img);
        } else {
            LoadImage.displaySquare(mContext, item.getMin().getUrl(), R.mipmap.icon_img_bg, img);
        }
    }
}
