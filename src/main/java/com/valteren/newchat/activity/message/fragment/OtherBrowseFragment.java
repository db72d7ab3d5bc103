/*
 * Browses files with two RecyclerViews: a horizontal strip of path strings above a vertical,
 * divided list of FileBean entries, both driven by OtherBrowsePresenter. initData creates both
 * layout managers and both empty adapters, and initSubViews attaches them and starts loading. The
 * presenter updates the two lists separately through setListData and setListPathData. Tapping an
 * entry sends the current list and the index, while tapping a path item sends only its index.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.OtherBrowseAdapter;
import com.valteren.newchat.adapter.OtherBrowsePathAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.interfaces.ICallBack;
import com.valteren.newchat.presenter.OtherBrowsePresenter;
import com.valteren.newchat.view.IOtherBrowseView;

import java.util.List;

/**
 *
 * 其它浏览
 *
 */

public class OtherBrowseFragment extends BaseFragment<IOtherBrowseView, OtherBrowsePresenter>implements IOtherBrowseView {
	
	private RecyclerView rv_list;
	
	private RecyclerView rv_path;
	
	/**
	 * Used for the entry list below; the path strip has its own manager.
	 */
	private LinearLayoutManager layoutManager;
	
	private LinearLayoutManager pathLayoutManager;
	
	private OtherBrowseAdapter mAdapter;
	
	private OtherBrowsePathAdapter mAdapterPath;
	
	private ICallBack iCallBack;
	 
	public static OtherBrowseFragment instantiation(int position) {
		OtherBrowseFragment fragment = new OtherBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected OtherBrowsePresenter initPresenter() {
		return new OtherBrowsePresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_other_browse;
	}
	
	@Override
	public void initData() {
		layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		pathLayoutManager = new LinearLayoutManager(mContext);
		// Horizontal, so the path items sit in one row that scrolls sideways.
		pathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		
		mAdapterPath = new OtherBrowsePathAdapter(R.layout.item_other_browse_path,null);
		// Both adapters start with no data until the presenter pushes lists through the setters
		// below.
		mAdapter = new OtherBrowseAdapter(null);
	}

	@Override
	public void initSubViews() {
		rv_path = (RecyclerView) mView.findViewById(R.id.rv_path);
		rv_path.setLayoutManager(pathLayoutManager);
		rv_path.setAdapter(mAdapterPath);
		
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(mAdapter);
		// Only the entry list gets dividers; the path strip has none.
		rv_list.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
		
		mPresenter.initData();
	}

	@Override
	public void initListeners() {
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
				mPresenter.onItemClick(mAdapter.getData(),position);
			}
		});
		mAdapterPath.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
				// Only the tapped index is sent here, unlike entry taps, which also pass the
				// adapter's list.
				mPresenter.onItemPathClick(position);
			}
		});
	}
	
	@Override
	public void setListData(List<FileBean> mItems) {
		mAdapter.setNewData(mItems);
	}

	@Override
	public void setListPathData(List<String> mItems) {
		// Replaces the whole path strip on each call.
		mAdapterPath.setNewData(mItems);
	}

	@Override
	public ICallBack getCallBack() {
		return iCallBack;
	}

	@Override
	public void setCallBack(ICallBack callBack) {
		this.iCallBack = callBack;
	}

}
