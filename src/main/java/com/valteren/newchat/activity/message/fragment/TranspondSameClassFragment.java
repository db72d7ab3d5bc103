/*
 * Shows another tab of forward targets, built the same way as the other forward tabs.
 * instantiation puts the position and message id into the arguments. initSubViews finds the list
 * and then starts the presenter, and the presenter's adapter and layout manager arrive through
 * setAdapter. Once forwarding completes, finishActivity ends the recent-chat and forward-to-friend
 * screens together.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.RecentChatActivity;
import com.valteren.newchat.activity.message.TranspondToFriendActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.TranspondSameClassPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.view.ITranspondSameClassView;

public class TranspondSameClassFragment extends BaseFragment<ITranspondSameClassView, TranspondSameClassPresenter> implements ITranspondSameClassView {
	private RecyclerView rv_list;

	public static TranspondSameClassFragment instantiation(int position, String msgBean) {
		TranspondSameClassFragment fragment = new TranspondSameClassFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("msgId", msgBean);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected TranspondSameClassPresenter initPresenter() {
		return new TranspondSameClassPresenter(mContext);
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
		// The list is looked up first because setAdapter writes into rv_list and this is the only
		// place the field is assigned.
		rv_list = mView.findViewById(R.id.rv_list);
		mPresenter.init(
		);
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
		rv_list.setLayoutManager(manager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public String getMsgBean() {
		return null;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// isMenuVisible is forced to true before the platform records the real menuVisible
		// argument.
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void finishActivity() {
		ActivityUtils.finishSingleActivityByClass(RecentChatActivity.class);
		ActivityUtils.finishSingleActivityByClass(TranspondToFriendActivity.class);
	}
}
