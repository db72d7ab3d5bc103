/*
 * Feeds emoji icons to an AdapterView grid using the view-holder pattern: getView inflates
 * item_face once per reused cell, stores a FaceHolder in the view's tag, and setData chooses
 * between the delete key, an empty slot and a normal emoji.
 */
package com.valteren.newchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.EmojiBean;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    private List<EmojiBean> mItems;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list rather than a copy, so getCount and getItem reflect later changes to
     * it; the inflater is built once from the context.
     */
    public FaceAdapter(Context mContext, List<EmojiBean> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public EmojiBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id matches an emoji only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceHolder mHolder;

        // A null convertView means a new cell; otherwise the holder saved in the tag is reused,
        // avoiding repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_face, null);

            mHolder = new FaceHolder();
            mHolder.findView(convertView);

            convertView.setTag(mHolder);
        } else {
            mHolder = (FaceHolder) convertView.getTag();
        }

        mHolder.setData(convertView, mItems.get(position));

        return convertView;
    }

    class FaceHolder {
        private ImageView iv_face;

        public void findView(View v) {
            iv_face = (ImageView) v.findViewById(R.id.iv_face_icon);
        }

        public void setData(View v, EmojiBean item) {
            // The delete key is recognized by its drawable id and shown without the cell
            // background; an entry with no character is a blank filler slot with no background and
            // no image; any other entry shows its drawable.
            if (item.getId() == R.drawable.face_del_icon) {
                v.setBackgroundDrawable(null);

                iv_face.setImageResource(item.getId());
            } else if (TextUtils.isEmpty(item.getCharacter())) {
                v.setBackgroundDrawable(null);
                iv_face.setImageDrawable(null);
            } else {
                iv_face.setImageResource(item.getId());
            }
        }
    }
}
