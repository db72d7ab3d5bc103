/*
 * Lists activity notifications: a line starting with the actor's colored name, either the post
 * text or a post image, a relative time and the actor's avatar. The avatar comes from the local
 * user store when it holds a picture; otherwise the lookup is handed to a lazily created user-info
 * model that is kept in a field and reused across binds.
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
import com.valteren.newchat.bean.DynamicRemindBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.model.IUserInfoModel;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class DynamicRemindAdapter extends BaseQuickAdapter<DynamicRemindBean, BaseViewHolder> {
    private IUserInfoModel userInfoModel;
    private UserInfoHelper userInfoHelper;

    public DynamicRemindAdapter(int layoutResId, List<DynamicRemindBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicRemindBean item) {
        helper.setText(R.id.tv_name, getName(item));

        // Exactly one of the two previews is visible: the text when no image URL is present,
        // otherwise the image.
        if (TextUtils.isEmpty(item.getImgUrl())) {
            helper.setGone(R.id.tv_detail, true);
            helper.setGone(R.id.iv_detail, false);
            helper.setText(R.id.tv_detail, item.getMomentContent());
        } else {
            helper.setGone(R.id.tv_detail, false);
            helper.setGone(R.id.iv_detail, true);

            LoadImage.display(mContext, item.getImgUrl(), R.mipmap.icon_defalut, (ImageView) helper.getView(R.id.iv_detail));
        }
        helper.setText(R.id.tv_time, TimeUtils.toToday(item.getTs()));

        // Looks up the actor in the local user store by id; a missing record or one without a
        // picture goes to the model instead.
        UserInfoBean bean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());

        if (bean == null || TextUtils.isEmpty(bean.getPictureMin())) {
            setHeadPicture(item.getUserId(), helper.getView(R.id.iv_head));
        } else {
            LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        }
    }

    /**
     * Colors the whole name, then appends the content with every occurrence of the name removed.
     * For example name "Lee" and content "Lee liked your post" give a colored "Lee" followed by "
     * liked your post".
     */
    private CharSequence getName(DynamicRemindBean item) {
        SpannableStringBuilder stb = new SpannableStringBuilder();
        stb.append(item.getName());

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_06b569));

        stb.setSpan(colorSpan, 0, item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stb.append(item.getContent().replace(item.getName(), ""));

        return stb;
    }

    /**
     * Creates the model on first use only; the call passes the user id and the target view, with
     * null as the last argument.
     */
    private void setHeadPicture(String userId, ImageView ivHead) {
        if (userInfoModel == null) {
            userInfoModel = new UserInfoModelImpl(mContext);
        }
        userInfoModel.setUserInfo(userId, ivHead, null);
    }
}
