/*
 * Binds comment replies into rows with avatar, emoji-rendered text, relative time, like state and
 * count, and an author line that becomes a colored reply label when the comment answers someone.
 * The ll_layout area is registered as a child click target so the hosting screen handles taps on
 * it.
 */
package com.valteren.newchat.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.CommentsBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentsBean, BaseViewHolder> {

    public CommentDetailAdapter(int layoutResId, List<CommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsBean item) {

        // With a picture URL the circle load falls back to Constants.USER_DEFAULT; without one the
        // head from getUserDefaultHead(true) is set directly.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }

        helper.setText(R.id.tv_revert_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
        helper.setText(R.id.tv_time, TimeUtils.toToday(item.getCommentTime()));

        helper.setImageResource(R.id.iv_zan, item.isLiked() ? R.mipmap.icon_heart_active : R.mipmap.icon_heart_nonmal);

        // A zero or negative like count hides the count view; a count of 3 shows the view with the
        // text "3".
        if (item.getLikeCount() <= 0) {
            helper.setGone(R.id.tv_zan_count, false);
        } else {
            helper.setGone(R.id.tv_zan_count, true);
            helper.setText(R.id.tv_zan_count, String.valueOf(item.getLikeCount()));
        }

        // An empty reply target means a top-level comment, so only the real name is shown.
        if (TextUtils.isEmpty(item.getReplyToUserName())) {
            helper.setText(R.id.tv_name, item.getRealName());
        } else {
            helper.setText(R.id.tv_name, getRevert(item));
        }

        helper.addOnClickListener(R.id.ll_layout);
    }

    /**
     * Builds real name, reply label and target name in that order, then colors the two characters
     * right after the real name. For example a real name of length 4 gives a span over indices 4
     * to 6; the exclusive flags keep text later inserted at either end out of the color.
     */
    private CharSequence getRevert(CommentsBean item) {
        SpannableStringBuilder stb = new SpannableStringBuilder();
        stb.append(item.getRealName()).append(mContext.getResources().getString(R.string.text_revert)).append(item.getReplyToUserName());

        int start = item.getRealName().length();
        int end = start + 2;

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_06b569));

        stb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stb;
    }
}
