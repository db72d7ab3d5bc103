/*
 * Binds UserBean rows with name, department, a round avatar whose default head depends on sex, and
 * a friend-status icon registered as a clickable child.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.UserBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：人员列表
 */
public class UserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public UserAdapter(int layoutResId, List<UserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // setGone(true) keeps the view visible, so the line view shows only on the first row.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.line, false);
        }
        helper.setText(R.id.tv_title, item.getUserName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        // The default head is chosen by comparing sex to the localized text_men string. An exact
        // match passes true to getUserDefaultHead, and anything else passes false.
        LoadImage.displayCircle(mContext, item.getFace(), Constants.getUserDefaultHead(item.getSex().equals(mContext.getResources().getString(R.string.text_men))), (ImageView) helper.getView(R.id.iv_head));
        // isFriend true shows the followed icon, false the attention icon.
        if (item.isFriend()) {
            helper.setImageResource(R.id.iv_status, R.mipmap.icon_yiguanzhu);
        } else {
            helper.setImageResource(R.id.iv_status, R.mipmap.icon_attention_small);
        }
        helper.addOnClickListener(R.id.iv_status);
    }
}
