/*
 * Binds FansBean rows in a forwarding list with name, department and a round avatar.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class TranspondAttentionAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public TranspondAttentionAdapter(int layoutResId, List<FansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_detail,item.getDepartment());
        // The picture URL goes to LoadImage without an empty check. getUserDefaultHead(true)
        // supplies the fallback head, unlike the Transpond classmate adapters, which pass
        // USER_DEFAULT.
        LoadImage.displayCircle(mContext,item.getPictureMin(),Constants.getUserDefaultHead(true),(ImageView) helper.getView(R.id.iv_head));
    }
}
