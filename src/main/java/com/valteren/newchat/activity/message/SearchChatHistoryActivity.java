/*
 * Searches the message history of one room as the user types. Each text change goes to the
 * presenter, which supplies the result list through setAdapter. The room to search is the roomId
 * from the launch bundle.
 */
package com.valteren.newchat.activity.message;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SearchChatHistoryPresenter;
import com.valteren.newchat.view.ISearchChatHistoryView;
import com.valteren.newchat.widget.ClearEditText;

/**
 * Use for 聊天记录搜索界面
 */

public class SearchChatHistoryActivity extends BaseActivity<ISearchChatHistoryView,
        SearchChatHistoryPresenter> implements ISearchChatHistoryView {

    private ClearEditText et_search;
    private RecyclerView rv_list;

    @Override
    protected SearchChatHistoryPresenter initPresenter() {
        return new SearchChatHistoryPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_chat_history;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // Called after et_search and rv_list are assigned, so an adapter pushed back during init
        // has a list to attach to.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty treats null and zero length alike, so clearing the field calls
                // setData(null) instead of searching. A single space is not empty, so it is
                // searched as " ".
                if (!TextUtils.isEmpty(s))
                    mPresenter.searchHistory(s.toString());
                else
                    mPresenter.setData(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public String getRoomId() {
        // Returns null if the bundle has no roomId entry.
        return getBundle().getString("roomId");
    }
}
