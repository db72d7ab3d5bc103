/*
 * Search screen with a text box, a panel toggled by setLlHistoryVisible, and a two-page pager.
 * Page 0 shows moments and page 1 shows users. SearchPresenter drives the screen through the
 * ISearchView methods. Pressing Enter passes the typed text to searchSomething. Results come back
 * through setSearchResult, which hands each part to its pager fragment through
 * SearchPresenter.ISearchListener. Tab headers, pager and highlight stay in step through
 * current_position, which tab clicks set, and old_position, the highlighted tab. setStatus moves
 * the highlight between them.
 */
package com.valteren.newchat.activity.address;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.fragment.ContentFragment;
import com.valteren.newchat.activity.address.fragment.UserFragment;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.bean.SearchBean;
import com.valteren.newchat.presenter.SearchPresenter;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.ISearchView;
import com.valteren.newchat.widget.ClearEditText;
import com.valteren.newchat.widget.SpaceItemDecoration;

/**
 * 功能：搜索页面
 */
public class SearchActivity extends BaseFragmentActivity<ISearchView, SearchPresenter> implements ISearchView, View.OnClickListener {

    private TextView tv_search;
    private ViewPager mViewpager;

    private ClearEditText et_search;
    /**
     * Index 0 holds the ContentFragment and index 1 the UserFragment. setSearchResult and
     * setSearchTxt cast them by these fixed indexes.
     */
    private Fragment[] mFragments;
    /**
     * Tab underline images, indexed like mFragments. setStatus shows the one at the selected index
     * and hides the previous one.
     */
    private ImageView[] view_line;
    /**
     * Tab titles, indexed like mFragments. setStatus marks the selected one selected and bold.
     */
    private TextView[] tv_txt;
    /**
     * Index of the highlighted tab. The value -1 means none yet, so the first setStatus call has
     * nothing to reset.
     */
    private int old_position = -1;
    /**
     * Page chosen by the last tab click, which onClick moves the pager to. Swiping the pager does
     * not change it.
     */
    private int current_position = 0;
    private LinearLayout ll_content;
    private LinearLayout ll_history;
    private TextView tv_no_content;
    private LinearLayout ll_tag;
    private ImageButton ib_clear_tag;
    private RelativeLayout rl_layout;
    private FragmentAdapter mAdapter;
    private RecyclerView rv_list;

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        // Allocates the two-slot arrays that initSubViews fills, so this must run before
        // initSubViews or those stores fail.
        view_line = new ImageView[2];
        tv_txt = new TextView[2];
        mFragments = new Fragment[2];
        mFragments[0] = ContentFragment.instantiation(0);
        mFragments[1] = UserFragment.instantiation(1);
        // The adapter receives the fragment array itself, so page order follows mFragments.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        // Slots line up with the fragment indexes: the content tab is slot 0 and the user tab is
        // slot 1.
        tv_txt[0] = (TextView) findViewById(R.id.tv_content);
        tv_txt[1] = (TextView) findViewById(R.id.tv_user);
        view_line[0] = (ImageView) findViewById(R.id.iv_content);
        view_line[1] = (ImageView) findViewById(R.id.iv_user);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ib_clear_tag = (ImageButton) findViewById(R.id.ib_clear_tag);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        rv_list.addItemDecoration(new SpaceItemDecoration(10));

        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        // Presenter setup runs once every view this activity hands out has been looked up, and
        // before the pager gets its adapter.
        mPresenter.init();
        setViewPagerAdapter(mAdapter);
        mViewpager.setCurrentItem(current_position);
        // setStatus is called directly, so the first tab is highlighted without relying on a
        // page-change callback from the pager.
        setStatus(current_position);
    }

    @Override
    public void initListeners() {
        tv_search.setOnClickListener(this);
        tv_txt[0].setOnClickListener(this);
        tv_txt[1].setOnClickListener(this);
        ib_clear_tag.setOnClickListener(this);
        // Focus goes to the search box and the soft keyboard is kept open when the screen starts.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text shows at size 14 and the empty box at size 12. The size flips when
                // the first character is typed or the last one deleted.
                if (s.length() > 0) {
                    et_search.setTextSize(14);
                } else {
                    et_search.setTextSize(12);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press searches once.
                // Returning true consumes it, and other keys return false so the box handles them
                // as usual.
                if (event.KEYCODE_ENTER == keyCode && event.ACTION_DOWN == event.getAction()) {
                    mPresenter.searchSomething(getSearchContent());
                    return true;
                }
                return false;
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through setFragment, so the tab highlight follows the page.
                setFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setFragment(int i) {
        // Selecting the already highlighted tab again does nothing.
        if (old_position == i) return;
        setStatus(i);
    }

    @Override
    public void setLlContentVisible(boolean visible) {
        ll_content.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setLlHistoryVisible(boolean visible) {
        ll_history.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setNoHistoryVisible(boolean visible) {
        tv_no_content.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setListVisible(boolean visible) {
        rv_list.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setRlClearHistoryVisible(boolean visible) {
        rl_layout.setVisibility(ViewUtils.getVisible(visible));
    }

    private void setStatus(int i) {
        view_line[i].setVisibility(View.VISIBLE);
        tv_txt[i].setSelected(true);
        tv_txt[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (old_position != -1) {
            view_line[old_position].setVisibility(View.GONE);
            tv_txt[old_position].setSelected(false);
            tv_txt[old_position].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        old_position = i;
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void setSearchResult(SearchBean bean) {
        // The other panel is hidden and the result panel shown before the fragments receive their
        // data.
        setLlHistoryVisible(false);
        setLlContentVisible(true);
        // The moments text goes to page 0 and the users text to page 1. A failing cast or call is
        // only printed, and a failure on page 0 skips page 1.
        try {
            ((SearchPresenter.ISearchListener) mFragments[0]).searchResult(bean.getMoments());
            ((SearchPresenter.ISearchListener) mFragments[1]).searchResult(bean.getUsers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyboard is hidden once results arrive.
        DeviceUtils.hideKeyboard(mContext, et_search);
    }

    @Override
    public void setSearchTxt(String txt) {
        // Both fragments get the keyword first, which resets their paging, and then the box shows
        // it.
        try {
            ((SearchPresenter.ISearchListener) mFragments[0]).setSearch(txt);
            ((SearchPresenter.ISearchListener) mFragments[1]).setSearch(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_search.setText(txt);
        // The cursor goes after the last character, for example position 3 for "abc".
        et_search.setSelection(txt.length());
    }

    @Override
    public String getSearchContent() {
        return et_search.getText().toString();
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class, bundle);
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Tapping tv_search closes the screen and returns before the pager is touched. The tab
        // titles pick the page. The clear button asks the presenter to clear tags and then reaches
        // setCurrentItem with current_position unchanged.
        switch (view.getId()) {
            case R.id.tv_search:
                finish();
                return;
            case R.id.tv_content:
                current_position = 0;
                break;
            case R.id.tv_user:
                current_position = 1;
                break;
            case R.id.ib_clear_tag:
                mPresenter.clearHistoryTag();
                break;
        }
        // When the page changes, onPageSelected fires and updates the highlight through
        // setFragment.
        mViewpager.setCurrentItem(current_position);
    }
}
