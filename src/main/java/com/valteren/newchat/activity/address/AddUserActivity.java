/*
 * Shows three tabs for picking users to add (attention, same class, school friends), each backed
 * by a fragment in a ViewPager, and confirms the choice through the top bar's right button, which
 * asks AddUserPresenter to add the group users. initData builds the fragments and adapter and
 * allocates the arrays that initSubViews then fills, so it must run first. Tab clicks move the
 * pager, and the pager's onPageSelected calls setFragment, which switches the underline and
 * selected text. Group name, group id, friend id and chat type come from the activity's bundle.
 */
package com.valteren.newchat.activity.address;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.fragment.AddAttentionFragment;
import com.valteren.newchat.activity.address.fragment.AddSameClassFragment;
import com.valteren.newchat.activity.address.fragment.AddSchoolFriendFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.annotation.SingleClick;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.interfaces.IUserCallBack;
import com.valteren.newchat.presenter.AddUserPresenter;
import com.valteren.newchat.view.IAddUserView;
import com.valteren.newchat.widget.TopBarView;

/**
 *添加用户
 */

public class AddUserActivity extends BaseFragmentActivity<IAddUserView, AddUserPresenter> implements IAddUserView, View.OnClickListener {
    private TopBarView topbar;
    /**
     * Tab labels and their underline views share one index: 0 attention, 1 same class, 2 school
     * friend, matching the fragment order in mFragments.
     */
    private TextView[] tv_txt;
    private View[] view_line;
    private ViewPager mViewpager;
    private FragmentAdapter mAdapter;
    /**
     * Index of the tab currently drawn as selected; -1 means none is marked yet, so setStatus has
     * nothing to clear.
     */
    private int old_position = -1;
    /**
     * Tab last requested by a click; it keeps its value when a click matches none of the three
     * ids.
     */
    private int current_position = 0;
    private Fragment[] mFragments;

    @Override
    protected AddUserPresenter initPresenter() {
        return new AddUserPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_user;
    }

    @Override
    public void initData() {
        view_line = new View[3];
        tv_txt = new TextView[3];
        mFragments = new Fragment[3];
        // Each fragment is created with its own index and the friend id read from the bundle,
        // which is "" when the key is absent.
        mFragments[0]= AddAttentionFragment.instantiation(0, getFriendId());
        mFragments[1]= AddSameClassFragment.instantiation(1, getFriendId());
        mFragments[2]= AddSchoolFriendFragment.instantiation(2, getFriendId());
         mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        tv_txt[0] = (TextView) findViewById(R.id.tv_attention);
        tv_txt[1] = (TextView) findViewById(R.id.tv_same_class);
        tv_txt[2] = (TextView) findViewById(R.id.tv_school_friend);
        view_line[0] = findViewById(R.id.iv_attention);
        view_line[1] = findViewById(R.id.iv_same_class);
        view_line[2] = findViewById(R.id.iv_school_friend);
        mViewpager = (ViewPager) findViewById(R.id.view_pager);

        // Marks tab 0 directly so the tab strip matches the pager's starting page; later changes
        // arrive through onPageSelected.
        setFragment(current_position);
        mPresenter.init();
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
                // Fires when the page changes, whether by swipe or by setCurrentItem from a tab
                // click, so both paths update the tabs the same way.
                setFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topbar.setOnClickBtnRight(R.string.text_ensure, new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                mPresenter.addGroupUser();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Maps the clicked label to its page index; for example, tapping tv_same_class sets 1, the
        // pager moves to page 1, and onPageSelected marks tab 1.
        switch (v.getId()) {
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
        mViewpager.setCurrentItem(current_position);
    }

    @Override
    public void setFragment(int position) {
        // Skips repeat selections so the tab that is already marked is not redrawn.
        if (old_position == position) return;
        setStatus(position);
    }

    @Override
    public void setTopbarTitle(int resTitle) {
        topbar.setTitle(resTitle);
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public String getGroupName() {
        // Missing keys give "" here and 0 for the chat type, not null.
        return getBundle().getString("groupName", "");
    }

    @Override
    public String getGroupId() {
        return getBundle().getString("groupId", "");
    }

    @Override
    public String getFriendId() {
        return getBundle().getString("friendId", "");
    }

    @Override
    public int getChatType() {
        return getBundle().getInt("chattype", 0);
    }

    @Override
    public void finishActivity() {
        // Returns RESULT_OK with no extra data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setCallBack(IUserCallBack callBack) {
        ((AddAttentionFragment)mFragments[0]).setCallBack(callBack);
        ((AddSameClassFragment)mFragments[1]).setCallBack(callBack);
        ((AddSchoolFriendFragment)mFragments[2]).setCallBack(callBack);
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
