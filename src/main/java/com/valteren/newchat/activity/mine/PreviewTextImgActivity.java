/*
 * Shows one collected item, either text or an image, together with the collector's head picture,
 * name and collection date. The "isTxt" launch flag picks the mode. The presenter fills the screen
 * through setData and handles the delete tap. finishActivity returns RESULT_OK so the opener knows
 * the item was removed.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.CollectTextImgDetailBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.PreViewTextImgPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IPreViewTextImgView;

public class PreviewTextImgActivity extends BaseActivity<IPreViewTextImgView, PreViewTextImgPresenter> implements IPreViewTextImgView, View.OnClickListener {
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_content;
	private LinearLayout ll_delete;
	private TextView tv_date;
	private ImageView iv_content;

	@Override
	protected PreViewTextImgPresenter initPresenter() {
		return new PreViewTextImgPresenter(mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_preview_text_img;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initSubViews() {
		iv_head = findViewById(R.id.iv_user_head);
		tv_name = findViewById(R.id.tv_name);
		tv_content = findViewById(R.id.tv_content);
		tv_date = findViewById(R.id.tv_date);
		ll_delete = findViewById(R.id.ll_delete);
		iv_content = findViewById(R.id.iv_content);
		mPresenter.init();
	}

	@Override
	public void initListeners() {
		ll_delete.setOnClickListener(this);
	}

	@Override
	public boolean isPreViewTxt() {
		// A missing "isTxt" flag means image mode. The flag is re-read at every use, but it stays
		// the same because the bundle does not change.
		return getBundle().getBoolean("isTxt", false);
	}

	@Override
	public String getInfoId() {
		// The infoId falls back to "" when absent.
		return getBundle().getString("infoId", "");
	}

	@Override
	public void setData(CollectTextImgDetailBean bean) {
		LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(true), iv_head);
		tv_name.setText(bean.getName());
		// Text mode fills tv_content. Image mode loads the smaller image URL into iv_content with
		// rounded corners and the icon_img_bg placeholder, so bean.getImage() is touched only in
		// image mode.
		if (isPreViewTxt()) {
			tv_content.setText(bean.getContent());
		} else
			LoadImage.displayCorner(mContext, bean.getImage().getMin().getUrl(), R.mipmap.icon_img_bg, iv_content);

		// Both visibilities come from the same flag, so exactly one of the text and the image is
		// shown.
		tv_content.setVisibility(ViewUtils.getVisible(isPreViewTxt()));
		iv_content.setVisibility(ViewUtils.getVisible(!isPreViewTxt()));
		// The label, two spaces and the collection time in the yyyy/MM/dd pattern are joined into
		// one line.
		tv_date.setText(String.format("%s  %s", getResources().getString(R.string.text_collect_in), TimeUtils.getTime(bean.getCollectionTime(), "yyyy/MM/dd")));
	}

	@Override
	public void finishActivity() {
		// RESULT_OK tells the opener the item was uncollected; the collection list, for example,
		// deletes its row on RESULT_OK for request code 1000.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the delete area is handled; the presenter performs the uncollect call.
		if (v.getId() == R.id.ll_delete)
			mPresenter.disCollection();
	}
}
