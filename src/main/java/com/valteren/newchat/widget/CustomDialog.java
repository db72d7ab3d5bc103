/*
 * Builds and shows a small prompt dialog with a check or mark icon and a string-resource message,
 * optionally dismissing itself after 800 ms. The dialog is shown before its content view is set.
 * It is shown or dismissed only while the activity is not finishing.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.DisplayUtil;

public class CustomDialog {
    public enum StyleEnum {
        complete,
        prompt
    }

    /**
     * context must be an Activity, since it is cast for the isFinishing checks; tipsEnum is a
     * string resource id handed to setText(int).
     */
    public static AlertDialog showPromptDialog(Context context, StyleEnum style, int tipsEnum, boolean autoDismiss) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_prompt_dialog, null);
        final Activity activity = (Activity) context;
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
        if (!activity.isFinishing()) {
            // The content view is set after show because an AlertDialog installs its own content
            // when shown.
            alertDialog.show();
        }
        int screenWitch = DisplayUtil.getScreenDispaly(context)[0];
        // Horizontal padding is a quarter of the screen width on each side, converted by px2dip; a
        // 1080 px screen gives 270 before conversion.
        rootView.setPadding(DisplayUtil.px2dip(context, screenWitch / 4), 0,
                DisplayUtil.px2dip(context, screenWitch / 4), 0);
        alertDialog.setContentView(rootView);
        ImageView iv_prompt_img = (ImageView) rootView.findViewById(R.id.iv_prompt_img);
        TextView tv_prompt_text = (TextView) rootView.findViewById(R.id.tv_prompt_text);
        if (style.equals(StyleEnum.complete)) {
            iv_prompt_img.setImageResource(R.mipmap.register_check_white);
        } else {
            iv_prompt_img.setImageResource(R.mipmap.register_mark_white);
        }
        tv_prompt_text.setText(tipsEnum);
        if (autoDismiss) {
            // The Handler binds to the calling thread's looper, so this must run on a looper
            // thread such as the main thread; the delayed dismissal rechecks isFinishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        alertDialog.dismiss();
                    }
                }
            }, 800);
        }
        return alertDialog;
    }
}
