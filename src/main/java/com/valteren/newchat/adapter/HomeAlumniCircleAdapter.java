/*
 * Binds each HomePageBean post to a feed row: avatar, name, relative date, department, like and
 * comment counts, emoji-converted text and a like icon, plus a nested photo grid when the post has
 * images. For each row with images, convert picks a column count, then setLayoutMangager and
 * setAdapter give the inner RecyclerView a fresh GridLayoutManager and HomePagePhotoAdapter. A tap
 * on a grid photo opens the photo browser with that row's image list and the tapped position. Taps
 * on the head, more, like, reply and share views go to the outer adapter's child-click handling.
 */
package com.valteren.newchat.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class HomeAlumniCircleAdapter extends BaseQuickAdapter<HomePageBean, BaseViewHolder> {
    /**
     * Holds only the photo adapter made by the latest setAdapter call and is overwritten on each
     * bind that has images; each grid keeps its own adapter through its RecyclerView.
     */
    private HomePagePhotoAdapter mPhotoAdapter;

    public HomeAlumniCircleAdapter(int layoutResId, List<HomePageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean item) {
        // With no thumbnail URL the avatar is set straight from the default head resource, without
        // going through the image loader.
        if(!TextUtils.isEmpty(item.getPictureMin())){
            LoadImage.displayCircle(mContext,
                    item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        }else{
            helper.setImageResource(R.id.iv_head,Constants.getUserDefaultHead(true));
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_date, TimeUtils.toToday(item.getCreateTime()));
        helper.setText(R.id.tv_college, item.getDepartment());
        // A zero count shows as empty text instead of "0"; any other count is boxed, so
        // String.valueOf gives e.g. "12".
        helper.setText(R.id.tv_zan_count,String.valueOf(item.getLikeCount()==0?"":item.getLikeCount()));
        helper.setText(R.id.tv_revert_count,String.valueOf(item.getCommentCount()==0?"":item.getCommentCount()));

        if(!TextUtils.isEmpty(item.getContent())){
            helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext,item.getContent()));
        }
        helper
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.ll_zan)
                .addOnClickListener(R.id.ll_revert)
                .addOnClickListener(R.id.iv_share);
        // Rows are recycled, so the content view has to be shown or hidden on every bind;
        // otherwise an empty post could show a previous post's text.
        if(TextUtils.isEmpty(item.getContent())){
            helper.setGone(R.id.tv_content,false);
        }else{
            helper.setGone(R.id.tv_content,true);
        }
        helper.setImageResource(R.id.iv_zan,item.isLiked()? R.mipmap.icon_heart_active: R.mipmap.icon_heart_nonmal);
        RecyclerView rv_list_photo = helper.getView(R.id.rv_list_photo);
        rv_list_photo .setFocusableInTouchMode(false);
        rv_list_photo.requestFocus();
        // A null or empty image list hides the grid, so a recycled row keeps no photos from an
        // earlier post.
        if(item.getImages()!=null && item.getImages().size()>0){
            helper.setGone(R.id.rv_list_photo,true);
            // One image gives 1 column, 2 or 4 give 2 columns (4 forms a 2x2 block), and 3 or more
            // than 4 give 3 columns; e.g. 5 images lay out as 3 plus 2.
            int spanCount = item.getImages().size()==1?1:(item.getImages().size()==2||item.getImages().size()==4)?2:3;
            setLayoutMangager(rv_list_photo,spanCount);
            setAdapter(rv_list_photo,item.getImages());
        }else{
            helper.setGone(R.id.rv_list_photo,false);
        }
    }

    /**
     * Builds a new photo adapter on every bind, sized from the width_dp_80 dimension in pixels,
     * and removes the item animator so rebinding causes no change animations.
     */
    private void setAdapter(RecyclerView rv_list_photo, List<PictureBean> imgs) {
        mPhotoAdapter = new HomePagePhotoAdapter(R.layout.item_home_photo, imgs,mContext.getResources().getDimension(R.dimen.width_dp_80));
        rv_list_photo.setAdapter(mPhotoAdapter);
        rv_list_photo.setItemAnimator(null);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The image list, tapped position, grid view and its adapter are all passed on, so
                // the browser can refer back to the grid it was opened from.
                JumpActivityUtils.getInstance(mContext).jumpPhotoBrowseNewActivity(imgs, position,rv_list_photo,(HomePagePhotoAdapter) adapter);

            }
        });
    }

    /**
     * A new layout manager is made on every bind because a recycled row may have held a post with
     * a different image count and span count.
     */
    private void setLayoutMangager(RecyclerView rv_list_photo, int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,spanCount );
        rv_list_photo.setLayoutManager(gridLayoutManager);
    }
}
