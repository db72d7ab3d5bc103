/*
 * Screen for publishing a new group notice made of body text and an optional link. Clicks on the
 * face and link icons are only forwarded to the presenter. The presenter then drives visibility
 * back through setFaceVisible and setLinkVisible, and can inspect the panels through getFaceView
 * and getLinkView. The create button asks the presenter to createNotify, which can read getRoomId,
 * getContent and getUrl before calling finishActivity.
 */
package com.valteren.newchat.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.GroupNotifyCreatePresenter;
import com.valteren.newchat.view.IGroupNotifyCreateView;
import com.valteren.newchat.widget.FaceRelativeLayout;
import com.valteren.newchat.widget.TopBarView;

/**
 * 发布群公告
 */

public class GroupNotifyCreateActivity extends BaseActivity<IGroupNotifyCreateView, GroupNotifyCreatePresenter> implements IGroupNotifyCreateView, View.OnClickListener {

    private TopBarView topbar;
    private EditText et_text;
    private EditText et_link;
    private ImageView iv_face;
    private ImageView iv_link;
    private FaceRelativeLayout face_layout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_notify_create;
    }

    @Override
    protected GroupNotifyCreatePresenter initPresenter() {
        return new GroupNotifyCreatePresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        et_text = (EditText) findViewById(R.id.et_text);
        et_link = (EditText) findViewById(R.id.et_link);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        iv_link = (ImageView) findViewById(R.id.iv_link);
        face_layout = (FaceRelativeLayout) findViewById(R.id.face_layout);
        // Binds the face panel to the body text field, so face input goes into et_text and never
        // into the link field.
        face_layout.setEditText(et_text);
    }

    @Override
    public void initListeners() {
        iv_face.setOnClickListener(this);
        iv_link.setOnClickListener(this);

        topbar.setOnClickBtnRight(getResources().getString(R.string.text_create), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.createNotify();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both icons share this activity as their listener, so the view id picks the action; any
        // other id does nothing.
        switch (view.getId())
        {
            case R.id.iv_face:
                mPresenter.setFaceShow();
                break;
            case R.id.iv_link:
                mPresenter.setLinkShow();
                break;
        }
    }

    @Override
    public void setLinkVisible(int visible) {
        // The value goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
        // or GONE.
        et_link.setVisibility(visible);
    }

    @Override
    public void setFaceVisible(int visible) {
        face_layout.setVisibility(visible);
    }

    @Override
    public View getLinkView() {
        return et_link;
    }

    @Override
    public View getFaceView() {
        return face_layout;
    }

    @Override
    public String getRoomId() {
        // No default value is given, so a missing "roomId" yields null.
        return getBundle().getString("roomId");
    }

    @Override
    public String getContent() {
        return et_text.getText().toString();
    }

    @Override
    public String getUrl() {
        // Returns the field's text even while the link field is hidden, and an empty string if it
        // was never filled.
        return et_link.getText().toString();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
