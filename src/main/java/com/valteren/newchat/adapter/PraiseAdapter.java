/*
 * Lists the users who liked a post, each with a name and a round avatar; setData supplies an
 * optional face map that fills in avatars the like entries lack.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.PraiseBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

/**
 * 类描述：点赞人列表适配器
 */
public class PraiseAdapter extends BaseQuickAdapter<LikeBean, BaseViewHolder> {

    /**
     * Face map of the old like-list reply, used for likers that come without a picture.
     */
    private PraiseBean mBean;

    public PraiseAdapter(int layoutResId, List<LikeBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rebinds every row, since any row without its own picture may now find one in the new face
     * map.
     */
    public void setData(PraiseBean bean) {
        mBean = bean;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_head = (ImageView) helper.getView(R.id.iv_head);
        // Avatar sources are tried in order: the liker's own small picture, then the face map
        // looked up by user id, then the default head when no map is set.
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, iv_head);
        } else if (mBean != null) {
            LoadImage.displayCircle(mContext, mBean.getFace(item.getUserId()), Constants.USER_DEFAULT, iv_head);
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
    }
}
