/*
 * Form for creating an activity post: description, people count, time toggle, entry deadline,
 * target group, check mode and a cover photo. CreatePresenter-side logic drives it: the presenter
 * fills the fields through the setters, picks values when a row is tapped, and reads them back
 * through the getters. Every click, including the top bar's publish and cancel buttons, goes to
 * one onClick that dispatches by view id. A successful publish ends the screen with result code
 * 200.
 */
package com.valteren.newchat.activity.address;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.CreateTeamPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.view.ICreateTeamView;
import com.valteren.newchat.widget.TopBarView;

/**
 *创建活动
 */

public class CreateTeamActivity extends BaseActivity<ICreateTeamView, CreateTeamPresenter> implements ICreateTeamView, View.OnClickListener {


    private TopBarView mTobar;
    private EditText mEdContent;
    private ImageView tvHuanyige;
    private LinearLayout llPeopleNum;
    private ToggleButton tbActionTime;
    private LinearLayout llActionTime;
    private LinearLayout llEntryDeadline;
    private LinearLayout llGrouupObject;
    private LinearLayout llGroupCheck;
    private ImageView ivBack;
    private TextView tvEntryDeadline;
    private TextView tvGrouupObject;
    private TextView tvGroupCheck;
    private EditText tvPeopleNum;

    @Override
    protected CreateTeamPresenter initPresenter() {
        return new CreateTeamPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_team;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        mTobar = (TopBarView) findViewById(R.id.topbar);
        mEdContent = (EditText) findViewById(R.id.et_content);
        tvHuanyige = (ImageView) findViewById(R.id.tv_huanyige);
        ivBack = (ImageView) findViewById(R.id.iv_photo);
        llPeopleNum = (LinearLayout) findViewById(R.id.ll_people_num);
        llActionTime = (LinearLayout) findViewById(R.id.ll_action_time);
        llEntryDeadline = (LinearLayout) findViewById(R.id.ll_entry_deadline);
        llGrouupObject = (LinearLayout) findViewById(R.id.ll_group_object);
        llGroupCheck = (LinearLayout) findViewById(R.id.ll_group_check);
        tbActionTime = (ToggleButton) findViewById(R.id.tb_action_time);
        tvPeopleNum = (EditText) findViewById(R.id.tv_people_num);
        tvEntryDeadline = (TextView) findViewById(R.id.tv_entry_deadline);
        tvGrouupObject = (TextView) findViewById(R.id.tv_grouup_object);
        tvGroupCheck = (TextView) findViewById(R.id.tv_group_check);
        // Places the cursor after any text already in the people-count field.
        tvPeopleNum.setSelection(tvPeopleNum.length());
        // The activity is its own listener for both top bar buttons, so their clicks reach onClick
        // under btn_right and btn_back.
        mTobar.setOnClickBtnRight(R.string.fabiao,this);
        mTobar.setRightBtnTextColor(getResources().getColor(R.color.text3));
        mTobar.setOnClickBack(R.string.text_cancel,this);
        mTobar.setBackColor(getResources().getColor(R.color.c_333333));
        // Presenter setup comes after all views are found, because the presenter writes into them
        // through the setters below.
        mPresenter.init();
        mPresenter.initTime();
        mTobar.setTitleStyle(1);
    }

    @Override
    public void initListeners() {
        llActionTime.setOnClickListener(this);
        llEntryDeadline.setOnClickListener(this);
        llGroupCheck.setOnClickListener(this);
        llGrouupObject.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvHuanyige.setOnClickListener(this);
    }


    @Override
    public void setPeopleNum(String peopleNum) {
        tvPeopleNum.setText(peopleNum);
    }

    @Override
    public void setActionTime(boolean b) {
        tbActionTime.setChecked(b);
    }

    @Override
    public void setEntryDeadline(String entryDeadline) {
        tvEntryDeadline.setText(entryDeadline);
    }

    @Override
    public String getEntryDeadline() {
        return tvEntryDeadline.getText().toString();
    }

    @Override
    public void setGroupObject(String object) {
        tvGrouupObject.setText(object);
    }

    @Override
    public void setGroupCheck(String groupCheck) {
        tvGroupCheck.setText(groupCheck);
    }

    @Override
    public void setContent(String centent) {
        // The presenter's text goes into the hint, not the field, so the user sees it as a
        // suggestion that typing replaces.
        mEdContent.setHint(centent);
    }

    @Override
    public String getContent() {
        // Falls back to the hint when nothing is typed; for example, an empty field with hint "X"
        // returns "X", while typed text "Y" returns "Y".
        return TextUtils.isEmpty(mEdContent.getText().toString())?mEdContent.getHint().toString():mEdContent.getText().toString();
    }

    @Override
    public String getPeopleNum() {
        return tvPeopleNum.getText().toString();
    }

    @Override
    public boolean getActionTime() {
        return tbActionTime.isChecked();
    }

    @Override
    public String getObject() {
        return tvGrouupObject.getText().toString();
    }

    @Override
    public String getCheck() {
        return tvGroupCheck.getText().toString();
    }

    @Override
    public void setImage(PhotoInfo photoInfo) {
        // Loads the chosen photo's local path into the cover image, with icon_publish passed as
        // the image resource.
        LoadImage.displayLocal(this,photoInfo.getPhotoPath(),R.mipmap.icon_publish,ivBack);
    }

    @Override
    public void setResultActivity() {
        // Uses result code 200 rather than RESULT_OK, so the caller must check for 200.
        setResult(200);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_photo:
                mPresenter.showAddPhotoMenu();
                break;
            case R.id.btn_right:
                // Publishing starts with the presenter's MD5 check on the file rather than a
                // direct submit.
                mPresenter.checkFileMD5();
                break;
            case R.id.ll_action_time:
                mPresenter.selectActionTime();
                break;
            case R.id.ll_entry_deadline:
                mPresenter.selectEntryDeadline();
                break;
            case R.id.ll_group_object:
                mPresenter.selectObject();
                break;
            case R.id.ll_group_check:
                mPresenter.selectCheck();
                break;
            case R.id.tv_huanyige:
                // The image at tv_huanyige asks the presenter for a description, which reaches the
                // screen as the hint through setContent.
                mPresenter.setDescribe();
                break;
        }
    }
}
