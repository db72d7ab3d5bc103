/*
 * Runs a new-student phone-binding flow over HTTP POST. One request sends a student code with the
 * last six ID digits, one asks for a verification code for a phone, and one submits all of these
 * with a password. Each request body starts from the context-based JSON built by JsonUtils.getJson
 * and then gets its own fields. Each reply is parsed as a BaseBean whose code chooses between the
 * listener's onSuccess and onFailed. The shown code does not itself enforce any order among the
 * three calls.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.NewStudentBindPhoneBean;
import com.valteren.newchat.model.INewStudentModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class NewStudentImpl extends BaseHttpRequest implements INewStudentModel {

    public NewStudentImpl(Context context) {
        super(context);
    }

    @Override
    public void submitStudentNumber(String studentcode, String lastsixnumber, final OnResponseListener listener) {
        doPost("http://portal.example/api/v1/WelcomeNew/ValidateNew", getstudencodeJson(studentcode, lastsixnumber), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                // Only code 200 counts as success, and then data is parsed again from its string
                // form into a NewStudentBindPhoneBean. Any other code passes the server's msg and
                // the request tag to onFailed. Transport failures pass the callback's own msg
                // instead.
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    NewStudentBindPhoneBean newStudentBindPhoneBean = JsonUtils.getBaseBean(baseBean.getData().toString(), NewStudentBindPhoneBean.class);
                    listener.onSuccess(newStudentBindPhoneBean);
                } else {
                    listener.onFailed(baseBean.getMsg(), tag);
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void authCode(String phone, final OnResponseListener listener) {
        doPost("http://hub.example/usercenterapi/api/v1/ValidateCode", getJson(phone), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                // Unlike the other two requests, success hands the listener the raw response
                // string rather than a parsed bean, so callers read any payload themselves.
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    listener.onSuccess(json);
                } else {
                    listener.onFailed(baseBean.getMsg(), tag);
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void submitPhoneAndValite(String studentcode, String lastsixnumber, String phoneNumber, String validateCode, String password, final OnResponseListener listener) {
        // Sends the same two identity fields as submitStudentNumber plus phone, verification code
        // and password, and parses a successful reply into the same NewStudentBindPhoneBean type.
        doPost("http://portal.example/api/v1/WelcomeNew/BindPhone", getAllStudentJson(studentcode, lastsixnumber, phoneNumber, validateCode, password), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    NewStudentBindPhoneBean newStudentBindPhoneBean = JsonUtils.getBaseBean(baseBean.getData().toString(), NewStudentBindPhoneBean.class);
                    listener.onSuccess(newStudentBindPhoneBean);
                } else {
                    listener.onFailed(baseBean.getMsg(), tag);
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * The keys differ from the parameter names: the student code goes out as examineeNum and the
     * six-digit value as idCard.
     */
    public JSONObject getstudencodeJson(String studentcode, String lastsixnumber) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("examineeNum", studentcode);
        json.put("idCard", lastsixnumber);
        return json;
    }

    /**
     * ValidateCodeType is fixed to newLogin, so every code requested through authCode is of that
     * type.
     */
    @Override
    public JSONObject getJson(String phone) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("phone", phone);
        json.put("ValidateCodeType", "newLogin");
        return json;
    }

    /**
     * examineeNum and idCard match getstudencodeJson, so both student requests identify the
     * student the same way; validateCode starts lower case, while the code request's type key
     * starts with a capital.
     */
    public JSONObject getAllStudentJson(String studentcode, String lastsixnumber, String phoneNumber, String validateCode, String password) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("examineeNum", studentcode);
        json.put("idCard", lastsixnumber);
        json.put("phone", phoneNumber);
        json.put("validateCode", validateCode);
        json.put("password", password);
        return json;
    }
}
