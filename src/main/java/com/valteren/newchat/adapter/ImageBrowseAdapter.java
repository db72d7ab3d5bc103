/*
 * Shows local album images, each with a selection marker that mirrors the item's select flag.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.AlbumBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class ImageBrowseAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    public ImageBrowseAdapter(int layoutResId, List<AlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        // Loads from the item's local path, with icon_defalut as the placeholder image.
        LoadImage.displayLocal(mContext,item.getPath(),R.mipmap.icon_defalut, (ImageView)helper.getView(R.id.iv_album));
        // The selected state is written on every bind, so a recycled row never keeps the previous
        // item's mark.
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
    }
}
