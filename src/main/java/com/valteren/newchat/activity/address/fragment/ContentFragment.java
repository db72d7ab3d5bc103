/*
 * Page 0 of the search pager, showing moments found by a search. The activity pushes the keyword
 * through setSearch and the raw JSON result through searchResult. The fragment parses that result
 * into HomePageBean items, keeps them and the keyword, and asks ContentPresenter to show them. The
 * presenter reads both back through getSearchContent and getSearchResult. It switches between the
 * list and the empty-result text with setLvVisible and setNoContentVisible.
 */
package com.valteren.newchat.activity.address.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.presenter.ContentPresenter;
import com.valteren.newchat.presenter.SearchPresenter;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IContentView;

import java.util.List;

/**
 * 功能：搜索朋友圈的fragment
 */
public class ContentFragment extends BaseFragment<IContentView, ContentPresenter> implements IContentView, SearchPresenter.ISearchListener {


    private TextView tv_no_content;
    private RecyclerView rv_list;
    private String content;
    /**
     * Last parsed result. It is null when the last result text was null or empty.
     */
    private List<HomePageBean> mItems;

    public static ContentFragment instantiation(int position) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ContentPresenter initPresenter() {
        return new ContentPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_content;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        tv_no_content = (TextView) mView.findViewById(R.id.tv_no_content);
        // Item animations are switched off before the presenter fills the list.
        rv_list.setItemAnimator(null);
        rv_list.setFocusableInTouchMode(false);
        rv_list.requestFocus();
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public String getSearchContent() {
        return content;
    }

    @Override
    public List<HomePageBean> getSearchResult() {
        return mItems;
    }

    @Override
    public void setNoContentVisible(boolean visible) {
        tv_no_content.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setLvVisible(boolean visible) {
        rv_list.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void searchResult(String txt) {
        // Null or empty text skips parsing and sets the items to null. For example, "" gives
        // mItems null and then setData(true, null).
        if (!TextUtils.isEmpty(txt)) {
            mItems = JsonUtils.getArrayBean(txt, HomePageBean.class);
        } else {
            mItems = null;
        }
        // Without a presenter yet, the result is only kept in mItems, where getSearchResult can
        // still reach it.
        if (mPresenter == null) return;
        mPresenter.setData(true, mItems);
    }

    @Override
    public void setSearch(String keyword) {
        content = keyword;
        // A new keyword resets the presenter's paging. Before the presenter exists, only the
        // keyword is kept.
        if (mPresenter == null) return;
        mPresenter.clearPage();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Sets the inherited flag to true no matter what menuVisible is, then passes the call to
        // the base class.
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }
}
