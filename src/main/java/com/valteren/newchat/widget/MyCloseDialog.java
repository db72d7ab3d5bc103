/*
 * Dialog hosting a slide captcha. onCreate sets the layout, then wires the Captcha listener and a
 * close button. A passed check dismisses the dialog and then reports true to the
 * IValiteSlideCallBack. A failed attempt reports false and leaves the dialog open for another try.
 */
package com.valteren.newchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IValiteSlideCallBack;
import com.valteren.newchat.widget.vertify.Captcha;
import com.valteren.newchat.widget.vertify.PictureVertifyView;

public class MyCloseDialog extends Dialog {

    private Context mContext;
    /**
     * Must be non-null, since both captcha callbacks call it unguarded.
     */
    private IValiteSlideCallBack lisner;
    private ImageView img_back;
    private Captcha captCha;
    private PictureVertifyView vertifyView;
    private boolean isResponse;
    private boolean isDown;

    public MyCloseDialog(Context context, int themeResId, IValiteSlideCallBack liscall) {
        super(context, themeResId);
        mContext = context;
        lisner = liscall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_slide_valite);
        img_back = (ImageView) findViewById(R.id.close);
        captCha = (Captcha) findViewById(R.id.captCha);
        // Both callbacks return null, and neither the elapsed time nor the failure count is
        // forwarded.
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // The dialog is dismissed before the result is reported, so the caller's handler
                // runs while the dialog is already closing.
                dismiss();
                lisner.getValite(true);
                return null;
            }

            @Override
            public String onFailed(int count) {
                lisner.getValite(false);
                return null;
            }
        });

        // Closing by this button reports nothing, so the caller gets neither a pass nor a failure.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
