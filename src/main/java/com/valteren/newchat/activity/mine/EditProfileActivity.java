/*
 * Lets the user edit their own head picture, birthday and hometown. initSubViews binds the views
 * and starts the presenter. Each row click is routed to a presenter picker, and the presenter
 * writes values back through setData, setPicture, setAddress and setBirthday and reads them
 * through getAddress and getBirthday. setAlterPic records whether the picture changed, so that
 * finish can report RESULT_OK to the caller.
 */
package com.valteren.newchat.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.GenderType;
import com.valteren.newchat.presenter.EditProfilePresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.IEditProfileView;

public class EditProfileActivity extends BaseActivity<IEditProfileView, EditProfilePresenter> implements IEditProfileView, View.OnClickListener {

    private TextView tv_home_town, tv_birthday;
    private ImageView iv_head;
    private RelativeLayout ll_alter_head;
    private RelativeLayout ll_home_town, ll_birthday;

    /**
     * Written only through setAlterPic and read in finish; it starts false, so no result is set
     * unless the presenter reports a picture change.
     */
    private boolean isAlterPic = false;

    @Override
    protected EditProfilePresenter initPresenter() {
        return new EditProfilePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        iv_head = (ImageView) findViewById(R.id.iv_icon_head);
        tv_home_town = (TextView) findViewById(R.id.tv_home_town);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        ll_alter_head = findViewById(R.id.ll_alter_head);
        ll_home_town = findViewById(R.id.ll_home_town);
        ll_birthday = findViewById(R.id.ll_birthday);

        // The views must be bound before init, because the presenter's callbacks such as setData
        // write straight into these fields.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        ll_alter_head.setOnClickListener(this);
        ll_home_town.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
    }

    @Override
    public void setData(AccountInfoBean bean) {
        // An empty birthDate is mapped to 0 before formatting. Any other value must be a numeric
        // string, because Long.parseLong throws NumberFormatException otherwise.
        tv_birthday.setText(TimeUtils.getTime(TextUtils.isEmpty(bean.getBirthDate()) ? 0 : Long.parseLong(bean.getBirthDate()), "yyyy-MM-dd"));
        // The hometown is shown only when all three parts are present; for example, province A,
        // city B and county C display as "A-B-C". One empty part blanks the whole field.
        if (TextUtils.isEmpty(bean.getProvince()) || TextUtils.isEmpty(bean.getCity()) || TextUtils.isEmpty(bean.getCounty()))
            tv_home_town.setText("");
        else
            tv_home_town.setText(bean.getProvince() + "-" + bean.getCity() + "-" + bean.getCounty());
        // The fallback head image is chosen by comparing the gender with GenderType.MALE's value.
        LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(bean.getGender()
                .equals(GenderType.MALE.Value())), iv_head);
    }

    @Override
    public void setPicture(String url) {
        // After a picture change the fallback is always the male default, because true is passed
        // regardless of gender.
        LoadImage.displayCircle(mContext, url, Constants.getUserDefaultHead(true), iv_head);
    }

    @Override
    public void setSignature(String text) {
        //do nothing
    }

    /**
     * This screen has no signature field, so the getter returns an empty string and setSignature
     * ignores its input.
     */
    @Override
    public String getSignature() {
        return "";
    }

    @Override
    public void setAddress(String text) {
        tv_home_town.setText(text);
    }

    @Override
    public String getAddress() {
        // getAddress and getBirthday return the displayed text, so the presenter reads back
        // exactly what setData, setAddress or setBirthday last showed.
        return tv_home_town.getText().toString();
    }

    @Override
    public void setBirthday(String text) {
        tv_birthday.setText(text);
    }

    @Override
    public String getBirthday() {
        return tv_birthday.getText().toString();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void jumpSetSignatureActivity(Bundle bundle) {
        //do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alter_head:
                mPresenter.showAddPhotoMenu();
                break;
            case R.id.ll_birthday:
                mPresenter.showTimerSelector();
                break;
            case R.id.ll_home_town:
                mPresenter.showAddressSelector();
                break;
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when the picture was changed; otherwise the caller gets the
        // platform default of RESULT_CANCELED. finishActivity also passes through this override.
        if (isAlterPic)
            setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void setAlterPic(boolean isAlter) {
        isAlterPic = isAlter;
    }
}
