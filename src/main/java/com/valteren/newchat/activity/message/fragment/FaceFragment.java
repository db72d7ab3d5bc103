/*
 * Hosts a FaceRelativeLayout and hands it an EditText supplied by the caller through setEtView.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.FacePresenter;
import com.valteren.newchat.view.IFaceView;
import com.valteren.newchat.widget.FaceRelativeLayout;

/**
 * 表情
 *
 */

public class FaceFragment extends BaseFragment<IFaceView, FacePresenter>implements IFaceView {

	private FaceRelativeLayout face_layout;
	
	private EditText mEditText;
	
	public static FaceFragment instantiation(int position) {
		FaceFragment fragment = new FaceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected FacePresenter initPresenter() {
		return new FacePresenter(mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_face;
	}

	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		face_layout = (FaceRelativeLayout) mView.findViewById(R.id.face_layout);
		// Passes the field as it is at this moment, so setEtView has to be called before the view
		// is built; a later setEtView only changes mEditText.
		face_layout.setEditText(mEditText);
	}

	@Override
	public void setEtView(EditText editText) {
		this.mEditText = editText;
	}

}
