package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * Gallery grid of local pictures with a selection mark.
 */
public class PhotoAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public PhotoAdapter(int layoutResId, List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        LoadImage.displayLocal(mContext, item.getPath_s(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
        // Set on every bind, because recycled rows would otherwise keep the old mark.
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.calendar_rio : R.mipmap.calendar_rio02);
    }

    /**
     * Clears every selection, e.g. after the chosen pictures were sent.
     */
    public void updateData() {
        for (ImageBean bean : mData) {
            bean.setSelect(false);
        }
        notifyDataSetChanged();
    }
}
