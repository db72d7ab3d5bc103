/*
 * Wraps the user-centre login calls: login with a password or code, validation-code requests,
 * token refresh, QR-code scan confirmation and fetching an image code. Each public method builds a
 * request body with one of the builders below and hands it to a request method inherited from
 * BaseHttpRequest. It then turns that method's callback into onSuccess or onFailed on the caller's
 * OnResponseListener. login, authCode and refreshToken use IHttpNewCall, which yields the raw
 * response string, while scanLogin and getPhoneCode use IHttpCall, which yields an already parsed
 * BaseBean. The JSON builders start from JsonUtils.getJson(mContext), so they rely on the Context
 * given to the constructor.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.LoginTokenBean;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginNewModelImpl extends BaseHttpRequest implements ILoginNewModel {
    public LoginNewModelImpl(Context context) {
        super(context);
    }


    @Override
    public void login(String version, String client_id, String phone, String grant_type, String password, String login_type, String phoneCode, final OnResponseListener listener) {
        // Sends the login fields as a string map built by getMap to the same token endpoint that
        // refreshToken posts to; the two calls differ only in the fields they send.
        doPost("http://gate.example/usercenter/connect/token", getMap(client_id, phone, grant_type, password, login_type, phoneCode, version), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                // A body that is not valid JSON is reported as a failure, with the raw body as the
                // message and the tag as the code, so the listener still sees the server's text.
                boolean jsonValid = JsonUtils.isJSONValid(json);
                if (jsonValid) {
                    LoginTokenBean bean = JsonUtils.getBaseBean(json, LoginTokenBean.class);

                    listener.onSuccess(bean);
                } else {
                    listener.onFailed(json, tag);

                }
            }

            @Override
            public void onFailure(String baseBean, String msg, String code) {
                // Transport-level failure: the message and code are forwarded unchanged to the
                // listener.
                listener.onFailed(msg, code);
            }
        });
    }

    @Override
    public void authCode(String phone, String validateCodeType, final OnResponseListener listener) {
        // The endpoint is chosen by an exact, case-sensitive match. "Login" goes to the usercenter
        // path, and any other value, "login" included, goes to the usercenterapi path. A null
        // validateCodeType throws here before any request is made.
        doPost(validateCodeType.equals("Login") ? "http://gate.example/usercenter/api/v1/ValidateCode" : "http://gate.example/usercenterapi/api/v1/ValidateCode", getJson(phone, validateCodeType), new IHttpNewCall() {
            @Override
            public void onSuccess(String response, String code) {
                // Success is decided by the code field inside the body, not by which callback
                // fired. On 200 the listener gets the raw response string, otherwise it gets the
                // server's msg.
                BaseBean baseBean = JsonUtils.getBaseBean(response, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(baseBean.getMsg(), code);
                }
            }

            @Override
            public void onFailure(String response, String msg, String code) {
                listener.onFailed(msg, code);
            }

        });
    }

    @Override
    public void refreshToken(String client_id, String grant_type, String refresh_token, final OnResponseListener listener) {

        // Posts client_id, grant_type and refresh_token as a string map; the response is parsed
        // straight into LoginTokenBean, the same type that login delivers.
        doPost("http://gate.example/usercenter/connect/token", getjson(client_id, grant_type, refresh_token), new IHttpNewCall() {
            @Override
            public void onSuccess(String response, String code) {
                LoginTokenBean bean = JsonUtils.getBaseBean(response, LoginTokenBean.class);

                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(String response, String msg, String code) {
                listener.onFailed(msg, code);
            }
        });
    }

    @Override
    public void scanLogin(String token, final OnResponseListener onResponseListener) {
        // Sends the scanned token under the field "key", through postUnencrypted rather than the
        // doPost used by the other calls here.
        postUnencrypted("http://api.example/api/v1/User/QrLogin", getkeyjson(token), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String key) {
                if (baseBean != null) {
                    Integer code = baseBean.getCode();
                    if (code == 200) {
                        // Success needs three checks in turn: code 200, a non-null data object,
                        // and a true "seccess" flag inside it. getData must return a fastjson
                        // JSONObject for this cast to work, and every failure branch passes an
                        // empty string as the code.
                        JSONObject data = (JSONObject) baseBean.getData();
                        if (data != null) {
                            Boolean seccess = data.getBoolean("seccess");
                            // Boolean.TRUE.equals treats a missing or null flag as false, so that
                            // case reports failReason instead of throwing while unboxing.
                            if (Boolean.TRUE.equals(seccess)) {
                                onResponseListener.onSuccess("");
                            } else {
                                onResponseListener.onFailed(data.getString("failReason"), "");
                            }
                        } else {
                            onResponseListener.onFailed(baseBean.getMsg(), "");
                        }
                    } else {
                        onResponseListener.onFailed(baseBean.getMsg(), "");
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                onResponseListener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void getPhoneCode(final OnResponseListener onResponseListener) {
        get("http://gate.example/usercenter/api/v1/ImageCode", getPhoneCodeMap(), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String key) {
                // Sends no parameters, since getPhoneCodeMap is empty; on code 200 the listener
                // receives data as text via toString.
                if (baseBean.getCode() == 200) {
                    onResponseListener.onSuccess(baseBean.getData().toString());
                }
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                onResponseListener.onFailed(msg, key);
            }
        });
    }

    private Map<String, Object> getPhoneCodeMap() {
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Puts the token under "key", on top of whatever JsonUtils.getJson seeds from the context.
     */
    private JSONObject getkeyjson(String key) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("key", key);
        return map;
    }

    /**
     * Maps the caller's names onto the request field names: phone is sent as username and
     * phoneCode as code_verifier.
     */
    private Map<String, String> getMap(String client_id, String phone, String grant_type, String password, String login_type, String phoneCode, String version) {
        Map<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("grant_type", grant_type);
        map.put("username", phone);
        map.put("password", password);
        map.put("login_type", login_type);
        map.put("code_verifier", phoneCode);
        //客户端版本
        map.put("client_version", version);
        return map;
    }

    public JSONObject getJson(String phone, String validateCodeType) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("phone", phone);
        map.put("validateCodeType", validateCodeType);
        return map;
    }

    public Map<String, String> getjson(String client_id, String grant_type, String refresh_token) {
        Map<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("grant_type", grant_type);
        map.put("refresh_token", refresh_token);
        return map;
    }
}
