/*
 * Page fragment listing schoolmates in a RecyclerView, with the adapter and layout manager
 * supplied by AddSchoolFriendPresenter. It keeps the friendId given at creation and an externally
 * set IUserCallBack. The presenter can fetch both through getFriendId and getCallBack.
 */
package com.valteren.newchat.activity.address.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.interfaces.IUserCallBack;
import com.valteren.newchat.presenter.AddSchoolFriendPresenter;
import com.valteren.newchat.view.IAddSchoolFriendView;

/**
 * 功能：同校好友
 */
public class AddSchoolFriendFragment extends BaseFragment<IAddSchoolFriendView, AddSchoolFriendPresenter> implements IAddSchoolFriendView {


    private RecyclerView rv_list;
    private IUserCallBack callBack;

    /**
     * Arguments carry the position and friend id, so both remain available after the fragment is
     * re-created.
     */
    public static AddSchoolFriendFragment instantiation(int position, String friendId) {
        AddSchoolFriendFragment fragment = new AddSchoolFriendFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("friendId", friendId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected AddSchoolFriendPresenter initPresenter() {
        return new AddSchoolFriendPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_school_friend;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        // rv_list is assigned before presenter setup, since setAdapter works on it directly.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
            rv_list.setAdapter(adapter);
            rv_list.setLayoutManager(layoutManager);
    }

    @Override
    public String getFriendId() {
        // Yields an empty string if the fragment was created without a friendId argument.
        return getArguments().getString("friendId", "");
    }

    @Override
    public void setCallBack(IUserCallBack callBack) {
        // Only stored for getCallBack. This fragment does not call it.
        this.callBack = callBack;
    }

    @Override
    public IUserCallBack getCallBack() {
        return callBack;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The inherited flag becomes true whatever menuVisible says, and then the base class
        // processes the call.
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }
}
