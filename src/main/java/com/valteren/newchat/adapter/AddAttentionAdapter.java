/*
 * Binds FansBean rows for a selectable list. Each row shows the name, the department and a
 * circular head image, plus a choose marker that reflects isSelect. convert runs only when a row
 * is rebound, so the adapter must be notified before a changed isSelect shows.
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

public class AddAttentionAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public AddAttentionAdapter(int layoutResId, List<FansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        // A null or empty pictureMin skips the image loader and sets the default head drawable
        // directly.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
        // calendar_rio marks a selected row and calendar_rio02 an unselected one.
        helper.setImageResource(R.id.iv_choose, item.isSelect() ? R.mipmap.calendar_rio : R.mipmap.calendar_rio02);
    }

}
