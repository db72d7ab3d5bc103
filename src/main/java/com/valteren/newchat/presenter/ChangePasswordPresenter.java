/*
 * Changes the user's password. verifyPwd checks the form against the locally saved encoded
 * password and basic rules; then, once permission is granted, the model sends the change for the
 * user stored under itcode. On success the new password is encoded and saved under the same "pwd"
 * key that verifyPwd reads, so later checks compare against it, and the screen closes.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IChangePasswordModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChangePasswordModelImpl;
import com.valteren.newchat.utils.PrepostUtil;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.IChangePasswordView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;

public class ChangePasswordPresenter extends BasePresenterImpl<IChangePasswordView> {

    private IChangePasswordModel changePasswordModel;

    public ChangePasswordPresenter(Context context) {
        super(context);
        changePasswordModel = new ChangePasswordModelImpl(getContext());
    }

    public void changePwd(){
        final String oldPwd = getView().getOldPwd();
        final String newPwd = getView().getNewPwd();
        // The confirmation is used only for validation and is not captured for the callback.
        String tryNewPwd = getView().getTryNewPwd();
        if(!verifyPwd(oldPwd, newPwd, tryNewPwd)) return;
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                getView().showLoading();
                changePasswordModel.changePwd(Constants.getUserInfo("itcode",getContext()), oldPwd, newPwd, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        try {
                            // If encoding or saving throws, the exception is only logged; loading
                            // is still hidden and the screen still closes.
                            SharedPreferencesUtils.getInstance(getContext()).put("pwd", PrepostUtil.prePost(newPwd));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getView().hideLoading();
                        getView().finishActivity();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().hideLoading();
                        getView().showFailing(msg);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    private boolean verifyPwd(String oldPwd, String newPwd, String tryNewPwd){
        String pwd = "";
        // Decodes the saved password; if decoding throws, pwd keeps its initial value and the
        // comparison below uses that.
        try { pwd = PrepostUtil.afterPost(Constants.getUserInfo("pwd",getContext())); } catch (Exception e) { e.printStackTrace(); }
        // The old-password match is checked before the empty checks, so a wrong old password
        // reports that error even when other fields are blank.
        if (!oldPwd.equals(pwd)) {
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_input_old_pwd_error,true);
            return false;
        }

        if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(tryNewPwd)){
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_input_pwd,true);
            return false;
        }

        // Both new entries must be at least 6 characters, e.g. "abc12" (5) is rejected before the
        // match check.
        if( newPwd.length() < 6 ||  tryNewPwd.length()<6){
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_pwd_not_rule,true);
            return false;
        }

        if(!newPwd.equals(tryNewPwd)){
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_pwd_inconsistent,true);
            return false;
        }

        // Last rule: the new password must differ from the old one.
        if(oldPwd.equals(newPwd)){
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_new_pwd_not_old_pwd,true);
            return false;
        }
        return true;
    }

}
