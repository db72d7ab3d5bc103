/*
 * Three-tab screen whose pages are AttentionFragment, SchoolMateFragment and GroupFragment inside
 * a ViewPager. Tab label clicks and swipes both lead to setFragment. A click only moves the pager,
 * and the pager's page-selected callback then calls setFragment. setFragment sets the title
 * through the presenter, shows the top bar's create button on the group tab only, and restyles the
 * tab strip. old_position remembers the highlighted tab, so the old highlight can be cleared and a
 * repeat selection of the same tab is skipped.
 */
package com.valteren.newchat.activity.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.fragment.AttentionFragment;
import com.valteren.newchat.activity.message.fragment.GroupFragment;
import com.valteren.newchat.activity.message.fragment.SchoolMateFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.presenter.LookSchoolPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.ILookSchoolView;
import com.valteren.newchat.widget.TopBarView;

/**
 * 查看校友
 */

public class LookSchoolMateActivity extends BaseFragmentActivity<ILookSchoolView, LookSchoolPresenter> implements ILookSchoolView, View.OnClickListener {

    private TopBarView topbar;
    /**
     * Index i here matches pager page i, mFragments[i] and titleId[i]; initSubViews fills indexes
     * 0 to 2.
     */
    private TextView[] tv_txt;
    private ImageView[] view_line;
    private ViewPager mViewpager;

    /**
     * -1 means no tab has been highlighted yet; setStatus checks this before clearing a previous
     * tab.
     */
    private int old_position = -1;
    private int current_position = 0;

    /**
     * Title resource per page, in the same order as mFragments.
     */
    private int[] titleId = {R.string.text_addfriend,R.string.text_school_friend,R.string.text_group};

    private FragmentAdapter mAdapter;
    private Fragment[] mFragments;

    @Override
    protected LookSchoolPresenter initPresenter() {
        return new LookSchoolPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_school_mate;
    }

    @Override
    public void initData() {
        view_line = new ImageView[4];
        tv_txt = new TextView[4];

        mFragments = new Fragment[]{
                AttentionFragment.instantiation(0),
                SchoolMateFragment.instantiation(1),
                GroupFragment.instantiation(2),
        };
        mAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragments);
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        tv_txt[0] = (TextView) findViewById(R.id.tv_attention);
        tv_txt[1] = (TextView) findViewById(R.id.tv_school_friend);
        tv_txt[2] = (TextView) findViewById(R.id.tv_group);
        view_line[0] = (ImageView) findViewById(R.id.iv_attention);
        view_line[1] = (ImageView) findViewById(R.id.iv_school_friend);
        view_line[2] = (ImageView) findViewById(R.id.iv_group);
        mViewpager = (ViewPager) findViewById(R.id.view_pager);

        mPresenter.init();
        setViewPagerAdapter(mAdapter);
        // Jumps to the stored page without smooth scrolling.
        mViewpager.setCurrentItem(current_position,false);
    }

    @Override
    public void initListeners() {
        tv_txt[0].setOnClickListener(this);
        tv_txt[1].setOnClickListener(this);
        tv_txt[2].setOnClickListener(this);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only chooses the target page; the highlight, title and button changes follow when the
        // pager reports the page to setFragment. An unmatched id keeps the old current_position
        // and just re-selects that page.
        switch (view.getId())
        {
            case R.id.tv_attention:
                current_position = 0;
                break;
            case R.id.tv_school_friend:
                current_position = 1;
                break;
            case R.id.tv_group:
                current_position = 2;
                break;
        }
        mViewpager.setCurrentItem(current_position,false);
    }

    @Override
    public void setFragment(int currentPosition) {
        // Skips the work when the already highlighted tab is selected again, such as a click on
        // the active label.
        if (old_position == currentPosition)
            return;

        mPresenter.setTitle(titleId[currentPosition]);

        // Only the group tab (position 2) offers the create button; switching to tab 0 or 1 hides
        // it again.
        if (currentPosition == 2)
            setTopbarRightBtnVisible(true);
        else
            setTopbarRightBtnVisible(false);
        setStatus(currentPosition);
    }

    @Override
    public void setTopbarTitle(int res) {
        topbar.setTitle(res);
    }

    @Override
    public void setTopbarRightClick() {
        // Only installs the click handler; whether the button shows is decided separately by
        // setTopbarRightBtnVisible.
        topbar.setOnClickBtnRight(R.string.text_create, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpActivityUtils.getInstance(mContext).jumpCreateGroupNameActivity();
            }
        });
    }

    @Override
    public void setTopbarRightBtnVisible(boolean visible) {
        topbar.setBtnRightVisible(visible);
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public void jumpGroupChatActivity(Bundle bundle) {
        jumpActivity(GroupChatActivity.class,bundle);
    }

    /**
     * 设置选中的TAG
     * @param currentPosition
     */
    private void setStatus(int currentPosition) {
        // The new tab is highlighted before the old one is cleared. For example, moving from tab 0
        // to tab 2 shows view_line[2] and bolds tv_txt[2], then hides view_line[0] and resets
        // tv_txt[0] to normal.
        view_line[currentPosition].setVisibility(View.VISIBLE);

        tv_txt[currentPosition].setSelected(true);
        tv_txt[currentPosition].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (old_position != -1) {
            view_line[old_position].setVisibility(View.GONE);

            tv_txt[old_position].setSelected(false);
            tv_txt[old_position].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Recorded last, so the next call knows which tab to clear and setFragment can skip a
        // repeat.
        old_position = currentPosition;
    }
}
