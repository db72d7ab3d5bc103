/*
 * Lets the user enter or edit a group name, with CreateGroupNamePresenter setting the title, the
 * initial text and the right button's label, colour and enabled state. Every text change reports
 * to the presenter whether the field is non-empty, and the right button's click is passed on to
 * the presenter. On finish, the entered name goes back to the caller as the "groupName" extra with
 * RESULT_OK.
 */
package com.valteren.newchat.activity.address;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.CreateGroupNamePresenter;
import com.valteren.newchat.view.ICreateGroupNameView;
import com.valteren.newchat.widget.TopBarView;

/**
 *创建群名称
 */

public class CreateGroupNameActivity extends BaseActivity<ICreateGroupNameView, CreateGroupNamePresenter> implements ICreateGroupNameView {
    private TopBarView topbar;
    private EditText et_name;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected CreateGroupNamePresenter initPresenter() {
        return new CreateGroupNamePresenter(mContext);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        et_name = (EditText) findViewById(R.id.et_name);
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports true for any text of length 1 or more and false once the field is empty,
                // letting the presenter enable or disable the right button.
                mPresenter.sendChange(et_name.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setEtContent(String content) {
        // setText also fires the text watcher once it is registered, so filling the field in code
        // updates the button state too.
        et_name.setText(content);
    }

    @Override
    public String getEtContent() {
        return et_name.getText().toString();
    }

    @Override
    public void setGroupName(String groupName) {
        et_name.setText(groupName);
    }

    @Override
    public String getGroupName() {
        // When a bundle exists but lacks the key, Bundle.getString returns null rather than "".
        if (getBundle() != null)
            return getBundle().getString("groupName");
        else
            return "";
    }

    @Override
    public String getGroupId() {
        if (getBundle() != null)
            return getBundle().getString("groupId");
        else
            return "";
    }

    @Override
    public void setTopBarBtnClick(int topBarViewRightTxt) {
        // The button text is a string resource chosen by the presenter; clicks are forwarded to
        // the presenter rather than handled here.
        topbar.setOnClickBtnRight(topBarViewRightTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClick();
            }
        });
    }

    @Override
    public void setTitleName(int titleName) {
        topbar.setTitle(titleName);
    }

    @Override
    public void finishActivity() {
        // Reuses the launching intent, so its existing extras travel back along with the updated
        // "groupName".
        Intent i = getIntent();
        i.putExtra("groupName", getEtContent());
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void setRightTextColor(int rightTextColor) {
        topbar.setRightBtnTextColor(rightTextColor);
    }

    @Override
    public void setRightClickEnable(boolean enable) {
        topbar.setRightBtnClickEnable(enable);
    }
}
