/*
 * Shows a group list in a RecyclerView driven by GroupPresenter and opens GroupChatActivity when
 * asked. initSubViews finds the list and calls init, and the presenter then attaches its adapter
 * through setAdapter. onResume asks for the group list again on every resume, so the list is
 * reloaded each time the user comes back to this page.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.GroupPresenter;
import com.valteren.newchat.view.IGroupView;

/**
 * 分组
 *
 */

public class GroupFragment extends BaseFragment<IGroupView, GroupPresenter>implements IGroupView {

	private RecyclerView rv_list;
	
	public static GroupFragment instantiation(int position) {
		GroupFragment fragment = new GroupFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected GroupPresenter initPresenter() {
		return new GroupPresenter(mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_my_group;
	}

	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		
		// Must follow the findViewById above, because setAdapter writes into rv_list.
		mPresenter.init();
	}

	@Override
	public void onResume() {
		// The base fragment resumes first, and only then is the list requested again.
		super.onResume();
		// 获取分组数据
		mPresenter.getMyGroupList();
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public void jumpGroupChatActivity(Bundle bundle) {
		jumpActivity(GroupChatActivity.class,bundle);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}

}
