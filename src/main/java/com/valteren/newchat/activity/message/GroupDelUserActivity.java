/*
 * Lists the members of a group, with a search box and a swipe menu for acting on entries, all
 * provided by the presenter. The presenter is started once the list and search views are bound,
 * and it installs the adapter, the swipe menu creator and the item listener through the setters.
 * Each change to the search text asks the presenter to filter the list again. The group id comes
 * from the launch bundle.
 */
package com.valteren.newchat.activity.message;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.presenter.GroupDelUserPresenter;
import com.valteren.newchat.view.IGroupDelUserView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Map;

public class GroupDelUserActivity extends BaseActivity<IGroupDelUserView, GroupDelUserPresenter> implements IGroupDelUserView {
    private EditText et_search;
    private SwipeMenuRecyclerView rv_list;

    @Override
    protected GroupDelUserPresenter initPresenter() {
        return new GroupDelUserPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_del_user;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        rv_list = findViewById(R.id.rv_list);
        et_search = findViewById(R.id.et_search);

        // Must come after both views are found, since the presenter hands its adapter and swipe
        // handlers to rv_list.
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
                // Filters on every change, and the full current text is passed each time, so
                // clearing the box passes an empty string.
                mPresenter.filterData(s.toString());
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
    public void setSwipeMenuCreator(SwipeMenuCreator mSwipeMenuCreator) {
        rv_list.setSwipeMenuCreator(mSwipeMenuCreator);
    }

    @Override
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        rv_list.setSwipeMenuItemClickListener(listener);
    }

    @Override
    public String getGroupId() {
        return getBundle().getString("groupId");
    }

    @Override
    public Map<String, GroupUserBean> getUserMap() {
        return null;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
