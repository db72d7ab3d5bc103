/*
 * Shows a list in a RecyclerView and leaves loading, data and navigation to AttentionPresenter.
 * initSubViews finds the list and starts the presenter, and the adapter and layout manager come
 * back through setAdapter. The other view callbacks show or hide the loading animation, show
 * failure toasts, request runtime permissions and open PeopleDetailActivity with a bundle.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.presenter.AttentionPresenter;
import com.valteren.newchat.view.IAttentionView;

/**
 * 关注
 *
 */

public class AttentionFragment extends BaseFragment<IAttentionView, AttentionPresenter>implements IAttentionView {
	
	private RecyclerView rv_list;
	 
	/**
	 * Stores the page index under the "position" key of the argument bundle, so it is kept when
	 * the system re-creates the fragment.
	 */
	public static AttentionFragment instantiation(int position) {
		AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected AttentionPresenter initPresenter() {
		return new AttentionPresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_attention;
	}
	
	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		// With no item animator, rows are redrawn in place instead of animating when the adapter
		// refreshes individual items.
		rv_list.setItemAnimator(null);
		
		// The presenter is started only after rv_list is found, because setAdapter writes straight
		// into that view.
		mPresenter.init();
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter,RecyclerView.LayoutManager layoutManager) {
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public void jumpPeopleDetailActivity(Bundle bundle) {
		jumpActivity(PeopleDetailActivity.class,bundle);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void showLoading() {
		startLoadingAnim();
	}

	@Override
	public void hideLoading() {
		stopLoadingAnim();
	}

	@Override
	public void showFailing(String msg) {
		showToast(msg);
	}

	@Override
	public void requestRunPermisssion(IPermissionListener listener) {
		requestPermisssion(listener);
	}
	
}
