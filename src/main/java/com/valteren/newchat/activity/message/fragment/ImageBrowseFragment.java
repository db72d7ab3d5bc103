/*
 * Shows AlbumBean items in a three-column grid and forwards taps to ImageBrowsePresenter. initData
 * creates the grid manager and an empty adapter, initSubViews attaches them and starts the
 * presenter, and the presenter fills the grid through setListData. The fragment also gives the
 * presenter its own LoaderManager and a stored ICallBack through the view interface.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ImageBrowseAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.AlbumBean;
import com.valteren.newchat.interfaces.ICallBack;
import com.valteren.newchat.presenter.ImageBrowsePresenter;
import com.valteren.newchat.view.IImageBrowseView;

import java.util.List;

/**
 *
 * 图片浏览
 *
 */

public class ImageBrowseFragment extends BaseFragment<IImageBrowseView, ImageBrowsePresenter>implements IImageBrowseView {
	
	private RecyclerView rv_list;
	
	private GridLayoutManager layoutManager;
	
	private ImageBrowseAdapter mAdapter;
	
	private ICallBack iCallBack;
	 
	public static ImageBrowseFragment instantiation(int position) {
		ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected ImageBrowsePresenter initPresenter() {
		return new ImageBrowsePresenter(mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_image_browse;
	}

	@Override
	public void initData() {
		// Three cells per row, so for example 7 items fill rows of 3, 3 and 1.
		layoutManager = new GridLayoutManager(mContext, 3);
		
		mAdapter = new ImageBrowseAdapter(R.layout.item_image_browse,null);
	}

	@Override
	public void initSubViews() {
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(mAdapter);
		
		// Loading starts only after the adapter is attached, so items pushed back through
		// setListData land in a list that is already on screen.
		mPresenter.initData();
	}

	@Override
	public void initListeners() {
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
				// Hands over the adapter's live list and the tapped index rather than a single
				// item.
				mPresenter.setOnItemClick(mAdapter.getData(),position);
			}
		});
	}

	@Override
	public void setListData(List<AlbumBean> mItems) {
		mAdapter.setNewData(mItems);
	}
	
	@Override
	public LoaderManager getLoadermanagment() {
		// Returns this fragment's LoaderManager, so loaders started through it are tied to this
		// fragment's lifecycle.
		return getLoaderManager();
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
