/*
 * Friend picker for forwarding a message. It has three tabbed pages in a ViewPager, and each page
 * is a fragment given its index and the msgBean string from the launch bundle. Tapping a tab label
 * moves the pager, and both taps and swipes reach setFragment through onPageSelected. setFragment
 * moves the highlight (an underline view plus the label's selected state) from the previously
 * marked tab to the new one. initData must run before initSubViews, because initSubViews fills and
 * uses the arrays and the adapter that initData creates.
 */
package com.valteren.newchat.activity.message;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.fragment.TranspondAttentionFragment;
import com.valteren.newchat.activity.message.fragment.TranspondSameClassFragment;
import com.valteren.newchat.activity.message.fragment.TranspondSchoolFriendFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.presenter.TranspondToFriendPresenter;
import com.valteren.newchat.view.ITranspondToFriendView;

/**
 * Use for 好友选择界面
 */

public class TranspondToFriendActivity extends BaseFragmentActivity<ITranspondToFriendView, TranspondToFriendPresenter>
        implements ITranspondToFriendView, View.OnClickListener {


    /**
     * Parallel arrays indexed by tab: 0 attention, 1 same class, 2 school friend, in the same
     * order as the fragments.
     */
    private View[] view_line;
    private TextView[] tv_txt;

    private Fragment[] mFragments;
    private FragmentAdapter mAdapter;
    private ViewPager mViewpager;


    /**
     * -1 means no tab is highlighted yet, so the first setStatus call has nothing to clear.
     */
    private int old_position = -1;
    /**
     * Holds the tab last chosen by tapping a label; swipes do not update it.
     */
    private int current_position = 0;



    @Override
    protected TranspondToFriendPresenter initPresenter() {
        return new TranspondToFriendPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transpond_friend;
    }

    @Override
    public void initData() {
        view_line = new View[3];
        tv_txt = new TextView[3];
        // Each fragment receives its tab index and the same msgBean string; getMsgBean is read
        // once per fragment.
        mFragments = new Fragment[]{TranspondAttentionFragment.instantiation(0,getMsgBean()),
                TranspondSameClassFragment.instantiation(1,getMsgBean()),
                TranspondSchoolFriendFragment.instantiation(2,getMsgBean())};
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        tv_txt[0] = (TextView) findViewById(R.id.tv_attention);
        tv_txt[1] = (TextView) findViewById(R.id.tv_same_class);
        tv_txt[2] = (TextView) findViewById(R.id.tv_school_friend);
        view_line[0] = findViewById(R.id.iv_attention);
        view_line[1] = findViewById(R.id.iv_same_class);
        view_line[2] = findViewById(R.id.iv_school_friend);
        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        // Highlights tab 0 directly, before the adapter is set, so the first tab is marked without
        // relying on a page callback.
        setFragment(current_position);
        setViewPagerAdapter(mAdapter);
        mViewpager.setCurrentItem(current_position);
    }

    @Override
    public void initListeners() {
        tv_txt[0].setOnClickListener(this);
        tv_txt[1].setOnClickListener(this);
        tv_txt[2].setOnClickListener(this);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem calls both arrive here, which keeps the highlight in
                // step with the visible page.
                setFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_attention:
                current_position = 0;
                break;
            case R.id.tv_same_class:
                current_position = 1;
                break;
            case R.id.tv_school_friend:
                current_position = 2;
                break;
        }
        // Example: a tap on tv_same_class from tab 0 sets 1, the pager moves, and
        // onPageSelected(1) calls setFragment(1), which hides tab 0's line. A click from an
        // unmatched id leaves current_position unchanged and selects that page again.
        mViewpager.setCurrentItem(current_position);
    }


    @Override
    public void setFragment(int position) {
        // Skips repeat selections; without this check setStatus would show the tab and then hide
        // it at once as its own old position.
        if (old_position == position) {
            return;
        }
        setStatus(position);
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter fragmentPagerAdapter) {
        mViewpager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public String getMsgBean() {
        return getBundle().getString("msgBean");
    }


    private void setStatus(int position) {
        view_line[position].setVisibility(View.VISIBLE);
        tv_txt[position].setSelected(true);
        if (old_position != -1) {
            view_line[old_position].setVisibility(View.GONE);
            tv_txt[old_position].setSelected(false);
        }
        old_position = position;
    }
}
