/*
 * Binds each classmate bean into a row of name, department and round avatar, using the user
 * default head when the bean has no small picture.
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

/**
 * Schoolmate rows: name, department and avatar. The first row is the class-mate entry, which has
 * only a name.
 */
public class SchoolMateAdapter extends BaseQuickAdapter<ClassMateBean, BaseViewHolder> {

    public SchoolMateAdapter(int layoutResId, List<ClassMateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMateBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        // An empty or null picture skips the image loader and sets the default head directly;
        // otherwise that same head serves as the loader's placeholder.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
    }
}
