/*
 * Bottom-aligned input PopupWindow for writing a reply. showView inflates the layout, uses the
 * bean's prompt as the hint, shows the window over the parent view and opens the keyboard.
 * Pressing send with non-empty text stores the text in the bean, hands the bean to the
 * EditorCallback and dismisses. The popup, edit text and send button are recreated on each
 * showView, and dismiss clears mPopupWindow so the popup can be shown again.
 */
package com.valteren.newchat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.ReplyBean;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.widget.floatingediter.EditorCallback;

public class CustomPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mParentView;
    /**
     * Passed to the PopupWindow; the shorter constructor uses true so the edit text can receive
     * keyboard input.
     */
    private boolean focusable;
    private EditorCallback mEditorCallback;
    private EditText et_write;
    private TextView tv_send;
    private ReplyBean mBean;

    public CustomPopupWindow(View parentView, Context context, ReplyBean bean, EditorCallback callback) {
        this(parentView, context, true, bean, callback);
    }

    public CustomPopupWindow(View parentView, Context context, boolean focusable, ReplyBean bean, EditorCallback callback) {
        this.mContext = context;
        this.mParentView = parentView;
        this.focusable = focusable;
        this.mEditorCallback = callback;
        this.mBean = bean;
    }

    public void showView() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.activity_input, null);
        tv_send = content.findViewById(R.id.tv_send);
        et_write = content.findViewById(R.id.et_write);
        if (mBean != null && !TextUtils.isEmpty(mBean.getPrompt())) {
            et_write.setHint(mBean.getPrompt());
        }
        tv_send.setOnClickListener(this);

        mPopupWindow = new PopupWindow(content, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, focusable);
        // The optional listener's initView runs after the window object exists but before it is
        // shown.
        if (mPopupWindowListener != null) {
            mPopupWindowListener.initView();
        }
        // 0xffffff has a zero alpha byte, so this background is fully transparent while still
        // being a non-null drawable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Both calls set the same soft-input mode, so the later value is the one in effect: the
        // window resizes when the keyboard appears.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        // Routes dismissal back to onDismiss, which calls setBackgroundAlpha(1f).
        mPopupWindow.setOnDismissListener(this);
        DeviceUtils.showKeyboard(mContext);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float alpha) {
    }


    public void setOnPopupWindowListener(PopupWindowListener popupWindowListener) {
        this.mPopupWindowListener = popupWindowListener;
    }

    private PopupWindowListener mPopupWindowListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Empty text is ignored and the popup stays open; whitespace-only text is not
                // empty and passes through.
                if (TextUtils.isEmpty(et_write.getText().toString())) {
                    return;
                }
                // The bean may be null, as showView accepts; the content is then not stored.
                if (mBean != null) {
                    mBean.setContent(et_write.getText().toString());
                }
                // The callback receives the bean even when it is null; mEditorCallback itself must
                // be non-null.
                mEditorCallback.onSubmit(mBean);
                dismiss();
                break;
            default:
        }
    }

    public interface PopupWindowListener {
        void initView();
    }

    /**
     * 关闭popWindow
     */
    public void dismiss() {
        // Clearing the field after dismissing makes a second dismiss call do nothing.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
