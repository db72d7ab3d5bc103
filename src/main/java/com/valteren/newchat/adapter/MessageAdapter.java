package com.valteren.newchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

/**
 * Conversation rows: avatar, room name, last message, time and unread badge.
 */
public class MessageAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<RoomBean> data) {
        super(layoutResId, data);
    }

    /**
     * The view type is the room's top value (0, 1 pinned, 3 dynamic reminder), which the swipe
     * menu creator reads to label or skip its buttons.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getTop();
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBean item) {
        setRoomHead(mContext, item, (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getRoomName());
        helper.setText(R.id.tv_content, getRoomContent(mContext, item));
        helper.setText(R.id.tv_time, item.getTs() == 0 ? "" : TimeUtils.getNewChatTime(item.getTs()));
        helper.setText(R.id.tv_unread, item.getUnRead() > 99 ? "99+" : String.valueOf(item.getUnRead()));
        helper.setGone(R.id.tv_unread, item.getUnRead() > 0);
    }

    /**
     * Groups fall back to the group head, users to their cached avatar or the default head, and the
     * reminder and notice rooms show the app icon.
     */
    static void setRoomHead(Context context, RoomBean item, ImageView imageView) {
        String picture = item.getRoomPicture();
        int defaultHead = Constants.getUserDefaultHead(true);
        if (ImType.Group.value().equals(item.getImType())) {
            defaultHead = R.mipmap.icon_group_default;
        } else if (ImType.User.value().equals(item.getImType())) {
            UserInfoBean infoBean = UserInfoHelper.getInstance(context).findSingle(item.getRoomId());
            if (TextUtils.isEmpty(picture) && infoBean != null) {
                picture = infoBean.getPictureMin();
            }
        } else {
            defaultHead = R.mipmap.ic_launcher;
        }
        if (TextUtils.isEmpty(picture)) {
            imageView.setImageResource(defaultHead);
        } else {
            LoadImage.displayCircle(context, picture, defaultHead, imageView);
        }
    }

    /**
     * Text rooms show the text with emoji; pictures, voice and shared moments show a label, since
     * their content is JSON.
     */
    private static CharSequence getRoomContent(Context context, RoomBean item) {
        String type = item.getContentType();
        if (ChatContentType.Image.value().equals(type)) {
            return context.getString(R.string.text_msg_image);
        } else if (ChatContentType.Audio.value().equals(type)) {
            return context.getString(R.string.text_msg_audio);
        } else if (ChatContentType.MomentCollection.value().equals(type) || ChatContentType.DiscoverCollection.value().equals(type)) {
            return context.getString(R.string.text_msg_dynamic);
        }
        return item.getContent() == null ? "" : EmojiUtil.getInstance().convertNormalStringToSpannableString(context, item.getContent());
    }
}
