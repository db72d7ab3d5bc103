/*
 * Shows a list in a RecyclerView with a send button, both driven by PhotoPresenter. initSubViews
 * finds the views, adds item spacing and starts the presenter, which attaches its adapter through
 * setAdapter; the send button calls send. The view is refreshed through updateView both when reset
 * is called and when the page becomes visible to the user. An IPhotoCallBack set from outside is
 * kept here for the presenter to read.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.PhotoPresenter;
import com.valteren.newchat.view.IPhotoView;
import com.valteren.newchat.widget.SpaceItemDecoration;

/**
 * 拍照
 *
 */

public class PhotoFragment extends BaseFragment<IPhotoView, PhotoPresenter>implements IPhotoView {

	private RecyclerView rv_list;
	
	private ImageButton ib_send;
	
	// 照片选项回调
	private PhotoPresenter.IPhotoCallBack photoCallBack;
	
	public static PhotoFragment instantiation(int position) {
		PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected PhotoPresenter initPresenter() {
		return new PhotoPresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_photo;
	}

	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		ib_send = (ImageButton) mView.findViewById(R.id.btn_send);
		
		// item间距
		rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
		rv_list.addItemDecoration(new SpaceItemDecoration(5));
		
		// Runs after rv_list and ib_send are found, since setAdapter and setBtnBgDrawable write to
		// them.
		mPresenter.init();
	}

	@Override
	public void initListeners() {
		// Fails if called before initSubViews, because ib_send is assigned there.
		ib_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.send();
			}
		});
	}
	
	@Override
	public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
	}

	@Override
	public void reset() {
		// Same refresh as the one done when the page becomes visible.
		mPresenter.updateView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// setUserVisibleHint can arrive before the view exists, for example when a ViewPager
			// sets up a page off screen, so the refresh runs only once mView has been created.
			if(mView != null){
				mPresenter.updateView();
			}
		}
	}

	@Override
	public void setPhotoCallBack(PhotoPresenter.IPhotoCallBack callBack) {
		this.photoCallBack = callBack;
	}

	@Override
	public PhotoPresenter.IPhotoCallBack getCallBack() {
		return photoCallBack;
	}

	@Override
	public void setBtnBgDrawable(int resId) {
		// Changes the button's image content, not its background, despite the method name.
		ib_send.setImageResource(resId);
	}

}
