package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.IExitActivityView;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Forced logout after the account signed in on another device.
 */
public class ExitActivityPresenter extends BasePresenterImpl<IExitActivityView> {

    public ExitActivityPresenter(Context context) {
        super(context);
    }

    /**
     * Signs this device out locally: the stored session and user info are cleared and the push
     * alias is unbound, so pushes for the account go only to the new device. The server session
     * now belongs to the other device, so nothing is sent.
     */
    public void logout() {
        SharedPreferencesUtils.getInstance(getContext()).clear();
        JPushInterface.setAlias(getContext().getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }

    /**
     * The user confirmed; the view opens the login screen and closes everything else.
     */
    public void makeTrueLoginout() {
        getView().finishActivity();
    }
}
