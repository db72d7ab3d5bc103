/*
 * Validates the new password typed in the view and, if it passes, sends it with the stored phone
 * number to the password model. The model's callback either reports success and closes the screen
 * or shows the failure message. verify() returns an empty string for valid input and a localized
 * error otherwise, and changePassword depends on that convention.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.ISetPasswordModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SetPasswordModelImpl;
import com.valteren.newchat.view.ISetPasswordView;

import java.util.regex.Pattern;

public class SetPasswordPresenter extends BasePresenterImpl<ISetPasswordView> {

    private ISetPasswordModel passwordModel;

    public SetPasswordPresenter(Context context) {
        super(context);
        passwordModel = new SetPasswordModelImpl(getContext());
    }

    public void changePassword(){
        // A non-empty result from verify() means the input was rejected, so no request is sent.
        if (!TextUtils.isEmpty(verify())){
            getView().showFailing(verify());
            return;
        }
        String phone = Constants.getUserInfo("phone_number",mContext);
        passwordModel.changePassword(phone, getView().getPassword(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isViewAttached()) {
                    getView().showFailing(getString(R.string.text_pwd_alter_success));
                    getView().finishActivity();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    public String verify(){
        if (!TextUtils.isEmpty(getView().getPassword())) {
            // matches() needs the whole password to fit: 6 to 18 characters from this class, so
            // "abc12" (5 characters) fails and "abc123" passes.
            Pattern p = Pattern.compile("[0-9a-zA-Z`~!@#$%^&*()_+-=]{6,18}");
            if (!p.matcher(getView().getPassword()).matches()){
                return getString(R.string.text_pwd_format_err);
            }
        } else {
            return getString(R.string.text_input_pwd);
        }
        return "";
    }
}
