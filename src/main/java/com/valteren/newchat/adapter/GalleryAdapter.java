/*
 * Feeds a Gallery widget with one full-size, center-cropped ImageView per banner URL, loading each
 * picture through LoadImage with a placeholder until it arrives.
 */
package com.valteren.newchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * Banner images of the app tab. Positions map one to one onto the banner list, because the
 * presenter looks the clicked banner up by the same position.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mItems;

    public GalleryAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Gallery shows nothing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, matching the one-to-one mapping onto the banner list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled view is reused as it is; only a new view gets its scale type and full-size
        // layout params, which it then keeps on reuse.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LoadImage.display(mContext, mItems.get(position), R.mipmap.icon_img_bg, imageView);
        return imageView;
    }
}
