/*
 * Page fragment that lists users in a RecyclerView, with the adapter and layout manager supplied
 * by AddAttentionPresenter. The fragment mostly holds state for the presenter. That state is the
 * friendId given at creation and an IUserCallBack set from outside, and the presenter reads both
 * back through getFriendId and getCallBack.
 */
package com.valteren.newchat.activity.address.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.interfaces.IUserCallBack;
import com.valteren.newchat.presenter.AddAttentionPresenter;
import com.valteren.newchat.view.IAddAttentionView;

/**
 * 功能：关注添加好友的fragment
 */
public class AddAttentionFragment extends BaseFragment<IAddAttentionView, AddAttentionPresenter> implements IAddAttentionView {


    private RecyclerView rv_list;
    private IUserCallBack callBack;

    /**
     * The page position and friend id are stored as arguments, so they survive the fragment being
     * re-created.
     */
    public static AddAttentionFragment instantiation(int position, String friendId) {
        AddAttentionFragment fragment = new AddAttentionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("friendId", friendId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected AddAttentionPresenter initPresenter() {
        return new AddAttentionPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_choose_attention;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        // rv_list is looked up before presenter setup, because setAdapter dereferences it.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public String getFriendId() {
        // Returns an empty string when no friendId argument was given.
        return getArguments().getString("friendId", "");
    }

    @Override
    public void setCallBack(IUserCallBack callBack) {
        // Kept only for getCallBack. The fragment itself never calls it.
        this.callBack = callBack;
    }

    @Override
    public IUserCallBack getCallBack() {
        return callBack;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The inherited flag is set to true whatever menuVisible is, and then the base class
        // handles the call as usual.
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }
}
