/*
 * Shows the phone number saved in shared preferences on the account security view when init runs,
 * falling back to an empty string if none is stored.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.IAccountSecurityView;

public class AccountSecurityPresenter extends BasePresenterImpl<IAccountSecurityView> {

    public AccountSecurityPresenter(Context context) {
        super(context);
    }

    public void init() {
        getView().setPhoneNumber((String) SharedPreferencesUtils.getInstance(getContext()).get("phone_number",""));
    }


}
