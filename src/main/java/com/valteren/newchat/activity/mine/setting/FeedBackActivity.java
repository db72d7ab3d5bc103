/*
 * Lets the user type feedback and contact details and send them from the top bar's right button. A
 * text watcher on the feedback field enables that button with colour c_24C789 while the field has
 * any text, and disables it with c_999999 when the field is empty. Pressing the button calls
 * mPresenter.feedBack(). The view exposes getMessage and getFeecBackContent, which both return the
 * feedback text, plus getContact and finishActivity.
 */
package com.valteren.newchat.activity.mine.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.FeedBackPresenter;
import com.valteren.newchat.view.IFeedBackView;
import com.valteren.newchat.widget.TopBarView;

/**
 * 反馈页面
 */
public class FeedBackActivity extends BaseActivity<IFeedBackView,FeedBackPresenter>
        implements IFeedBackView {

    private TopBarView topbar;

    private EditText et_feedback;
    private EditText et_contact_way;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter(mContext);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView)findViewById(R.id.topbar);
        et_feedback = (EditText)findViewById(R.id.et_feedback);
        et_contact_way = (EditText)findViewById(R.id.et_contact_way);

        // Comes after the three views are found, because any setTopBarRightColor call the
        // presenter makes writes to topbar.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, enables sending, and clearing the field
                // disables it again.
                if(s.length() >0){
                    topbar.setRightBtnClickEnable(true);
                    // getResources().getColor resolves the resource id to a colour value before it
                    // is passed on.
                    topbar.setRightBtnTextColor(getResources().getColor(R.color.c_24C789));
                }else{
                    topbar.setRightBtnTextColor(getResources().getColor(R.color.c_999999));
                    topbar.setRightBtnClickEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        topbar.setOnClickBtnRight(R.string.text_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.feedBack();
            }
        });
    }

    @Override
    public String getFeecBackContent() {
        // Returns the same text as getMessage, since both read et_feedback.
        return et_feedback.getText().toString();
    }

    @Override
    public void setTopBarRightColor(int colorId) {
        // colorId is passed through unchanged, unlike the watcher above, which resolves resource
        // ids first. Callers must therefore pass a colour value.
        topbar.setRightBtnTextColor(colorId);
    }

    @Override
    public String getMessage() {
        return et_feedback.getText().toString();
    }

    @Override
    public String getContact() {
        return et_contact_way.getText().toString();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
