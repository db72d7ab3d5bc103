/*
 * Shows the details of one file message and lets the presenter drive it. The presenter reads the
 * message through getMessageBean and fills in the file name, title, download status and button
 * labels through the setters. A tap on the download button asks the presenter to download. On the
 * back key the presenter is told first, and finishActivity hands a message back to the caller.
 */
package com.valteren.newchat.activity.message;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.presenter.FileDetailPresenter;
import com.valteren.newchat.view.IFileDetailView;
import com.valteren.newchat.widget.TopBarView;

public class FileDetailActivity extends BaseActivity<IFileDetailView, FileDetailPresenter> implements IFileDetailView, View.OnClickListener {
    private TopBarView topbar;
    private Button btn_preview;
    private Button btn_down;
    private TextView tv_file_name, tv_down_status;

    @Override
    protected FileDetailPresenter initPresenter() {
        return new FileDetailPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_file_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = findViewById(R.id.topbar);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_down_status = findViewById(R.id.tv_down_status);
        btn_preview = findViewById(R.id.btn_preview);
        btn_down = findViewById(R.id.btn_down);

        // The presenter is started only after every view is looked up, because it may call the
        // setters, which use these fields at once.
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        btn_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_down:
                mPresenter.download();
                break;
        }
    }

    @Override
    public MessageBean getMessageBean() {
        // Reads the message the caller passed under the "bean" extra; finishActivity writes the
        // result back under the same key.
        return (MessageBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void setPreViewTxt(int resId) {
        btn_preview.setText(resId);
    }

    @Override
    public void setBtnDownTxt(String msg) {
        btn_down.setText(msg);
    }

    @Override
    public void setDownStatusTxt(int resId) {
        tv_down_status.setText(resId);
    }

    @Override
    public void setFileNameTxt(String filename) {
        tv_file_name.setText(filename);
    }

    @Override
    public void setTitleName(String title) {
        topbar.setTitle(title);
    }

    @Override
    public void finishActivity(MessageBean bean) {
        // Reuses the launching intent, so any other extras it carried go back to the caller along
        // with the message bean.
        Intent intent = getIntent();
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is routed to the presenter; every key, back included, still goes on to
        // the default handling below.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mPresenter.finishActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
