/*
 * Binds SearchUserBean rows with name, department, a round avatar or the default head, and a
 * follow-status icon registered as a clickable child so the host's child-click listener receives
 * taps on it.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.SearchUserBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：搜索人员列表
 */
public class SearchUserAdapter extends BaseQuickAdapter<SearchUserBean, BaseViewHolder> {

    public SearchUserAdapter(int layoutResId, List<SearchUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean item) {
        // setGone(true) keeps a view visible in this library, so the line view shows only at
        // layout position 0.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.line, false);
        }
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, item.getDepartment());
        // An empty or null picture skips loading and sets the default head directly;
        // getUserDefaultHead(true) is used in both branches.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
        // isFollow true shows the followed icon, false the small attention icon.
        if (item.isFollow()) {
            helper.setImageResource(R.id.iv_status, R.mipmap.icon_yiguanzhu);
        } else {
            helper.setImageResource(R.id.iv_status, R.mipmap.icon_attention_small);
        }
        helper.addOnClickListener(R.id.iv_status);
    }
}
