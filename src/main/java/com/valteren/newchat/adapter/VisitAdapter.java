/*
 * Binds VisitBean rows for a visitor list: name, department, formatted visit time and a round
 * avatar.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.VisitBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class VisitAdapter extends BaseQuickAdapter<VisitBean, BaseViewHolder> {

    public VisitAdapter(int layoutResId, List<VisitBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitBean item) {
        // Keeps the line view only on the first row; here setGone(true) means visible.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.line, false);
        }
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_detail,item.getDepartment());
        // The pattern "MM月d日 HH:mm" gives a two-digit month but no leading zero on the day, for
        // example 03月5日 14:07.
        helper.setText(R.id.tv_time,TimeUtils.getFormatTimeDefault(item.getVisitTime(),"MM月d日 HH:mm"));
        // An empty picture skips loading and sets the default head directly.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(),Constants.getUserDefaultHead(true),(ImageView) helper.getView(R.id.iv_head));
        }else{
            helper.setImageResource(R.id.iv_head,Constants.getUserDefaultHead(true));
        }
    }
}
