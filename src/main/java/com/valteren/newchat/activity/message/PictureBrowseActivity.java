/*
 * Full-screen viewer that pages through the ImageBean list passed in the bundle under "image".
 * initSubViews inflates one zoomable page per image, gives the pages to the pager and starts the
 * presenter. It then plays a zoom-and-fade-in around a pivot taken from the bundle's per-page
 * points, or the screen centre when none are given. finish is redirected to the reverse
 * zoom-and-fade-out, and the activity only really closes when that animation ends, with no system
 * transition. current_position, pivotX and pivotY are updated on page changes, so the exit
 * animation targets whichever page is showing.
 */
package com.valteren.newchat.activity.message;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.PictureBrowseAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.presenter.PictureBrowsePresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DisplayUtil;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IPictureBrowseView;
import com.valteren.newchat.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看大图
 */

public class PictureBrowseActivity extends BaseActivity<IPictureBrowseView, PictureBrowsePresenter> implements IPictureBrowseView, View.OnClickListener {

    /**
     * Length in milliseconds of both the enter and the exit animation.
     */
    private static final int DURATION = 300;

    private PhotoViewPager vp_pager;
    private LinearLayout ll_layout;
    private int current_position = 0;
    private ImageView btn_save;

    private List<View> mItemsView = new ArrayList<>();
    private PictureBrowseAdapter mAdapter;

    /**
     * Pivot point per page index, x at [0] and y at [1]. It is replaced by the bundle's "xyMap" in
     * initSubViews and can become null there.
     */
    private Map<Integer, float[]> xyMap = new HashMap<>();
    /**
     * Start scale of the enter animation and end scale of the exit. It stays 0 without an xyMap,
     * so the image grows from and shrinks to a single point.
     */
    private float scalex = 0;
    private float pivotX, pivotY;

    @Override
    protected PictureBrowsePresenter initPresenter() {
        return new PictureBrowsePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_browse;
    }

    @Override
    public void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initSubViews() {
        vp_pager = (PhotoViewPager) findViewById(R.id.vp_pager);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        btn_save = (ImageView) findViewById(R.id.btn_save);

        // Must lie inside the image list, because enterAnimation looks up mItemsView at this
        // index.
        current_position = getShowPosition();

        xyMap = (HashMap<Integer, float[]>) getBundle().getSerializable("xyMap");

        initAdapterView();
        mPresenter.init();

        if (xyMap != null) {
            // The map must hold an entry for the start page; otherwise get returns null and
            // indexing it fails.
            pivotX = xyMap.get(current_position)[0];
            pivotY = xyMap.get(current_position)[1];

            int width = getBundle().getInt("width");
            // The float cast avoids integer division. For example, a width of 270 on a
            // 1080-pixel-wide screen gives 0.25, so the page starts at a quarter of its size.
            scalex = (float) width / DisplayUtil.getScreenWidth(mContext);
        } else {
            // 动画定位点为屏幕中心
            pivotX = DisplayUtil.getScreenWidth(mContext) / 2;
            pivotY = DisplayUtil.getScreenHeight(mContext) / 2;
        }
        // Runs after initAdapterView, so mItemsView already holds the page to animate.
        enterAnimation();
    }

    @Override
    public void initListeners() {

        vp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the pivot in step with the visible page, so the exit shrinks toward that
                // page's point; without an xyMap the screen-centre pivot is kept.
                current_position = i;
                if (xyMap != null) {
                    pivotX = xyMap.get(current_position)[0];
                    pivotY = xyMap.get(current_position)[1];
                }

                mPresenter.changeDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        btn_save.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ImageBean> getListImage() {
        // Unchecked cast; the bundle must carry a serializable list of ImageBean under "image",
        // because initAdapterView iterates over it.
        return (List<ImageBean>) getBundle().getSerializable("image");
    }

    @Override
    public int getShowPosition() {
        return getBundle().getInt("position", 0);
    }

    @Override
    public int getLeft() {
        return getBundle().getInt("left");
    }

    @Override
    public int getTop() {
        return getBundle().getInt("top");
    }

    @Override
    public int getWidth() {
        return getBundle().getInt("width");
    }

    @Override
    public void setShowPosition(int position) {
        vp_pager.setCurrentItem(position);
        mPresenter.changeDot(position);
    }

    @Override
    public void setListData(List<View> items) {

        // Each call builds a fresh adapter over the given views instead of updating an existing
        // one.
        mAdapter = new PictureBrowseAdapter(this, items);
        vp_pager.setAdapter(mAdapter);
    }

    @Override
    public LinearLayout getDotLayout() {
        return ll_layout;
    }

    @Override
    public void addDots(int count) {

        LogUtils.e("----count---" + count);
        // Adds count dots, each with a 15-pixel right margin, and only the first dot starts
        // selected.
        for (int i = 0; i < count; i++) {

            ImageView imageView = new ImageView(this);

            imageView.setBackgroundResource(R.drawable.dot_bg_color);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutparams.rightMargin = 15;
            imageView.setLayoutParams(layoutparams);

            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            ll_layout.addView(imageView);
        }
    }

    @Override
    public int getCurrentPosition() {
        return vp_pager.getCurrentItem();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                mPresenter.savePicture();
                break;

        }

    }

    @Override
    public void enterAnimation() {
        AnimationSet as = new AnimationSet(true);
        // Grows from scalex to full size around (pivotX, pivotY) while fading in; setFillAfter
        // keeps the final state once the animation ends.
        ScaleAnimation sa = new ScaleAnimation(scalex, 1f, scalex, 1f, pivotX,
                pivotY);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        as.setDuration(DURATION);
        as.setFillAfter(true);
        as.addAnimation(aa);
        as.addAnimation(sa);
        // Only the starting page is animated.
        mItemsView.get(current_position).startAnimation(as);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The pager background stays transparent while the image grows and turns black
                // once the animation finishes.
                vp_pager.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                vp_pager.setBackgroundColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Mirror of enterAnimation: shrinks from full size to scalex around the current pivot while
     * fading to transparent.
     */
    public void exitAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scalex, 1.0f, scalex, pivotX, pivotY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.setDuration(DURATION);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        mItemsView.get(current_position).startAnimation(animationSet);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                vp_pager.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Calls the superclass finish directly, because this class's finish only starts
                // this animation and would loop back here. overridePendingTransition(0, 0)
                // suppresses the system closing transition.
                PictureBrowseActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void finish() {
        exitAnimation();
    }

    /**
     * Pages are built in list order, so page index equals image index and matches the keys used in
     * xyMap.
     */
    void initAdapterView() {
        for (ImageBean bean :
                getListImage()) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_picture_browse, null);
            PhotoView iv_img = (PhotoView) v.findViewById(R.id.iv_img);
            ProgressBar pb_bar = (ProgressBar) v.findViewById(R.id.pb_bar);
            PhotoViewAttacher attacher = new PhotoViewAttacher(iv_img);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A single tap on the photo closes the viewer through the exit animation.
                    exitAnimation();
                }
            });
            LoadImage.displayLocal(mContext, bean, iv_img, pb_bar);
            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mPresenter!=null) {
                        mPresenter.showSavePhotoMenu();
                    }
                    // Returning true consumes the long press, so no other long-click handling runs
                    // after the save menu request.
                    return true;
                }
            });
            mItemsView.add(v);
        }
        setListData(mItemsView);
    }
}
