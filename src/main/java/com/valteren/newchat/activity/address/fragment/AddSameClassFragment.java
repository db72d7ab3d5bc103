/*
 * Page fragment listing classmates in a RecyclerView, with the adapter and layout manager supplied
 * by AddSameClassPresenter. It holds the friendId passed at creation and an IUserCallBack set from
 * outside. The presenter reads both back through getFriendId and getCallBack.
 */
package com.valteren.newchat.activity.address.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.interfaces.IUserCallBack;
import com.valteren.newchat.presenter.AddSameClassPresenter;
import com.valteren.newchat.view.IAddSameClassView;

/**
 * 功能：同学好友
 */
public class AddSameClassFragment extends BaseFragment<IAddSameClassView, AddSameClassPresenter> implements IAddSameClassView {


    private RecyclerView rv_list;
    private IUserCallBack callBack;

    /**
     * Position and friend id go into the arguments bundle, so they survive the fragment being
     * re-created.
     */
    public static AddSameClassFragment instantiation(int position, String friendId) {
        AddSameClassFragment fragment = new AddSameClassFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("friendId", friendId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected AddSameClassPresenter initPresenter() {
        return new AddSameClassPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_same_class;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        // The list view must be found before presenter setup, since setAdapter uses rv_list
        // without checking it.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
            rv_list.setLayoutManager(layoutManager);
            rv_list.setAdapter(adapter);
    }

    @Override
    public String getFriendId() {
        // Falls back to an empty string when the friendId argument is absent.
        return getArguments().getString("friendId", "");
    }

    @Override
    public void setCallBack(IUserCallBack callBack) {
        // Stored only so getCallBack can return it, and not invoked here.
        this.callBack = callBack;
    }

    @Override
    public IUserCallBack getCallBack() {
        return callBack;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Forces the inherited flag to true regardless of menuVisible, then defers to the base
        // implementation.
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }
}
