/*
 * Fills the member grid of a group settings screen. Rows with a user id are members, and setHead
 * resolves their avatar. It tries the bean's picture first, then the logged-in user's stored small
 * picture or the local user table, and writes any picture it finds back to the group-user table.
 * The user info model is the last fallback. Rows without a user id are drawn from the resource id
 * held in their picture field. Every avatar's size is derived from the screen width.
 */
package com.valteren.newchat.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valteren.newchat.utils.DisplayUtil;

import java.util.List;

public class GroupChatSettingAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {
    public GroupChatSettingAdapter(int layoutResId, List<GroupUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Index 0 of the DisplayUtil result is used as the screen width in pixels.
        int width = DisplayUtil.getScreenDispaly(mContext)[0];
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The side is width/6*4/5 in integer math, about four fifths of a sixth of the screen. For
        // a width of 1080: 1080/6=180, *4=720, /5=144 px square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 6 * 4 / 5, width / 6 * 4 / 5);
        iv_head.setLayoutParams(params);
        // An empty or null user id selects the action branch. There the picture must parse as an
        // int, or Integer.parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getUserId())) {
            setHead(item, iv_head);
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.c_666666));
        } else {
            // Entries without a user id are action buttons whose picture holds a drawable resource id
            helper.setImageResource(R.id.iv_head, Integer.parseInt(item.getPicture()));
            Resources resources;
            int i;
            // Only the action whose picture string equals this exact value gets the c_06b569 name
            // color; every other action row gets c_999999.
            if (item.getPicture().equals("2131493142")) {
                resources = mContext.getResources();
                i = R.color.c_06b569;
            } else {
                resources = mContext.getResources();
                i = R.color.c_999999;
            }
            helper.setTextColor(R.id.tv_name, resources.getColor(i));
        }
    }

    /**
     * Fallback order for an empty picture: the current user's cached picture_min when the id
     * matches the stored itcode, otherwise pictureMin from the local UserInfoHelper row. A picture
     * found this way is saved with updatePic, but the bean itself keeps its empty picture, so
     * rebinding the same bean repeats the lookup.
     */
    private void setHead(GroupUserBean item, ImageView ivHead) {
        String roomPic = item.getPicture();
        if (TextUtils.isEmpty(roomPic)) {
            if (item.getUserId().equals(Constants.getUserInfo("itcode", mContext))) {
                roomPic = Constants.getUserInfo("picture_min", mContext);
            } else {
                UserInfoBean bean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());
                if (bean != null) {
                    roomPic = bean.getPictureMin();
                }
            }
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
     * Created lazily on the first fallback and then reused for all later rows of this adapter.
     */
    private IUserInfoModel userInfoModel;

    /**
     * setHead always passes null as tv_name, so only the avatar view is handed to the model.
     */
    private void setHeadPicture(String userId, ImageView ivHead, TextView tv_name) {
        if (userInfoModel == null)
            userInfoModel = new UserInfoModelImpl(mContext);
        userInfoModel.setUserInfo(userId, ivHead, tv_name);
    }
}
