/*
 * Shows the tab of forward targets for this contact group, following the same pattern as the other
 * forward tabs. The factory packs the position and message into arguments under the key "msgBean".
 * initSubViews binds the list and starts the presenter, which installs its adapter through
 * setAdapter and reads the message through getMsgBean. finishActivity closes the recent-chat and
 * forward-to-friend screens after forwarding.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.RecentChatActivity;
import com.valteren.newchat.activity.message.TranspondToFriendActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.TranspondSchoolFriendPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.view.ITranspondSchoolFriendView;

public class TranspondSchoolFriendFragment extends BaseFragment<ITranspondSchoolFriendView, TranspondSchoolFriendPresenter> implements ITranspondSchoolFriendView {
	private RecyclerView rv_list;

	public static TranspondSchoolFriendFragment instantiation(int position, String msgBean) {
		TranspondSchoolFriendFragment fragment = new TranspondSchoolFriendFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		// This tab stores the message under "msgBean" rather than "msgId", so getMsgBean has to
		// read the same key.
		bundle.putString("msgBean", msgBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected TranspondSchoolFriendPresenter initPresenter() {
		return new TranspondSchoolFriendPresenter(mContext);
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
		rv_list = mView.findViewById(R.id.rv_list);
		mPresenter.init();
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
		// Here the adapter is attached before the layout manager. A RecyclerView skips layout
		// until both are present, so no rows appear before the second call.
		rv_list.setAdapter(adapter);
		rv_list.setLayoutManager(manager);
	}

	@Override
	public String getMsgBean() {
		return getArguments().getString("msgBean");
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// The flag is forced to true regardless of menuVisible, and the argument is then passed on
		// to the platform unchanged.
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void finishActivity() {
		ActivityUtils.finishSingleActivityByClass(RecentChatActivity.class);
		ActivityUtils.finishSingleActivityByClass(TranspondToFriendActivity.class);
	}
}
