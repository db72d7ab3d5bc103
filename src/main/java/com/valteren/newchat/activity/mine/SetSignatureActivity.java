/*
 * Edits the user's signature text, with the presenter driving both ends. Once the views are bound,
 * init() gets the chance to fill the editor. The cancel and release buttons both go through the
 * presenter, which answers through finishActivity with the text to hand back. The starting
 * signature comes from the launch bundle, and the edited text is read straight from the field.
 */
package com.valteren.newchat.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SetSignaturePresenter;
import com.valteren.newchat.view.ISetSignatureView;
import com.valteren.newchat.widget.TopBarView;

public class SetSignatureActivity
        extends BaseActivity<ISetSignatureView, SetSignaturePresenter>
        implements ISetSignatureView {

    private TopBarView topbar;
    private EditText et_signature;

    @Override
    protected SetSignaturePresenter initPresenter() {
        return new SetSignaturePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_signature;
    }

    @Override
    public void initData() {
        // Nothing
    }

    @Override
    public void initSubViews() {
        topbar = findViewById(R.id.topbar);
        et_signature = findViewById(R.id.et_signature);

        // Must run after the views are found, because the presenter may call setEtContent, which
        // writes into et_signature.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        topbar.setOnClickBack(R.string.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.finishActivity();
            }
        });

        topbar.setOnClickBtnRight(R.string.text_release, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.release();
            }
        });
    }

    @Override
    public String getSignature() {
        // The default applies when the bundle has no "signature" entry or it maps to null, so this
        // never returns null.
        return getBundle().getString("signature", "");
    }

    @Override
    public void setEtContent(String signature) {
        et_signature.setText(signature);
        // Puts the cursor after the last character; the length comes from the same string just
        // set, so the index is always in range.
        et_signature.setSelection(signature.length());
    }

    @Override
    public void finishActivity(String content) {
        // Only non-empty text is returned, under result code 1000 on the launching intent.
        // Otherwise no result is set and the caller receives Android's default cancelled result.
        if (!TextUtils.isEmpty(content)) {
            Intent intent = getIntent();
            intent.putExtra("signature", content);
            setResult(1000, intent);
        }

        finish();
    }

    @Override
    public String getSignatureContent() {
        return et_signature.getText().toString();
    }
}
