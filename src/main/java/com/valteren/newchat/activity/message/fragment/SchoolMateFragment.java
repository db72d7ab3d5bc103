/*
 * Shows a people list through SchoolMatePresenter, with an empty-state view that switches between
 * a network form and a no-data form. initSubViews finds the list and the empty view and starts the
 * presenter. The presenter attaches its adapter through setAdapter and shows or hides the empty
 * view through setEmptyVisible. Navigation opens PeopleDetailActivity with a bundle or
 * ClassMateActivity with none.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.ClassMateActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.SchoolMatePresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.ISchoolMateView;
import com.valteren.newchat.widget.ViewEmpty;

/**
 * 校友
 *
 */

public class SchoolMateFragment extends BaseFragment<ISchoolMateView, SchoolMatePresenter>implements ISchoolMateView {
	
	private RecyclerView rv_list;
	
	private View empty;
	 
	public static SchoolMateFragment instantiation(int position) {
		SchoolMateFragment fragment = new SchoolMateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected SchoolMatePresenter initPresenter() {
		return new SchoolMatePresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_school_mate;
	}
	
	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		// setEmptyVisible uses this view, so it is looked up before the presenter starts.
		empty = mView.findViewById(R.id.empty);
		mPresenter.init();
	}

	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
	}
	
	@Override
	public void setEmptyVisible(boolean visible,boolean isNetwork) {
		// isNetwork picks one of two setups: true gives the wifi icon, the network message and a
		// listener that reloads through getSchoolMateList; false gives the attention icon, the
		// alumnus message and no listener, so only the network form offers a retry tap.
		ViewEmpty.setEmpty(empty,isNetwork ? R.mipmap.icon_empty_wifi : R.mipmap.icon_empty_attention,isNetwork ? R.string.text_empty_network : R.string.text_empty_alumnus,isNetwork ? new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPresenter.getSchoolMateList();
			}
		} : null);
		// Visibility is set after the content, and ViewUtils.getVisible turns the boolean into the
		// visibility value passed to setVisibility.
		empty.setVisibility(ViewUtils.getVisible(visible));
	}

	@Override
	public void jumpPeopleDetailActivity(Bundle bundle) {
		jumpActivity(PeopleDetailActivity.class,bundle);
	}

	@Override
	public void jumpClassMateActivity() {
		jumpActivity(ClassMateActivity.class);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		isMenuVisible = true;
		super.setMenuVisibility(menuVisible);
	}
	
}
