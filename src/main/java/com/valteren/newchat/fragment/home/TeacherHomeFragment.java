/*
 * Hosts a three-tab home page: a ViewPager over a discover page, an alumni-circle page and an
 * attention page, each with an icon and a label. Swipes and label taps both end in onPageSelected,
 * which records current_position and restyles the tabs through setFragment and setStatus.
 * setStatus uses old_position to reset the previously selected tab. The release button opens
 * ReleaseDynamicActivity for a result, and a successful return makes the alumni-circle page
 * reload. onRefresh is passed to the discover page only while it is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.ReleaseDynamicActivity;
import com.valteren.newchat.activity.home.fragment.HomeAlumniCircleFragment;
import com.valteren.newchat.activity.home.fragment.HomeAttentionFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.TeacherHomePresenter;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.ITeacherHomeView;

public class TeacherHomeFragment extends BaseFragment<ITeacherHomeView, TeacherHomePresenter> implements ITeacherHomeView, View.OnClickListener{

    /**
     * mIv, mTv and mFragments share the tab order 0 = discover, 1 = alumni circle, 2 = attention.
     */
    private ImageView[] mIv;
    private TextView[] mTv;
    private ImageView iv_release;
    private Fragment[] mFragments;
    private ViewPager mViewpager;
    private FragmentAdapter mAdapter;
    /**
     * -1 means no tab has been styled yet, so setStatus then has no previous tab to reset.
     */
    private int old_position = -1;
    private int current_position = 0;
    /**
     * Sizes the icon and label arrays, but initSubViews fills exactly three slots and mFragments
     * holds three pages. Changing the count means changing those as well.
     */
    private int tag_count = 3;
    private LinearLayout ll_layout_search;

    public static TeacherHomeFragment instantiation(int position) {
        TeacherHomeFragment fragment = new TeacherHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TeacherHomePresenter initPresenter() {
        return new TeacherHomePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_teacher_home_page;
    }

    @Override
    public void initData() {

        // initSubViews writes into these arrays and hands mAdapter to the pager, so this setup
        // must run first.
        mIv = new ImageView[tag_count];
        mTv = new TextView[tag_count];

        mFragments = new Fragment[]{TeacherDiscoverFragment.instantiation(0), HomeAlumniCircleFragment.instantiation(1),HomeAttentionFragment.instantiation(2)};

        // The child fragment manager keeps the three pages nested inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        mIv[0] = (ImageView) mView.findViewById(R.id.iv_faxian);
        mIv[1] = (ImageView) mView.findViewById(R.id.iv_alumni_circle);
        mIv[2] = (ImageView) mView.findViewById(R.id.iv_attention);

        mTv[0] = (TextView) mView.findViewById(R.id.tv_faxian);
        mTv[1] = (TextView) mView.findViewById(R.id.tv_alumni_circle);
        mTv[2] = (TextView) mView.findViewById(R.id.tv_attention);

        iv_release = (ImageView) mView.findViewById(R.id.iv_release);
        ll_layout_search = (LinearLayout) mView.findViewById(R.id.ll_layout_search);
        mViewpager = (ViewPager) mView.findViewById(R.id.viewpager);
        setViewPagerAdapter(mAdapter);
        mViewpager.setCurrentItem(current_position);
        // With only three pages, a limit of 5 keeps every page alive once created instead of
        // destroying pages that are off screen.
        mViewpager.setOffscreenPageLimit(5);
        // Tab 0 is styled directly here because the page-change listener is added only in
        // initListeners.
        setStatus(current_position);
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        iv_release.setOnClickListener(this);
        ll_layout_search.setOnClickListener(this);
        mTv[0].setOnClickListener(this);
        mTv[1].setOnClickListener(this);
        mTv[2].setOnClickListener(this);

        // Label taps also reach this listener through setCurrentItem, so it is the single place
        // that syncs current_position and the tab styles.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current_position = position;
                setFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_release:
                jumpResultActivity(ReleaseDynamicActivity.class, 1000);
                return;
            case R.id.ll_layout_search:
                JumpActivityUtils.getInstance(mContext).jumpSearchActivity();
                break;
            case R.id.tv_faxian:
                current_position = 0;
                break;
            case R.id.tv_alumni_circle:
                if(current_position!=1){
                    current_position = 1;
                }
                break;
            case R.id.tv_attention:
                if(current_position!=2){
                    current_position = 2;
                    ListenerManager.getInstance().sendAttentionBroadCast(true, "");
                }
                break;
        }
        mViewpager.setCurrentItem(current_position);
    }

    @Override
    public void setFragment(int index) {
        if(old_position == index)
            return;
        setStatus(index);
    }

    @Override
    public void onRefresh() {
        // The instanceof check guards the cast on the page held in slot 0.
        if(mViewpager.getCurrentItem() == 0){
            if(mFragments[0] instanceof TeacherDiscoverFragment) {
                ((TeacherDiscoverFragment) mFragments[0]).onRefresh();
            }
        }
    }

    /**
     * Example: moving from tab 0 to tab 2 shows icon 2 and gives label 2 size 20, bold and
     * selected. Icon 0 is then hidden and label 0 returns to size 16 and normal weight. Finally
     * old_position becomes 2.
     */
    private void setStatus(int index) {

        //设置标签格式
        mIv[index].setVisibility(View.VISIBLE);
        mTv[index].setTextSize(20);
        mTv[index].setSelected(true);
        mTv[index].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //其他标签格式设置成未选择状态
        if(old_position != -1){
            mIv[old_position].setVisibility(View.GONE);
            mTv[old_position].setSelected(false);
            mTv[old_position].setTextSize(16);
            mTv[old_position].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        old_position = index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK ) {
            switch (requestCode){
                case 1000://发动态页面
                    if(mFragments[1] instanceof HomeAlumniCircleFragment){
                        ((HomeAlumniCircleFragment) mFragments[1]).getFriendCircle();
                        if(mViewpager.getCurrentItem() == 0)
                            ((HomeAlumniCircleFragment) mFragments[1]).changeTop();
                    }

                    break;
                default:

                    break;
            }
        }
    }

}
