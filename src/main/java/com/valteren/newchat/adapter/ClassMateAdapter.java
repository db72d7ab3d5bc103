/*
 * Binds classmate entries into list rows, showing each one's name, department and a circular
 * avatar.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class ClassMateAdapter extends BaseQuickAdapter<ClassMateBean, BaseViewHolder> {

    public ClassMateAdapter(int layoutResId, List<ClassMateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMateBean item) {
        // The divider view is visible only on the row at layout position 0 and gone on every other
        // row.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);

        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_intro, item.getDepartment());

        // A non-empty small-picture URL is loaded as a circle with the default head as
        // placeholder; otherwise the default head resource is set directly, so a reused row does
        // not keep the previous user's face.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
    }
}
