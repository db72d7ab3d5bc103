/*
 * Lists the user's fans, or another list chosen by the launch "type", and opens a person's detail
 * page from it. The presenter builds the adapter and title and pushes them in through setAdapter
 * and setTopBarTitle. It reloads the data on every onStart.
 */
package com.valteren.newchat.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.adapter.FansAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.FansPresenter;
import com.valteren.newchat.view.IFansView;
import com.valteren.newchat.widget.TopBarView;

public class FansActivity extends BaseActivity<IFansView, FansPresenter> implements IFansView {
	private TopBarView topbar;
	private RecyclerView rv_list;

	@Override
	protected FansPresenter initPresenter() {
		return new FansPresenter(mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_fans;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initSubViews() {
		topbar = (TopBarView) findViewById(R.id.topbar);
		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		// The item animator is removed, so refreshing rows does not play change animations.
		rv_list.setItemAnimator(null);
		mPresenter.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list is fetched again each time the screen becomes visible, such as after returning
		// from a person's detail page.
		mPresenter.getFans();
	}

	@Override
	public void setAdapter(FansAdapter adapter, LinearLayoutManager manager) {
		rv_list.setLayoutManager(manager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public void setTopBarTitle(String title) {
		topbar.setTitle(title);
	}

	@Override
	public String getType() {
		// Bundle.getString returns null when the "type" key is absent, because no default is
		// given.
		return getBundle().getString("type");
	}

	@Override
	public void jumpPeopleDetailActivity(Bundle bundle) {
		jumpActivity(PeopleDetailActivity.class,bundle);
	}
}
