/*
 * Guards the phone-number change behind a password check. init shows the stored telephone value
 * after passing it through StringUtils.replace with "****", 3 and 7. setShowPwd switches the
 * password field between visible and hidden text. jumpUpdatePhoneNumberActivity lets the view move
 * on only when the transformed input matches the stored password.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.PrepostUtil;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IPhoneNumberVerifyView;

public class PhoneNumberVerifyPresenter extends BasePresenterImpl<IPhoneNumberVerifyView> {

    /**
     * True while the password is shown as plain text; starting false makes the first tap reveal
     * it.
     */
    private boolean isShow = false;

    public PhoneNumberVerifyPresenter(Context context) {
        super(context);
    }

    public void init() {
        String phoneNumber = Constants.getUserInfo("telephone", getContext());
        getView().setPhoneNumber(StringUtils.
                replace(phoneNumber, "****", 3, 7));
    }

    public void setShowPwd() {
        if (isShow == false) {
            getView().setEyeImage(R.mipmap.eye);
            getView().setShowPwd(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            getView().setEyeImage(R.mipmap.eye_close);
            getView().setShowPwd(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Flipped only after the view is updated, so each branch acts on the state from before the
        // tap.
        isShow = !isShow;
    }

    public void jumpUpdatePhoneNumberActivity() {
        String pwd = getView().getPassword();
        if (TextUtils.isEmpty(pwd)) {
            getView().showFailing(getContext().getResources().
                    getString(R.string.text_input_pwd));
            return;
        } else {
            try {
                String sp_pwd = Constants.getUserInfo("pwd", getContext());
                // The typed password goes through PrepostUtil.prePost before the comparison, so
                // the stored "pwd" value has to hold the same transform of the password, not the
                // plain text.
                String md5_pwd = PrepostUtil.prePost(pwd);
                if (!sp_pwd.equals(md5_pwd)) {
                    getView().showFailing(getContext().getResources().
                            getString(R.string.text_error_pwd_try_input));
                    return;
                }
                getView().jumpUpdatePhoneNumberActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
