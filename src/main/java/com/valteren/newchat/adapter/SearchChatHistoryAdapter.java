/*
 * For each matched message, works out who sent it and binds that sender's avatar and name with the
 * emoji-rendered text and the formatted time; the current user's details come from Constants,
 * everyone else's from the local user table.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

/**
 * Chat-history search results: sender avatar and name from the local user table, the message text
 * and its time.
 */
public class SearchChatHistoryAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public SearchChatHistoryAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // The raw user id stays as the name when no record is found.
        String name = item.getUserId();
        String picture = "";
        // A sender id equal to the stored itcode marks the current user's own message, so name and
        // picture come from the saved profile rather than the table.
        if (TextUtils.equals(item.getUserId(), Constants.getUserInfo("itcode", mContext))) {
            name = Constants.getUserInfo("name", mContext);
            picture = Constants.getUserInfo("picture_min", mContext);
        } else {
            UserInfoBean infoBean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());
            if (infoBean != null) {
                name = infoBean.getName();
                picture = infoBean.getPictureMin();
            }
        }
        // When neither source has a picture, the default head is set directly without the loader.
        if (TextUtils.isEmpty(picture)) {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        } else {
            LoadImage.displayCircle(mContext, picture, Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        }
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
        helper.setText(R.id.tv_time, TimeUtils.getNewChatTime(item.getTs()));
    }
}
