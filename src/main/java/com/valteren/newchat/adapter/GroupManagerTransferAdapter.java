/*
 * Binds group members on the manager transfer list, showing each name and a circular avatar.
 * Unlike the other member adapters, its avatar lookup makes no current-user check. It goes
 * straight from the bean's picture to the local user table, then to the user info model.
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

public class GroupManagerTransferAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {
    public GroupManagerTransferAdapter(int layoutResId, List<GroupUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean item) {
        setHead(item, (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_username, item.getName());
    }

    /**
     * A pictureMin found in the local user table is saved with updatePic before display, so the
     * group-user record holds it. The bean itself is left unchanged.
     */
    private void setHead(GroupUserBean item, ImageView ivHead) {
        String roomPic = item.getPicture();
        if (TextUtils.isEmpty(roomPic)) {
            UserInfoBean bean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());
            if (bean != null)
                roomPic = bean.getPictureMin();
            if (!TextUtils.isEmpty(roomPic)) {
                GroupUserHelper.getInstance(mContext).updatePic(item.getGroupId(), item.getUserId(), roomPic);
                LoadImage.displayCircle(mContext, roomPic, Constants.USER_DEFAULT, ivHead);
            } else {
                // Reached when neither the bean nor the local table yields a picture. The model
                // receives ivHead, and null for the name view.
                setHeadPicture(item.getUserId(), ivHead, null);
            }
        } else {
            LoadImage.displayCircle(mContext, item.getPicture(), Constants.USER_DEFAULT, ivHead);
        }
    }

    /**
     * Lazily created on the first fallback and reused across rows.
     */
    private IUserInfoModel userInfoModel;

    private void setHeadPicture(String userId, ImageView ivHead, TextView tv_name) {
        if (userInfoModel == null)
            userInfoModel = new UserInfoModelImpl(mContext);
        userInfoModel.setUserInfo(userId, ivHead, tv_name);
    }
}
