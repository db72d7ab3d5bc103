/*
 * Lists FileBean entries in a vertical RecyclerView with divider lines and forwards taps to
 * DocumentBrowsePresenter. initData builds the layout manager and an adapter with no items, and
 * initSubViews attaches them and asks the presenter to load. The loaded list comes back through
 * setListData. An ICallBack supplied from outside is held here so the presenter can reach it
 * through getCallBack.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.DocumentBrowseAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.interfaces.ICallBack;
import com.valteren.newchat.presenter.DocumentBrowsePresenter;
import com.valteren.newchat.view.IDocumentBrowseView;

import java.util.List;

/**
 *
 * 文档浏览
 *
 */

public class DocumentBrowseFragment extends BaseFragment<IDocumentBrowseView, DocumentBrowsePresenter>implements IDocumentBrowseView {
	
	private RecyclerView rv_list;
	
	private LinearLayoutManager layoutManager;
	
	private DocumentBrowseAdapter mAdapter;
	
	/**
	 * Stays null until setCallBack is called; getCallBack returns whatever is stored at that
	 * moment.
	 */
	private ICallBack iCallBack;
	 
	public static DocumentBrowseFragment instantiation(int position) {
		DocumentBrowseFragment fragment = new DocumentBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected DocumentBrowsePresenter initPresenter() {
		return new DocumentBrowsePresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_document_browse;
	}
	
	@Override
	public void initData() {
		layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		// Starts with null data, so the list is empty until setListData supplies items.
		mAdapter = new DocumentBrowseAdapter(R.layout.item_document_browse,null);
	}

	@Override
	public void initSubViews() {
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		// Relies on initData having run first; otherwise the layout manager and adapter would
		// still be null here.
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(mAdapter);
		rv_list.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
		
		mPresenter.initData();
	}

	@Override
	public void initListeners() {
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
				// Passes the adapter's current backing list with the tapped index, so the
				// presenter reads the item from the same list that is on screen.
				mPresenter.onItemClick(mAdapter.getData(),position);
			}
		});
	}

	@Override
	public void setListData(List<FileBean> mItems) {
		// Replaces rather than appends, so each call drops the previous rows.
		mAdapter.setNewData(mItems);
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
