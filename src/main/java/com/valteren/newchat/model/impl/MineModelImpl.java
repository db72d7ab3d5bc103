/*
 * Uploads a new avatar for a user to the legacy native API and hands back the stored image
 * description. getJson builds the body from the user id and the face image, and the response
 * payload is read back as an ImageContentBean.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.model.IMineModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class MineModelImpl extends BaseHttpRequest implements IMineModel {
    public MineModelImpl(Context context) {
        super(context);
    }

    @Override
    public void updateHeadIcon(String userId, ImageContentBean face, final OnResponseListener listener) {
        post("http://legacy.example:9002/nativeapi/user_set_face", getJson(userId, face), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // This endpoint's payload is read through get_data, not getData, and its text is
                // parsed into ImageContentBean.
                ImageContentBean bean = JsonUtils.getBaseBean(baseBean.get_data().toString(), ImageContentBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    private JSONObject getJson(String userId, ImageContentBean face) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("userId", userId);
        // face is serialized by JsonUtils.toJson before it is stored, so the field holds that
        // serialized form rather than the bean object.
        map.put("face", JsonUtils.toJson(face));
        return map;
    }
}
