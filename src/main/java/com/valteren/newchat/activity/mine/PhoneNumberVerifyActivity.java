/*
 * Asks the user for the login password on the screen for changing their phone number, and shows
 * the current number. Clicks on the eye icon and the button go to the presenter. The presenter
 * pushes display changes back through setEyeImage, setShowPwd and setPhoneNumber, and reads the
 * entered text with getPassword.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.PhoneNumberVerifyPresenter;
import com.valteren.newchat.view.IPhoneNumberVerifyView;

public class PhoneNumberVerifyActivity extends BaseActivity<IPhoneNumberVerifyView, PhoneNumberVerifyPresenter> implements IPhoneNumberVerifyView, View.OnClickListener {
	private TextView tv_update_phoneNum;
	private EditText et_login_password;
	private ImageView iv_psw_eye;
	private Button btn_update_phone_number;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_phone_number_verify;
	}

	@Override
	protected PhoneNumberVerifyPresenter initPresenter() {
		return new PhoneNumberVerifyPresenter(mContext);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initSubViews() {
		tv_update_phoneNum = (TextView) findViewById(R.id.tv_update_phoneNum);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		iv_psw_eye = (ImageView) findViewById(R.id.iv_psw_eye);
		btn_update_phone_number = (Button) findViewById(R.id.btn_update_phone_number);
		mPresenter.init();
	}

	@Override
	public void initListeners() {
		iv_psw_eye.setOnClickListener(this);
		btn_update_phone_number.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_psw_eye) {
			// No toggle state is kept here; the activity only applies the input type and icon
			// handed to setShowPwd and setEyeImage.
			mPresenter.setShowPwd(
			);
		} else if (id == R.id.btn_update_phone_number) {
			mPresenter.jumpUpdatePhoneNumberActivity();
		}
	}

	@Override
	public void setEyeImage(int resId) {
		iv_psw_eye.setImageResource(resId);
	}

	@Override
	public void setShowPwd(int inputTypePwdVisible) {
		// Changing the input type moves the cursor. Selecting at the text length puts it back at
		// the end; for example, six characters place it at index 6.
		et_login_password.setInputType(inputTypePwdVisible);
		et_login_password.setSelection(et_login_password.getText().length());
	}

	@Override
	public void setPhoneNumber(String phoneNumber) {
		tv_update_phoneNum.setText(phoneNumber);
	}

	@Override
	public String getPassword() {
		// The raw field text is returned without trimming, and an empty field gives "".
		return et_login_password.getText().toString();
	}

	@Override
	public void jumpUpdatePhoneNumberActivity() {
		// Opens UpdatePhoneNumberActivity with no extras.
		jumpActivity(UpdatePhoneNumberActivity.class);
	}
}
