/*
 * Binds ClassMateBean rows with the same fields as the same-class list: name, department, circular
 * head and a selection marker. It passes pictureMin straight to the loader with
 * Constants.USER_DEFAULT as the default image. The marker icon is picked in an if/else on
 * isSelect.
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

public class AddSchoolFriendAdaper extends BaseQuickAdapter<ClassMateBean, BaseViewHolder> {
    public AddSchoolFriendAdaper(int layoutResId, List<ClassMateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMateBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        // calendar_rio shows when selected and calendar_rio02 when not; the other image is cleared
        // on rebind, so a recycled row never keeps a stale mark.
        if (item.isSelect()) {
            helper.setImageResource(R.id.iv_choose, R.mipmap.calendar_rio);
        } else {
            helper.setImageResource(R.id.iv_choose, R.mipmap.calendar_rio02);
        }

    }
}
