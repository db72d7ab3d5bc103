/*
 * Binds group members to a list row with a divider, a circular avatar and the username. setHead
 * tries the bean's picture, then the logged-in user's stored picture_min, then the local user
 * table. It writes any find back through updatePic and otherwise hands off to the lazily created
 * user info model.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.model.IUserInfoModel;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {
    public GroupMemberAdapter(int layoutResId, List<GroupUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean item) {
        // setGone's flag means visible, so the line view appears only on the first row.
        helper.setGone(R.id.line, (helper.getLayoutPosition() == 0));
        setHead(item, (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_username, item.getName());
    }

    private void setHead(GroupUserBean item, ImageView ivHead) {
        String roomPic = item.getPicture();
        if (TextUtils.isEmpty(roomPic)) {
            // The logged-in user is recognised by the stored itcode, and the cached picture_min is
            // used instead of a table lookup. The user id must be non-null here.
            if (item.getUserId().equals(Constants.getUserInfo("itcode", mContext))) {
                roomPic = Constants.getUserInfo("picture_min", mContext);
            } else {
                UserInfoBean bean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());
                if (bean != null)
                    roomPic = bean.getPictureMin();
            }
            // An empty result after both lookups goes to the model rather than to the default
            // image.
            if (!TextUtils.isEmpty(roomPic)) {
                GroupUserHelper.getInstance(mContext).updatePic(item.getGroupId(), item.getUserId(), roomPic);
                LoadImage.displayCircle(mContext, roomPic, Constants.USER_DEFAULT, ivHead);
            } else {
                setHeadPicture(item.getUserId(), ivHead, null);
            }
        } else {
            LoadImage.displayCircle(mContext, item.getPicture(), Constants.USER_DEFAULT, ivHead);
        }
    }

    /**
     * Created on the first fallback and shared by all later rows.
     */
    private IUserInfoModel userInfoModel;

    private void setHeadPicture(String userId, ImageView ivHead, TextView tv_name) {
        if (userInfoModel == null)
            userInfoModel = new UserInfoModelImpl(mContext);
        userInfoModel.setUserInfo(userId, ivHead, tv_name);
    }
}
