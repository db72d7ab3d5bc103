/*
 * Renders feed posts: author header, relative date, like and comment counts, emoji text and a
 * nested photo grid. Each bind picks the grid's column count from the image count and installs a
 * fresh photo adapter whose item taps open the photo browser with the post's image list and the
 * tapped position. The isSend flag, fixed at construction, switches rows between a selection mode
 * and the normal mode with the more button and the rl_layout area.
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

public class ContentAdapter extends BaseQuickAdapter<HomePageBean, BaseViewHolder> {
    /**
     * Holds only the photo adapter installed by the latest bind; each bind replaces it, so it does
     * not refer to any particular row.
     */
    private BaseQuickAdapter mPhotoAdapter;
    /**
     * When true, rows show the select icon and hide the more button and rl_layout; when false, the
     * reverse.
     */
    private boolean isSend;

    public ContentAdapter(int layoutResId, List<HomePageBean> data, boolean isSend) {
        super(layoutResId, data);
        this.isSend = isSend;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean item) {
        if (!TextUtils.isEmpty(item.getPictureMin())) {
            LoadImage.displayCircle(mContext, item.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.c_333333));
        } else {
            helper.setImageResource(R.id.iv_head, Constants.getUserDefaultHead(true));
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_date, TimeUtils.toToday(item.getCreateTime()));
        helper.setText(R.id.tv_college, item.getDepartment());
        // A count of zero shows an empty string instead of 0; a count of 12 shows "12".
        helper.setText(R.id.tv_zan_count, String.valueOf(item.getLikeCount() == 0 ? "" : item.getLikeCount()));
        helper.setText(R.id.tv_revert_count, String.valueOf(item.getCommentCount() == 0 ? "" : item.getCommentCount()));

        helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
        // Registers these child views as click targets; the hosting screen receives the taps
        // through the adapter's child click listener.
        helper.addOnClickListener(R.id.iv_head).addOnClickListener(R.id.iv_more).addOnClickListener(R.id.ll_zan)
                .addOnClickListener(R.id.ll_revert).addOnClickListener(R.id.iv_share).addOnClickListener(R.id.iv_select);

        if (isSend) {
            helper.setGone(R.id.iv_select, true);
            helper.setGone(R.id.iv_more, false);
            helper.setGone(R.id.rl_layout, false);
        } else {
            helper.setGone(R.id.iv_select, false);
            helper.setGone(R.id.iv_more, true);
            helper.setGone(R.id.rl_layout, true);
        }

        // Posts with empty text hide the content view.
        helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));
        helper.setImageResource(R.id.iv_zan, item.isLiked() ? R.mipmap.icon_heart_active : R.mipmap.icon_heart_nonmal);

        RecyclerView rv_list_photo = helper.getView(R.id.rv_list_photo);
        // Column count follows image count: one image gives one column, two or four give two
        // columns (a 2x2 block for four), and three or five or more give three columns.
        if (item.getImages().size() > 0) {
            helper.setGone(R.id.rv_list_photo, true);

            if (item.getImages().size() == 1) {
                setLayoutMangager(rv_list_photo, 1);
            } else if (item.getImages().size() == 2 || item.getImages().size() == 4) {
                setLayoutMangager(rv_list_photo, 2);
            } else {
                setLayoutMangager(rv_list_photo, 3);
            }

            // Posts whose type equals "Moment" ignoring case use HomePagePhotoAdapter; any other
            // type uses ExternalPhotoAdapter.
            if (item.getMomentType().equalsIgnoreCase("Moment")) {
                setAdapter(rv_list_photo, item.getImages());
            } else {
                setExternalAdapter(rv_list_photo, item.getImages());
            }
        } else {
            helper.setGone(R.id.rv_list_photo, false);
        }
    }

    /**
     * Replaces the nested grid's adapter on each bind and captures the image list, so a tap passes
     * it, with the tapped position, the grid and the nested adapter, to the photo browser.
     */
    private void setAdapter(RecyclerView rv_list_photo, final List<PictureBean> imgs) {
        rv_list_photo.setAdapter(mPhotoAdapter = new HomePagePhotoAdapter(R.layout.item_home_photo, imgs, mContext.getResources().getDimension(R.dimen.width_dp_30)));
        mPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                JumpActivityUtils.getInstance(mContext).jumpPhotoBrowseNewActivity(imgs, position, rv_list_photo, adapter);
            }
        });
    }

    /**
     * Same click wiring as setAdapter, but with ExternalPhotoAdapter, which sizes its cells itself
     * from the screen width.
     */
    private void setExternalAdapter(RecyclerView rv_list_photo, final List<PictureBean> imgs) {
        rv_list_photo.setAdapter(mPhotoAdapter = new ExternalPhotoAdapter(R.layout.item_home_photo, imgs));
        mPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                JumpActivityUtils.getInstance(mContext).jumpPhotoBrowseNewActivity(imgs, position, rv_list_photo, adapter);
            }
        });
    }

    /**
     * A new GridLayoutManager is created per bind, since a reused row may need a different column
     * count than last time.
     */
    private void setLayoutMangager(RecyclerView rv_list_photo, int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        rv_list_photo.setLayoutManager(gridLayoutManager);
    }
}
