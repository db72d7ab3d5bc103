/*
 * Two-tab screen: a ViewPager shows the two child fragments built in initData, and each tab has a
 * text label plus an image indicator kept in step with the pager. Tapping a label only moves the
 * pager; the page-change listener then records the page and calls setFragment, which restyles the
 * tabs through setStatus. initSubViews uses the arrays and adapter that initData creates, so
 * initData must run first. A release button opens ReleaseDynamicActivity for a result that
 * refreshes the first child fragment.
 */
package com.valteren.newchat.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.ReleaseDynamicActivity;
import com.valteren.newchat.activity.home.fragment.HomeAlumniCircleFragment;
import com.valteren.newchat.activity.home.fragment.HomeAttentionFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.DynamicPresenter;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.view.IDynamicView;

public class DynamicFragment extends BaseFragment<IDynamicView, DynamicPresenter> implements IDynamicView, View.OnClickListener {

    /**
     * Indexed by tab: 0 is the first label and 1 the second.
     */
    private ImageView[] mIv;
    private TextView[] mTv;

    private Fragment[] mFragments;
    private FragmentAdapter mAdapter;

    private ImageView iv_release;
    private ViewPager mViewpager;
    /**
     * -1 means no tab is highlighted yet, so setStatus has nothing to clear.
     */
    private int old_position = -1;
    /**
     * Page the pager should show; updated by label taps and by page changes.
     */
    private int current_position = 0;
    /**
     * Length of the indicator arrays; initSubViews fills exactly indices 0 and 1.
     */
    private int tag_count = 2;

    public static DynamicFragment instantiation(int position) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected DynamicPresenter initPresenter() {
        return new DynamicPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initData() {
        mIv = new ImageView[tag_count];
        mTv = new TextView[tag_count];

        // Order matches the tab indices: page 0 and page 1.
        mFragments = new Fragment[]{
                HomeAlumniCircleFragment.instantiation(0),
                HomeAttentionFragment.instantiation(1)
        };
        // Uses the child fragment manager because the pages are nested in this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        mIv[0] = (ImageView) mView.findViewById(R.id.iv_alumni_circle);
        mIv[1] = (ImageView) mView.findViewById(R.id.iv_attention);

        mTv[0] = (TextView) mView.findViewById(R.id.tv_alumni_circle);
        mTv[1] = (TextView) mView.findViewById(R.id.tv_attention);

        iv_release = (ImageView) mView.findViewById(R.id.iv_release);
        mViewpager = (ViewPager)mView.findViewById(R.id.viewpager);

        setViewPagerAdapter(mAdapter);
        mViewpager.setCurrentItem(current_position);

        // Highlights the start tab directly, which sets old_position to 0 before any page event.
        setStatus(current_position);
    }

    @Override
    public void initListeners() {
        iv_release.setOnClickListener(this);
        mTv[0].setOnClickListener(this);
        mTv[1].setOnClickListener(this);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping current_position in step here means a swipe to page 1 followed by a tap
                // on the second label sends no broadcast.
                current_position = position;
                setFragment(position);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Label taps change current_position and fall through to setCurrentItem below; the release
        // button returns early and leaves the pager alone.
        switch (v.getId()){
            case R.id.tv_alumni_circle:
                current_position = 0;
                break;
            case R.id.tv_attention:
                // Broadcasts only when switching to this tab from the other one, not on repeat
                // taps.
                if(current_position != 1){
                    current_position = 1;
                    ListenerManager.getInstance().sendAttentionBroadCast(true,"");
                }
                break;
            case R.id.iv_release:
                // Request code 1000 is checked again in onActivityResult.
                jumpResultActivity(ReleaseDynamicActivity.class, 1000);
                return;
        }
        mViewpager.setCurrentItem(current_position);
    }

    @Override
    public void setFragment(int position) {
        // When this tab is already highlighted there is nothing to restyle.
        if (old_position == position)
            return;
        setStatus(position);
    }

    /**
     * Example: with old_position 0 and position 1, indicator 1 is shown and label 1 made bold and
     * selected. Then indicator 0 is hidden and label 0 reset, leaving old_position at 1.
     */
    private void setStatus(int position) {
        mIv[position].setVisibility(View.VISIBLE);
        mTv[position].setSelected(true);
        mTv[position].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (old_position != -1) {
            mIv[old_position].setVisibility(View.GONE);
            mTv[old_position].setSelected(false);
            mTv[old_position].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        old_position = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the release screen counts. The first page is refreshed,
        // and changeTop is called only while it is the visible page.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000){
            ((HomeAlumniCircleFragment)mFragments[0]).getFriendCircle();
            if(mViewpager.getCurrentItem() == 0){
                ((HomeAlumniCircleFragment)mFragments[0]).changeTop();
            }
        }
    }
}
