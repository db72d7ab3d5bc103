/*
 * Binds ClassMateBean rows with name, department, circular head image and a choose marker driven
 * by isSelect. Unlike the FansBean adapters, it passes pictureMin to LoadImage.displayCircle with
 * no emptiness check. Constants.USER_DEFAULT is given as the default image argument.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class AddSameClassAdaper extends BaseQuickAdapter<ClassMateBean, BaseViewHolder> {

    public AddSameClassAdaper(int layoutResId, List<ClassMateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMateBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        // The marker changes only after isSelect changes and the row is rebound.
        helper.setImageResource(R.id.iv_choose, item.isSelect() ? R.mipmap.calendar_rio : R.mipmap.calendar_rio02);
    }
}
