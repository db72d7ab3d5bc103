/*
 * Handles the phone-verification step of a password reset. It requests an SMS code for the entered
 * number and runs a countdown before another code can be requested. authCode checks the number and
 * asks the view for permissions; only then does it call the login model, and the countdown starts
 * only after that request succeeds. The presenter is the countdown's listener, so onTick updates
 * the button text and onFinish restores the button. verify checks the number and the code and
 * returns a message for the first problem found, or an empty string when both pass.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.ISecurityVerityView;

import java.util.List;

public class SecurityVerityPresenter extends BasePresenterImpl<ISecurityVerityView> implements CountDown.CountDownListener {

    private ILoginNewModel loginNewModel;
    private CountDown countDown;

    public SecurityVerityPresenter(Context context) {
        super(context);
        loginNewModel = new LoginNewModelImpl(getContext());
        countDown = new CountDown();
        countDown.setDownListener(this);
    }

    public void authCode() {
        if(TextUtils.isEmpty(getView().getUserName())){
            getView().showFailing(getString(R.string.text_input_phone_number));
        } else if(getView().getUserName().length() < 11){
            getView().showFailing(getString(R.string.text_input_sure_phone_number));
        } else {
            getView().requestRunPermisssion(new IPermissionListener() {
                @Override
                public void onGranted() {
                    // The literal ResetPwd is sent with the number to the model's code request.
                    loginNewModel.authCode(getView().getUserName(), "ResetPwd", new OnResponseListener() {
                        @Override
                        public void onSuccess(Object bean) {
                            countDown.start();
                            getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));
                        }

                        @Override
                        public void onFailed(String msg, String tag) {
                            getView().showFailing(msg);
                        }
                    });
                }

                @Override
                public void onDenied(List<String> deniedPermission) {

                }
            });

        }
    }

    /**
     * Checks run in a fixed order: number present, number valid, code present, code at least 4
     * characters. Callers treat an empty result as meaning every check passed.
     */
    public String verify(){
        if(TextUtils.isEmpty(getView().getUserName())){
            return getString(R.string.text_input_phone_number);
        } else if(!StringUtils.isMobile(getView().getUserName())){
            return getString(R.string.text_input_sure_phone_number);
        } else if(TextUtils.isEmpty(getView().getAuthCode())){
            return getString(R.string.text_please_input_auth_code);
        } else if(getView().getAuthCode().length() < 4){
            return getString(R.string.text_please_input_sure_auth_code);
        } else {
            return "";
        }
    }

    @Override
    public void onTick(int millisUntilFinished) {
        // The value supplied by CountDown is printed as-is, followed by the text_agen_auth_code
        // string.
        getView().setTime(String.format("%d%s", millisUntilFinished, getContext().getResources().getString(R.string.text_agen_auth_code)));
    }

    @Override
    public void onFinish() {
        // Re-enables the code button and restores its colour and label once the countdown ends.
        getView().setCodeStatus(getContext().getResources().getColor(R.color.c_5bb287));
        getView().setCodeEnable(true);
        getView().setTime(getContext().getResources().getString(R.string.text_get_code));
    }
}
