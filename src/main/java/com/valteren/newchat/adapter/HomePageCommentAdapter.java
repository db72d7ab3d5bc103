/*
 * Lists at most five replies, each as a bold name line followed by a content line. convert writes
 * the plain name plus a colon when the reply has no source customer id; otherwise getRevert builds
 * a styled text of the name, the text_revert string and the source customer's name.
 */
package com.valteren.newchat.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.HomeReplyBean;

import java.util.List;

public class HomePageCommentAdapter extends BaseQuickAdapter<HomeReplyBean, BaseViewHolder> {

    public HomePageCommentAdapter(int layoutResId, List<HomeReplyBean> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: null data gives 0, 8 replies give 5, and 3 replies give 3.
        return mData == null ? 0 : mData.size() > 5 ? 5 : mData.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeReplyBean item) {
        if (TextUtils.isEmpty(item.getSource_cust_id())) {
            helper.setText(R.id.tv_revert_name, item.getCust_name() + mContext.getResources().getString(R.string.text_colon));
        } else {
            helper.setText(R.id.tv_revert_name, getRevert(item));
        }

        TextView view = helper.getView(R.id.tv_revert_name);
        TextPaint tp = view.getPaint();
        // Fake bold is set on the view's paint on every bind, so the name is bold whichever text
        // form was set above.
        tp.setFakeBoldText(true);
        helper.setText(R.id.tv_revert_content, item.getReply_content());
    }

    private CharSequence getRevert(HomeReplyBean item) {
        SpannableStringBuilder stb = new SpannableStringBuilder();
        stb.append(item.getCust_name()).append(mContext.getResources().getString(R.string.text_revert)).append(item.getSource_cust_name());
        // The color span starts right after the name and covers two characters, so a
        // three-character name gives the range 3 to 5; if the length of text_revert changes, end
        // must change with it.
        int start = item.getCust_name().length();
        int end = item.getCust_name().length() + 2;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_06b569));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // color.
        stb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stb;
    }


}
