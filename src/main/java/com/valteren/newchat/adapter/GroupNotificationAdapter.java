/*
 * Lists group notification messages in two row styles. onCreateDefViewHolder picks a link holder
 * for view type 1 and a text holder for type 2 or any other type; convert then calls the matching
 * holder's setData. Both styles show an hour-and-minute time, the sender's first name and
 * emoji-converted text. Link rows also show a title and a preview image.
 */
package com.valteren.newchat.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.GroupNotificationDetailBean;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class GroupNotificationAdapter extends BaseMultiItemQuickAdapter<GroupNotificationDetailBean, BaseViewHolder> {
    public GroupNotificationAdapter(List<GroupNotificationDetailBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Unknown types also get the text layout instead of the superclass default, so every row
        // gets a holder that convert can fill.
        if (2 == viewType) {
            return new TxtHolder(getItemView(R.layout.item_group_notification_txt, parent));
        }
        if (1 == viewType) {
            return new LinkHolder(getItemView(R.layout.item_group_notification_link, parent));
        }
        return new TxtHolder(getItemView(R.layout.item_group_notification_txt, parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNotificationDetailBean item) {
        // LinkHolder and TxtHolder are separate classes, so each holder matches exactly one
        // branch.
        if (helper instanceof LinkHolder) {
            LinkHolder holder = (LinkHolder) helper;
            holder.setData(helper, item);
        } else if (helper instanceof TxtHolder) {
            TxtHolder holder = (TxtHolder) helper;
            holder.setData(helper, item);
        }
    }

    private class TxtHolder extends BaseViewHolder {
        public TxtHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, GroupNotificationDetailBean bean) {
            helper.setText(R.id.tv_time, TimeUtils.getHourAndMin(bean.getDt()));
            helper.setText(R.id.tv_username, bean.getFirstnameen());
            // getTxt() must be non-null. It is converted with toString and trimmed, so surrounding
            // whitespace is not shown.
            SpannableString spannableString = EmojiUtil.getInstance()
                    .convertNormalStringToSpannableString(mContext, bean.getTxt().toString().trim());
            helper.setText(R.id.tv_content, spannableString);
        }
    }

    private class LinkHolder extends BaseViewHolder {
        public LinkHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, GroupNotificationDetailBean bean) {
            helper.setText(R.id.tv_time, TimeUtils.getHourAndMin(bean.getDt()));
            helper.setText(R.id.tv_username, bean.getFirstnameen());
            // Same text handling as the text row, followed by the link-only fields.
            SpannableString spannableString = EmojiUtil.getInstance()
                    .convertNormalStringToSpannableString(mContext, bean.getTxt().toString().trim());
            helper.setText(R.id.tv_content, spannableString);
            helper.setText(R.id.tv_link_content, bean.getTitle());
            // notification_link is passed to LoadImage as the fallback image for the link preview.
            LoadImage.display(mContext, bean.getImg(), R.mipmap.notification_link, (ImageView) helper.getView(R.id.iv_link));
        }
    }

}
