/*
 * Backs the settings screen: it shows the version prefixed with V, forwards to the notification
 * settings, and logs out after a confirmation dialog. Logout starts device deregistration and the
 * server logout. Both server callbacks lead to clearLogin, which wipes the stored preferences,
 * clears the push alias, hides loading and closes the screen.
 */
package com.valteren.newchat.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IHomeModel;
import com.valteren.newchat.model.ISettingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeModelImpl;
import com.valteren.newchat.model.impl.SettingModelImpl;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.ISettingView;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Settings: app version, entry to the notification settings and logging out.
 */
public class SettingPresenter extends BasePresenterImpl<ISettingView> {

    private ISettingModel settingModel;
    private IHomeModel homeModel;

    public SettingPresenter(Context context) {
        super(context);
        settingModel = new SettingModelImpl(getContext());
        homeModel = new HomeModelImpl(getContext());
    }

    public void setCurrentVersion() {
        getView().setCurrentVersion("V" + DeviceUtils.getVersion(getContext()));
    }

    public void jumpNewMsgNotifyActivity() {
        getView().jumpNewMsgNotifyActivity();
    }

    public void showDialog() {
        // The dialog is built on the presenter's context, which must be an Activity for a dialog
        // to show.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.text_prompt))
                .setMessage(getString(R.string.text_prompt_logout))
                .setPositiveButton(getString(R.string.text_ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(getString(R.string.text_cancel), null)
                .show();
    }

    /**
     * The device is deregistered and the session closed on the server while the token is still
     * stored; then the local session and push alias are dropped, whatever the server answered.
     */
    private void logout() {
        getView().showLoading();
        // No callback is given, so its completion is not awaited before the logout request.
        homeModel.deregisterDevice();
        // The user's itcode and the push registration id tell the server which device is signing
        // out.
        settingModel.loginout(Constants.getUserInfo("itcode", getContext()), JPushInterface.getRegistrationID(getContext()), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                clearLogin();
            }

            @Override
            public void onFailed(String msg, String tag) {
                // Failure also clears the local login, so the user is never left signed in after
                // confirming.
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        SharedPreferencesUtils.getInstance(getContext()).clear();
        // The alias is set to an empty string and the callback ignores the result.
        JPushInterface.setAlias(getContext().getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
        getView().hideLoading();
        // Closing comes last, after loading is hidden.
        getView().finishActivity();
    }
}
