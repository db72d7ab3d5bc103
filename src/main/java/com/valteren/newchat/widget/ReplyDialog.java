/*
 * The constructor only stores the bean and callback; onCreate builds the bottom window, shows the
 * bean's prompt as the hint and focuses the field. Send writes the text into that same bean,
 * passes it to the callback, then dismisses.
 */
package com.valteren.newchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.ReplyBean;
import com.valteren.newchat.widget.floatingediter.EditorCallback;

/**
 * Bottom comment box (the activity_input row) with the keyboard up. On send it writes the text
 * into the bean and hands it to the callback.
 */
public class ReplyDialog extends Dialog {
    private final ReplyBean mBean;
    private final EditorCallback mCallback;

    public ReplyDialog(Context context, ReplyBean bean, EditorCallback callback) {
        super(context, R.style.time_dialog);
        mBean = bean;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as the input row, held at the bottom by the gravity above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE raises the keyboard as the dialog shows, and ADJUST_RESIZE lets the
        // window sit above the keyboard instead of under it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText et_write = findViewById(R.id.et_write);
        // With an empty prompt, the hint from the layout stays.
        if (!TextUtils.isEmpty(mBean.getPrompt())) et_write.setHint(mBean.getPrompt());
        et_write.requestFocus();
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored and the box stays open.
                String content = et_write.getText().toString();
                if (TextUtils.isEmpty(content)) return;
                // The bean passed in is changed in place, so the caller's object carries the
                // content when onSubmit runs.
                mBean.setContent(content);
                mCallback.onSubmit(mBean);
                dismiss();
            }
        });
    }
}
