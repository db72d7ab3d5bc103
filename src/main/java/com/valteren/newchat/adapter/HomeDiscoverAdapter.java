/*
 * Binds HomePageBean posts for a discover feed in which each row shows at most one attachment,
 * chosen by upload type: an image grid (1), a video thumbnail (2) or a voice bar (3). Besides the
 * shared header and counts, it shows a source label and author, and voice playback state taken
 * from the bean. Post text goes into an ExpandableTextView, and its expanded or collapsed state is
 * saved per layout position in mPositionsAndStates by the onExpand and onShrink callbacks, then
 * restored on each bind. That view needs a width: the first bound text view measures itself after
 * layout and stores the width in etvWidth for later binds.
 */
package com.valteren.newchat.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.FileSizeUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class HomeDiscoverAdapter extends BaseQuickAdapter<HomePageBean, BaseViewHolder> implements   ExpandableTextView.OnExpandListener {
    private ExternalPhotoAdapter mPhotoAdapter;
    /**
     * Stays 0 until the first posted measurement runs, so rows bound before that pass a width of 0
     * to updateForRecyclerView.
     */
    private int etvWidth;
    /**
     * Maps a layout position to the state from getExpandState; a position with no entry is read as
     * state 0 in convert.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    public HomeDiscoverAdapter(int layoutResId, List<HomePageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean item) {
        LoadImage.displayCircle(mContext,
                item.getPictureMin(), Constants.getUserDefaultHead(true), (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_date, TimeUtils.toToday(item.getCreateTime()));
        helper.setText(R.id.tv_college, item.getDepartment());
        helper.setText(R.id.tv_zan_count,String.valueOf(item.getLikeCount()==0?"":item.getLikeCount()));
        helper.setText(R.id.tv_revert_count,String.valueOf(item.getCommentCount()==0?"":item.getCommentCount()));

        final ImageView iv_voice_start = (ImageView) helper.getView(R.id.iv_voice_start);
        final SeekBar sb_voice = (SeekBar) helper.getView(R.id.sb_voice);
        // Play state, seek bar range, progress and time text are read from the bean on every bind,
        // so a recycled row shows this item's playback and not a previous one's.
        iv_voice_start.setSelected(item.isPlay());
        sb_voice.setMax(item.getMaxProgress());
        sb_voice.setProgress(item.getCurrentProgress());
        helper.setText(R.id.tv_currenttime,item.getTime());
        // Source type 1 shows the original label with the author, 2 shows the reposted-from label
        // with the derivation, and any other value shows the unknown-source label and clears the
        // author.
        if(item.getSourceType()==1){
            helper.setText(R.id.tv_source,"原创");
            helper.setText(R.id.tv_author,item.getAuthor());
        }else if(item.getSourceType()==2){
            helper.setText(R.id.tv_source,"转载自");
            helper.setText(R.id.tv_author,item.getDerivation());
        }else{
            helper.setText(R.id.tv_source,"未知来源");
            helper.setText(R.id.tv_author,"");
        }

        // Only null is checked here, so an empty string still reaches updateForRecyclerView; the
        // view is then hidden further down.
        if(item.getContent()!=null){
            helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext,item.getContent()));
            final ExpandableTextView view = helper.getView(R.id.tv_content);
            if(etvWidth==0){
                // The post runs after layout, when getWidth returns the measured width; before
                // that the width would read as 0.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = view.getWidth();
                    }
                });
            }
            // The tag carries the row position, so the expand callbacks know which entry to
            // update.
            view.setTag(helper.getLayoutPosition());
            view.setExpandListener(HomeDiscoverAdapter.this);
            Integer integer = mPositionsAndStates.get(helper.getLayoutPosition());
            // Restores the saved state for this position, or 0 if the text was never expanded or
            // shrunk there.
            view.updateForRecyclerView(item.getContent(),etvWidth, integer == null ? 0 : integer);
        }
        helper
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.ll_zan)
                .addOnClickListener(R.id.ll_revert)
                .addOnClickListener(R.id.iv_share)
                .addOnClickListener(R.id.iv_voice_start)
                .addOnClickListener(R.id.rl_vedio);
        if(TextUtils.isEmpty(item.getContent())){
            helper.setGone(R.id.tv_content,false);
        }else{
            helper.setGone(R.id.tv_content,true);
        }
        if(!item.isLiked()){
            helper.setImageResource(R.id.iv_zan, R.mipmap.icon_heart_nonmal);
        }else{
            helper.setImageResource(R.id.iv_zan, R.mipmap.icon_heart_active);
        }
        // All three attachment containers are hidden first, so only the one matching the upload
        // type is shown again; any other type leaves them all hidden.
        helper.setGone(R.id.rv_list_photo,false);
        helper.setGone(R.id.rl_vedio,false);
        helper.setGone(R.id.rl_voice,false);
        if(item.getUploadType() ==1){//图片
            RecyclerView rv_list_photo = helper.getView(R.id.rv_list_photo);
            rv_list_photo .setFocusableInTouchMode(false);
            rv_list_photo.requestFocus();
            // Upload type 1 requires a non-null image list, because size() is called on it
            // directly.
            int length = item.getImages().size();
            if(length>0){
                helper.setGone(R.id.rv_list_photo,true);
                // Same column rule: 1 image gives 1 column, 2 or 4 give 2, and other counts give
                // 3.
                int spanCount = length==1?1:(length==2||length==4)?2:3;
                setLayoutMangager(rv_list_photo,spanCount);
                setAdapter(rv_list_photo,item.getImages());
            }else{
                helper.setGone(R.id.rv_list_photo,false);
            }
        }else if(item.getUploadType() == 2){//视频
            helper.setGone(R.id.rl_vedio,true);
            LoadImage.display_single_circle(mContext,item.getSourceUrl(), (ImageView) helper.getView(R.id.iv_video));
        }else if(item.getUploadType() == 3){
            final HomePageBean.Aideo aideo = item.getAideo();
            // With no audio object the voice container stays hidden from the reset above.
            if(aideo!=null){
                helper.setGone(R.id.rl_voice,true);
                helper.setText(R.id.tv_voice_name,aideo.getFileName());
                final TextView tv_voice_name = helper.getView(R.id.tv_voice_name);
                tv_voice_name.setSelected(true);
                helper.setText(R.id.tv_voice_size, FileSizeUtils.FormetFileSize(aideo.getLength()));
                // The time length is multiplied by 1000 before formatting, so a value of 65
                // becomes 65000 ms.
                helper.setText(R.id.tv_duration, TimeUtils.millisToStringShort(aideo.getTimeLength()*1000));
                // Returning true consumes every touch, so the user cannot drag the seek bar; its
                // progress changes only through the bean values set on bind.
                sb_voice.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * A new ExternalPhotoAdapter is built on every bind; unlike the image grid elsewhere, it gets
     * no size argument and keeps the default item animator.
     */
    private void setAdapter(RecyclerView rv_list_photo, List<PictureBean> imgs) {
        mPhotoAdapter = new ExternalPhotoAdapter(R.layout.item_home_photo, imgs);
        rv_list_photo.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JumpActivityUtils.getInstance(mContext).jumpPhotoBrowseNewActivity(imgs, position,rv_list_photo,(ExternalPhotoAdapter) adapter);

            }

        });
    }

    private void setLayoutMangager(RecyclerView rv_list_photo, int spanCount) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,spanCount );
        rv_list_photo.setLayoutManager(gridLayoutManager);
    }



    /**
     * Only views tagged with an Integer position are recorded; the state stored is whatever the
     * view reports after expanding.
     */
    @Override
    public void onExpand(ExpandableTextView view) {
        Object pos = view.getTag();
        if (pos != null && pos instanceof Integer) {
            mPositionsAndStates.put((Integer) pos, view.getExpandState());
        }
    }

    /**
     * Stored the same way as on expand, so collapsing a row overwrites its earlier expanded state.
     */
    @Override
    public void onShrink(ExpandableTextView view) {
        Object pos = view.getTag();
        if (pos != null && pos instanceof Integer) {
            mPositionsAndStates.put((Integer) pos, view.getExpandState());
        }
    }
}
