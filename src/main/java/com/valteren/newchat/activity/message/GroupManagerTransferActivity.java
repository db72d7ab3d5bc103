/*
 * Lists group members so that group management can be transferred, with a search box that narrows
 * the list. The presenter is started once the views are bound, and it supplies the list through
 * setAdapter. Each text change asks it to filter again. The group id comes from the launch bundle.
 */
package com.valteren.newchat.activity.message;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.GroupManagerTransferPresenter;
import com.valteren.newchat.view.IGroupManagerTransferView;

public class GroupManagerTransferActivity extends BaseActivity<IGroupManagerTransferView, GroupManagerTransferPresenter> implements IGroupManagerTransferView {
    private RecyclerView rv_list;
    private EditText et_search;

    @Override
    protected GroupManagerTransferPresenter initPresenter() {
        return new GroupManagerTransferPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_manager_transfer;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        rv_list = findViewById(R.id.rv_list);
        et_search = findViewById(R.id.et_search);
        // Started after both views are bound, because the presenter may call setAdapter right
        // away.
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
                // The whole current search text is sent on every keystroke, so the presenter
                // filters on the full query.
                mPresenter.filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getGroupId() {
        return getBundle().getString("groupId");
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
