/*
 * Handles a hold-to-record button: touch events on it start, track and stop recording through
 * RecordPresenter. The presenter sends feedback back into the view through setProgress,
 * setProgressBackground, setIbImgStatus and setPromptTxt, and can reach the button itself via
 * getIbView. An IRecordCallBack set from outside is stored for the presenter to read back through
 * getCallBack.
 */
package com.valteren.newchat.activity.message.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.RecordPresenter;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IRecordView;

/**
 * 录音
 *
 */

public class RecordFragment extends BaseFragment<IRecordView, RecordPresenter>implements IRecordView,View.OnTouchListener {

	private ImageButton ib_record;
	
	private ProgressBar pb_bar;
	
	private TextView tv_prompt;
	
	// 录音回调
	private RecordPresenter.IRecordCallBack recordCallBack;
	
	public static RecordFragment instantiation(int position) {
		RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	protected RecordPresenter initPresenter() {
		return new RecordPresenter(mContext);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_record;
	}
	
	@Override
	public void initData() {}

	@Override
	public void initSubViews() {
		ib_record = (ImageButton) mView.findViewById(R.id.ib_record);
		pb_bar = (ProgressBar) mView.findViewById(R.id.pb_bar);
		tv_prompt = (TextView) mView.findViewById(R.id.tv_prompt);
		// The three views are found before init, since the presenter's setters write straight into
		// them.
		mPresenter.init();
	}

	@Override
	public void initListeners() {
		// The fragment itself is the listener, so every touch on the button arrives in onTouch.
		ib_record.setOnTouchListener(this);
	}
	
	@Override
	public void setProgress(int progress) {
		pb_bar.setProgress(progress);
	}

	@Override
	public void setProgressBackground(int resId) {
		pb_bar.setProgressDrawable(getResources().getDrawable(resId));
	}

	@Override
	public void setIbImgStatus(int resId) {
		ib_record.setImageResource(resId);
	}

	@Override
	public void setPromptTxt(String text) {
		tv_prompt.setText(text);
	}
	
	@Override
	public ImageButton getIbView() {
		return ib_record;
	}

	@Override
	public void setRecordCallBack(RecordPresenter.IRecordCallBack callBack) {
		this.recordCallBack = callBack;
	}

	@Override
	public RecordPresenter.IRecordCallBack getCallBack() {
		return recordCallBack;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Any other view falls straight through to return false.
		if(view.getId() == R.id.ib_record){
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recording starts only when the external storage directory exists; otherwise
					// a toast is shown and this touch returns at once without starting.
					if (Environment.getExternalStorageDirectory().exists()) { // 外部存储可用
						mPresenter.startRecored();
						LogUtils.e("ACTION_DOWN");
					} else {
						showToast(mContext.getResources().getString(R.string.text_no_sdcard));
						return false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtils.e("ACTION_MOVE");
					// The raw event is passed on, so the presenter can read the finger position
					// while the button is held.
					mPresenter.actionMove(event);
					break;
				// CANCEL falls through to UP, so a gesture taken over by a parent view stops
				// recording just like a normal release.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: 
					// 松开停止录音
					LogUtils.e("ACTION_UP");
					mPresenter.stopRecored();
					break;
			}
		}
		// Returning false lets the ImageButton's own touch handling run as well, which keeps its
		// pressed state and keeps the rest of the gesture coming here.
		return false;
	}
	
}
