/*
 * Builds and immediately shows a two-button confirmation dialog from layout_group_transfer. The
 * cancel button dismisses it, while callers fill the text with setContent and attach the confirm
 * action with setSureClickListener. The dialog is only shown when the hosting activity is not
 * finishing.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;

public class MyCustomDialog {
    private AlertDialog alertDialog;

    private TextView tv_content;
    private Button btn_sure;
    private Button btn_cancel;

    public MyCustomDialog(Context context) {

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_group_transfer, null);

        // The cast needs an Activity context, and any other Context throws ClassCastException
        // here.
        Activity activity = (Activity) context;

        alertDialog = new AlertDialog.Builder(context, R.style.group_transfer).create();
        if (!activity.isFinishing()){
            alertDialog.show();
        }

        // the content view is set after show()
        alertDialog.setContentView(linearLayout);
        tv_content = (TextView) linearLayout.findViewById(R.id.tv_content);

        btn_sure = (Button) linearLayout.findViewById(R.id.btn_sure);
        btn_cancel = (Button) linearLayout.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns this so calls can chain, for example new MyCustomDialog(ctx).setContent(text)
     * followed by setSureClickListener.
     */
    public MyCustomDialog setContent(String content) {

        tv_content.setText(content);
        return this;
    }


    /**
     * The confirm button does not dismiss the dialog itself, and a null listener leaves the button
     * doing nothing.
     */
    public void setSureClickListener(final ISureClickListener clickListener) {

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

    }

    public interface ISureClickListener {
        void onClick();
    }
}
