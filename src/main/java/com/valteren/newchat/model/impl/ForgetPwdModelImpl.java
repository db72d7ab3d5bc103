/*
 * Gives IForgetPwdModel an implementation on top of BaseHttpRequest, whose only member is a
 * constructor that hands the Context to the base.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.model.IForgetPwdModel;
import com.valteren.newchat.okhttp.BaseHttpRequest;

public class ForgetPwdModelImpl extends BaseHttpRequest implements IForgetPwdModel {

    public ForgetPwdModelImpl(Context context) {
        super(context);
    }
}
