/*
 * Shows one tab of contacts that a message can be forwarded to. The static factory stores the tab
 * position and message id in the fragment arguments. initSubViews binds the list and starts the
 * presenter, which supplies its adapter through setAdapter and reads the message id back through
 * getMsgBean. When forwarding is done, finishActivity closes both the recent-chat screen and the
 * forward-to-friend screen.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.RecentChatActivity;
import com.valteren.newchat.activity.message.TranspondToFriendActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.TranspondAttentionPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.view.ITranspondAttentionView;

public class TranspondAttentionFragment extends BaseFragment<ITranspondAttentionView, TranspondAttentionPresenter> implements ITranspondAttentionView {
	private RecyclerView rv_list;

	/**
	 * Values in the arguments bundle survive when the fragment is re-created, unlike fields.
	 * getMsgBean reads back the "msgId" key written here.
	 */
	public static TranspondAttentionFragment instantiation(int position, String msgBean) {
		TranspondAttentionFragment fragment = new TranspondAttentionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("msgId", msgBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected TranspondAttentionPresenter initPresenter() {
		return new TranspondAttentionPresenter(mContext);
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
		// rv_list must be assigned before mPresenter.init(), because setAdapter dereferences it
		// and nothing else in this class sets it.
		rv_list = mView.findViewById(R.id.rv_list);
		mPresenter.init();
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
		rv_list.setLayoutManager(manager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public String getMsgBean() {
		return getArguments().getString("msgId");
	}

	@Override
	public void finishActivity() {
		ActivityUtils.finishSingleActivityByClass(RecentChatActivity.class);
		ActivityUtils.finishSingleActivityByClass(TranspondToFriendActivity.class);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// The base-class isMenuVisible flag is set to true whatever value arrives, and then the
		// platform receives the real menuVisible value.
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}
}
