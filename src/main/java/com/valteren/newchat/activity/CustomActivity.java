package com.valteren.newchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.presenter.CustomPresenter;
import com.valteren.newchat.tool.FragmentFactory;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.ICustomView;
import com.valteren.newchat.widget.TopBarView;

/*
* 通用容器界面，根据传入的 position 从 FragmentFactory 取出要展示的 Fragment
* */

public class CustomActivity extends BaseFragmentActivity<ICustomView, CustomPresenter> implements ICustomView {

    private FrameLayout f_layout;
    private FragmentAdapter mAdapter;
    private Fragment[] mFragments;

    private View view_bg;
    private TopBarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CustomPresenter initPresenter() {
        return new CustomPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_custom;
    }

    @Override
    public void initData() {
        // Holds exactly one fragment, chosen by the "position" extra, so the adapter and
        // getFragment only ever use index 0.
        mFragments = new Fragment[]{
                FragmentFactory.getFragment(getIntentPosition()),
        };
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        f_layout = (FrameLayout) findViewById(R.id.f_layout);
        view_bg = findViewById(R.id.view_bg);
        // Runs after the view lookups so that view callbacks it triggers, such as setTopbarTitle,
        // find bound views.
        mPresenter.init();
        setFragment(0);
    }

    @Override
    public void setTopbarTitle(String title) {
        topbar.setTitle(title);
    }

    @Override
    public void setTopBarRightIvClick(int position, View.OnClickListener onClickListener) {
    }


    @Override
    public TopBarView getTopBarView() {
        return topbar;
    }

    @Override
    public int getIntentPosition() {
        // Falls back to 1 when the caller passed no "position" extra.
        return getBundle().getInt("position", 1);
    }

    @Override
    public Fragment getFragment() {
        return mFragments[0];
    }

    @Override
    public View getRootViewBg() {
        return view_bg;
    }

    @Override
    public String getIntentDate() {
        // Empty string, not null, when no "date" extra was passed.
        return getBundle().getString("date", "");
    }

    @Override
    public void hintTopBar(Boolean isVisity) {
        topbar.setVisibility(ViewUtils.getVisible(isVisity));
    }

    private void setFragment(int position) {
        // Calls the adapter in the order a ViewPager would: instantiate the item, mark it primary,
        // then finishUpdate to close the update.
        Fragment fragment = (Fragment) mAdapter.instantiateItem(f_layout, position);
        mAdapter.setPrimaryItem(f_layout, 0, fragment);
        mAdapter.finishUpdate(f_layout);
    }

    @Override
    public void onBackPressed() {
        // Hands the launching intent back with RESULT_OK, so the caller always sees success on
        // back.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finsh() {
        finish();
    }


}
