/*
 * Screen for editing a group's notice text. The current notice arrives in the launching bundle
 * under "notice" and is pre-filled into the edit box. The top bar's right button hands saving to
 * the presenter, and finishActivity returns the edited text to the caller as the activity result.
 */
package com.valteren.newchat.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.GroupNoticePresenter;
import com.valteren.newchat.view.IGroupNoticeView;
import com.valteren.newchat.widget.TopBarView;

/**
 * 群公告
 */

public class GroupNoticeActivity extends BaseActivity<IGroupNoticeView, GroupNoticePresenter> implements IGroupNoticeView {

    private TopBarView topbar;
    private EditText et_signature;

    @Override
    protected GroupNoticePresenter initPresenter() {
        return new GroupNoticePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_affiche;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        et_signature = (EditText) findViewById(R.id.et_signature);
        // getGroupNotice falls back to an empty string, so a launch without a "notice" extra shows
        // an empty box instead of failing.
        et_signature.setText(getGroupNotice());
    }

    @Override
    public void initListeners() {
        topbar.setOnClickBtnRight(R.string.text_ensure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.save();
            }
        });

    }

    @Override
    public String getRoomId() {
        return getBundle().getString("roomId", "");
    }

    @Override
    public String getGroupNotice() {
        return getBundle().getString("notice", "");
    }

    @Override
    public String getEtContent() {
        return et_signature.getText().toString();
    }

    @Override
    public void finishActivity() {
        // Reuses the launching intent, so the caller gets back its own extras with "notice"
        // overwritten by the box's current text, under RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("notice", getEtContent());
        setResult(RESULT_OK, intent);
        finish();
    }


}
