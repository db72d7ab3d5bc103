/*
 * Binds the local path of each chosen PhotoInfo into a thumbnail cell, with a placeholder while
 * the picture loads.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Pictures chosen for a new moment; iv_delete removes one.
 */
public class ReleaseDynamicAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    public ReleaseDynamicAdapter(int layoutResId, List<PhotoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        LoadImage.displayLocal(mContext, item.getPhotoPath(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
        // Registers the delete icon as a child click, so a tap reaches the adapter's item-child
        // listener with the row position instead of firing the row click.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
