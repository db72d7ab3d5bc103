/*
 * Binds BlackListBean rows with name, department and a circular head image, and hides the divider
 * on the first row. When pictureMin is present, the loader gets Constants.USER_DEFAULT as its
 * default image. When it is empty, the row shows Constants.getUserDefaultHead(true) directly.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.BlackListBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean, BaseViewHolder> {


    public BlackListAdapter(int layoutResId, List<BlackListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        // A null or empty pictureMin never reaches the image loader.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
        // Applied on every bind, so a recycled row at position 0 hides its divider and any other
        // row shows it.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
    }
}
