/*
 * Shows an avatar full screen in a zoomable view that grows out of, and shrinks back into, a
 * rectangle taken from the launching screen. The caller passes the image URL, that rectangle
 * (left, top, width, height) and whether the avatar is the viewer's own in the bundle, and the
 * getters re-read them on every call. Tapping the photo goes through finish(), which plays the
 * reverse animation and only then closes. Long press and the change button hand their work to the
 * presenter.
 */
package com.valteren.newchat.activity.home;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.HeadBrowsePresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.view.IHeadBrowseView;

public class HeadBrowseActivity extends BaseActivity<IHeadBrowseView, HeadBrowsePresenter> implements IHeadBrowseView {

    private PhotoView iv_head;

    private Button btn_change;


    @Override
    protected HeadBrowsePresenter initPresenter() {
        return new HeadBrowsePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_head_browse;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {

        iv_head = (PhotoView) findViewById(R.id.iv_head);
        btn_change = (Button) findViewById(R.id.btn_change);


        final ViewTreeObserver observer = iv_head.getViewTreeObserver();
        // Waits for the first pre-draw pass so the animation starts only after the view is laid
        // out; the listener removes itself so the entrance plays just once, and returning true
        // lets that frame draw.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                iv_head.getViewTreeObserver().removeOnPreDrawListener(this);

                final int[] location = new int[2];
                iv_head.getLocationOnScreen(location);

                enterAnimation();
                return true;
            }
        });

        // 设置头像
        setHeadPicture(getUrl());
    }

    @Override
    public void initListeners() {

        iv_head.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // finishActivity() calls the overridden finish(), so a tap plays the exit
                // animation rather than closing at once.
                finishActivity();
            }
        });

        iv_head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press.
                mPresenter.savePhotoMenu();
                return true;
            }
        });

        // Only your own avatar can be changed from here.
        btn_change.setVisibility(getIsSelf() ? View.VISIBLE : View.GONE);
        btn_change.setOnClickListener(v -> mPresenter.changePicture());
    }

    @Override
    public String getUrl() {
        return getBundle().getString("url");
    }

    @Override
    public int getLeft() {
        // getInt yields 0 for a missing key, so without these extras the pivot falls to the view's
        // top-left corner.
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
    public int getHeight() {
        return getBundle().getInt("height");
    }

    @Override
    public boolean getIsSelf() {
        // A missing flag counts as someone else's avatar, which hides the change button.
        return getBundle().getBoolean("isSelf", false);
    }

    @Override
    public void setHeadPicture(String url) {
        LoadImage.display(mContext, url, iv_head);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public void enterAnimation() {
        // The six-argument constructor takes absolute pivot pixels relative to the view, so with
        // left 40, top 200, width 120 and height 120 it grows from 0 to full size around (100,
        // 260).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
        scaleAnimation.setDuration(350);
        // Keeps the full-size transform once the animation ends.
        scaleAnimation.setFillAfter(true);
        iv_head.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The background stays transparent while growing so the previous screen shows
                // around the image, then turns black at full size.
                iv_head.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_head.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        });
    }

    @Override
    public void finish() {
        // Brings the status bar back before the shrink starts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Mirrors the entrance, scaling from 1 to 0 toward the same pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillAfter(true);
        iv_head.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setResult(RESULT_OK);
                // Calls the base finish() directly, because calling this.finish() would start the
                // exit animation again.
                HeadBrowseActivity.super.finish();
                // Suppresses the default window transition, since the scale animation has already
                // played.
                overridePendingTransition(0, 0);
            }
        });

    }
}
