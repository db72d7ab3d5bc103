/*
 * Binds each SearchGroupBean to a row with the group name and an avatar loaded from a URL built
 * from the bean's face host and stored path, with the default group icon as fallback.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.SearchGroupBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：搜索群组列表
 */
public class SearchGroupAdapter extends SearchOldAdapter<SearchGroupBean> {

    public SearchGroupAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGroupBean item) {
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.line, false);
        }
        helper.setText(R.id.tv_title, item.getName());
        // url stays null when face is missing, the host is empty, or both paths are empty, and
        // LoadImage then gets null along with the default group icon. fdfs_url is preferred over
        // fdfs_url_s; host "h" and path "p" give "h/p".
        String url = null;
        if (item.getFace() != null && !TextUtils.isEmpty(item.getFace().getHost())) {
            if (!TextUtils.isEmpty(item.getFace().getFdfs_url())) {
                url = item.getFace().getHost() + "/" + item.getFace().getFdfs_url();
            } else if (!TextUtils.isEmpty(item.getFace().getFdfs_url_s())) {
                url = item.getFace().getHost() + "/" + item.getFace().getFdfs_url_s();
            }
        }
        LoadImage.display(mContext, url, R.mipmap.icon_group_default, (ImageView) helper.getView(R.id.iv_head));
    }
}
