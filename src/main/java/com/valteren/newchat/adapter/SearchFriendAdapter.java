/*
 * Binds each SearchFriendBean to a search-result row: name, round avatar, and two action icons
 * whose visibility depends on whether the row's user id equals the stored "itcode" user info. The
 * add-friend icon swaps its image by friend state, and both icons are registered as child click
 * targets so the list's child-click listener receives taps on them.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.SearchFriendBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：搜索好友列表
 */
public class SearchFriendAdapter extends SearchOldAdapter<SearchFriendBean> {

    public SearchFriendAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFriendBean item) {
        // In this library setGone(id, true) keeps the view visible and false removes it from
        // layout, so the line view shows only on the first row.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.line, true);
        } else {
            helper.setGone(R.id.line, false);
        }
        helper.setText(R.id.tv_title, item.getUserNameEn());
        LoadImage.displayCircle(mContext, item.getFace(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        if (!item.getUserId().equals(Constants.getUserInfo("itcode", mContext))) {
            helper.setGone(R.id.iv_add_friend, true);
            helper.setGone(R.id.iv_send_message, true);
        } else {
            helper.setGone(R.id.iv_add_friend, false);
            helper.setGone(R.id.iv_send_message, false);
        }
        if (item.isFriend()) {
            helper.setImageResource(R.id.iv_add_friend, R.mipmap.icon_add_friend);
        } else {
            helper.setImageResource(R.id.iv_add_friend, R.mipmap.icon_clean_friend);
        }
        helper.addOnClickListener(R.id.iv_add_friend)
                .addOnClickListener(R.id.iv_send_message);
    }
}
