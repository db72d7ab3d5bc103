/*
 * Binds ClassMateBean rows for a classmate list used when forwarding: name, department and a round
 * avatar.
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

/**
 * 类描述：同班同学列表
 */
public class TranspondSameClassAdaper extends BaseQuickAdapter<ClassMateBean, BaseViewHolder> {
    public TranspondSameClassAdaper(int layoutResId, List<ClassMateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMateBean item) {
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_detail,item.getDepartment());
        // Passes the picture URL straight to LoadImage with Constants.USER_DEFAULT as the fallback
        // head, so an empty URL is handed over together with that default.
        LoadImage.displayCircle(mContext,item.getPictureMin(),Constants.USER_DEFAULT,(ImageView) helper.getView(R.id.iv_head));
    }
}
