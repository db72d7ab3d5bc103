/*
 * Carries out chat operations for the UI layer by combining HTTP calls inherited from
 * BaseHttpRequest with the local message store held in messageHelper. Each network method builds a
 * request body with one of the private JSON helpers and sends it. Inside the IHttpCall callbacks
 * it parses the response data with JsonUtils and reports the outcome to the caller's
 * OnResponseListener. Sending, forwarding and withdrawing also write to the local store inside the
 * callback before the listener is told, so a listener that reloads from the store sees the change.
 * History reads and deletes touch only the local store and finish synchronously.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupEntryBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.MsgResultBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every JSON body here starts from JsonUtils.getJson(mContext), so whatever fields that helper
 * supplies appear in every request alongside the ones added by the builders below.
 */
public class ChatModelImpl extends BaseHttpRequest implements IChatModel {

    /**
     * 数据库帮助类
     */
    private MessageHelper messageHelper;

    public ChatModelImpl(Context context) {
        super(context);
        // The helper is looked up once per model instance and reused by the send, save, history,
        // delete and forward paths.
        messageHelper = MessageHelper.getInstance(mContext);
    }

    //***********************************************IM 服务接口***********************************************//

    /**
     * 发送消息
     *
     * @param bean     发送的消息
     * @param listener 返回结果
     */
    @Override
    public void sendMsg(final MessageBean bean, final OnResponseListener listener) {
        doPost("http://gate.example/im/api/v1/IMs", getMsgJson(bean), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Data is read through getData() here, as in the other calls made with doPost,
                // doPut and uploadFiles; the send time the server returns becomes the message's ts
                // before the bean is saved.
                MsgResultBean resultBean = JsonUtils.getBaseBean(json.getData().toString(), MsgResultBean.class);
                bean.setTs(resultBean.getSendTime());
                // Status 2 is written only on this success path and 3 only on the failure path;
                // both paths save the bean, so the stored copy records the outcome whichever way
                // the request ends.
                bean.setStatus(2);
                messageHelper.save(bean);
                // The listener is called without a null check here, so callers of sendMsg must
                // always pass one.
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                bean.setStatus(3);
                messageHelper.save(bean);
                listener.onFailed(msg, type);
            }
        });
    }

    /**
     * 保存消息
     *
     * @param bean 消息实体
     */
    @Override
    public void save(MessageBean bean) {
        messageHelper.save(bean);
    }

    /**
     * 根据条件查询消息记录
     *
     * @param roomId           条件
     * @param page             页码
     * @param limit            每页条数
     * @param responseListener 返回集合
     */
    @Override
    public void getHistoryMsg(String roomId, int page, int limit, OnResponseListener responseListener) {
        // Reads from the local store only; no request is made and the listener has been called by
        // the time this method returns.
        List<MessageBean> mItems = messageHelper.findMsg(roomId, page, limit);
        // Reverses the page returned by findMsg in place, so the caller receives it in the
        // opposite order: if the helper returns messages A, B, C, the listener gets C, B, A. An
        // empty page is passed on empty.
        Collections.reverse(mItems);
        responseListener.onSuccess(mItems);
    }

    /**
     * 根据消息Id删除消息
     *
     * @param roomId 根据当前会话的Id
     * @param msgId  消息Id
     */
    @Override
    public void deleteMsg(String roomId, String msgId) {
        messageHelper.deleteItem(roomId, msgId);
    }

    /**
     * 清空当前会话的全部消息
     *
     * @param roomId 根据当前会话的Id
     */
    @Override
    public void deleteMsg(String roomId) {
        // Like the single-message overload, this deletes locally only; nothing is sent to the
        // server by either deleteMsg.
        messageHelper.deleteAll(roomId);
    }

    /**
     * 消息撤回
     *
     * @param msgId    消息Id
     * @param recId    接受者Id
     * @param imType   消息类型
     * @param listener 返回结果
     */
    @Override
    public void withdraw(final String msgId, String recId, String imType, final OnResponseListener listener) {
        // Sent with doPut to the same path sendMsg posts to, carrying only msgId, recId and imType
        // from getWithdraw.
        doPut("http://gate.example/im/api/v1/IMs", getWithdraw(msgId, recId, imType), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // On success, the stored message with msgId is rewritten with the localized
                // withdrawn-notice text and with the sendTime field of the response data. The
                // helper comes from a fresh getInstance lookup rather than the messageHelper
                // field.
                MessageHelper.getInstance(mContext)
                        .updateWithDraw(msgId, mContext.getResources().getString(R.string.text_this_msg_withdraw),
                                JsonUtils.getLong(json.getData().toString(), "sendTime"));
                // The listener may be null for this method; both callbacks check it, and the local
                // update above happens either way.
                if (listener != null) {
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                if (listener != null) {
                    listener.onFailed(msg, type);
                }
            }
        });
    }

    /**
     * 消息转发
     *
     * @param userId           用户Id
     * @param recvId           消息接收者Id
     * @param recvType         消息接收者类型
     * @param msgType          消息类型
     * @param msgSendTime      消息发送时间
     * @param responseListener 响应状态
     */
    @Override
    public void transmitMsg(String userId, String recvId, String recvType, String msgType, String msgSendTime, final OnResponseListener responseListener) {
        // Uses post rather than doPost, and on success reads get_data() instead of getData(), as
        // getGroupEntry and translate do.
        post("http://native.example:9002/nativeapi/push_reprint_msg",
                getTransmitJson(userId, recvId, recvType, msgType, msgSendTime), new IHttpCall() {

                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        // The response data is parsed as a whole MessageBean and saved locally
                        // before the listener receives it; on failure nothing is saved.
                        MessageBean bean = JsonUtils.
                                getBaseBean(json.get_data().toString(), MessageBean.class);
                        messageHelper.save(bean);
                        responseListener.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String type) {
                        responseListener.onFailed(msg, type);

                    }
                });

    }

    /**
     * 取消网络请求
     *
     * @param tag 请求标记
     */
    @Override
    public void cancelRequestUrl(String tag) {
        cancelRequest(tag);
    }

    /**
     * 获取群聊入口信息
     *
     * @param userId           用户Id
     * @param recvId           接收者Id
     * @param responseListener 返回结果
     */
    @Override
    public void getGroupEntry(final String userId, final String recvId, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/group_entry",
                getGroupEntryJson(userId, recvId), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        // The parsed GroupEntryBean goes straight to the listener and is not
                        // stored locally.
                        GroupEntryBean bean = JsonUtils.
                                getBaseBean(json.get_data().toString(), GroupEntryBean.class);
                        responseListener.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String type) {
                        responseListener.onFailed(msg, type);

                    }
                });
    }

    /**
     * Translates content with one request: the text is URL-encoded with Uri.encode and appended to
     * Constants.TRANSLATIONURL, and the body is only the base JSON from JsonUtils.getJson.
     */
    @Override
    public void translate(String content, OnResponseListener listener) {
        post(Constants.TRANSLATIONURL + Uri.encode(content), JsonUtils.getJson(mContext), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                String errorCode = JsonUtils.getString(json.get_data().toString(), "errorCode");
                // A success callback can still end in onFailed. errorCode is read as a string and
                // parsed, and only 0 takes the success branch. For example, "0" returns the first
                // entry of the translation array, while "1" reports 翻译失败 with an empty type.
                if (Integer.parseInt(errorCode) == 0) {
                    List<String> mItems = JsonUtils.getArrayBean(JsonUtils.getString(json.get_data().toString(), "translation"), String.class);
                    listener.onSuccess(mItems.get(0));
                } else {
                    listener.onFailed("翻译失败", "");
                }
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    ///***********************************************公用接口***********************************************///

    /**
     * 上传文件
     *
     * @param path     文件地址
     * @param listener 返回结果
     */
    @Override
    public void doPostFile(String path, final OnResponseListener listener) {
        // The single path is wrapped by getList so the list-based uploadFiles can be reused; the
        // response data is an array of strings and only its first entry is returned.
        uploadFiles("http://gate.example/file/api/v1/files", getList(path), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String tag) {
                List<String> mItems = JsonUtils.getArrayBean(json.getData().toString(), String.class);
                listener.onSuccess(mItems.get(0));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    @Override
    public void doPostPicture(String path, final OnResponseListener listener) {
        uploadFiles("http://gate.example/file/api/v1/pictures", getList(path), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Same upload flow on the pictures path; the first PictureBean of the returned
                // array is passed on as is, without conversion to ImageContentBean.
                List<PictureBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), PictureBean.class);
                listener.onSuccess(mItems.get(0));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    @Override
    public void doPostPictures(List<String> path, final OnResponseListener listener) {
        // Sends the caller's list unchanged and returns every parsed PictureBean rather than just
        // the first.
        uploadFiles("http://gate.example/file/api/v1/pictures", path, new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String tag) {
                List<PictureBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), PictureBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    @Override
    public void doPostHeader(String path, final OnResponseListener listener) {
        uploadFiles("http://gate.example/file/api/v1/Pictures/Header", getList(path), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Unlike the picture uploads, the response data here is parsed as a single object
                // rather than an array, and it is converted with converToImageBean before
                // delivery.
                PictureBean bean = JsonUtils.getBaseBean(json.getData().toString(), PictureBean.class);
                listener.onSuccess(converToImageBean(bean));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    @Override
    public void doPostCover(String path, final OnResponseListener listener) {
        // Handled exactly like doPostHeader, differing only in the upload path.
        uploadFiles("http://gate.example/file/api/v1/Pictures/Cover", getList(path), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                PictureBean bean = JsonUtils.getBaseBean(json.getData().toString(), PictureBean.class);
                listener.onSuccess(converToImageBean(bean));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    ///***********************************************公用方法***********************************************///

    private List<String> getList(String path) {
        // Returns a new mutable list holding only path; a null path becomes a one-element list
        // containing null.
        List<String> mItems = new ArrayList<>();
        mItems.add(path);
        return mItems;
    }

    /**
     * 群聊入口Json
     *
     * @param userId 用户Id
     * @param recvId 接收者Id
     */
    private JSONObject getGroupEntryJson(String userId, String recvId) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        // The receiver id is sent under the key groupId.
        json.put("groupId", recvId);
        return json;
    }

    /**
     * 消息Json
     *
     * @param bean 消息
     */
    private JSONObject getMsgJson(MessageBean bean) {
        // Builds the sendMsg body: routing fields first, then a content value chosen by
        // chatContentType, then the type itself.
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("msgId", bean.getMsgId());
        json.put("recId", bean.getRecId());
        json.put("imType", bean.getImType());
        json.put("alert", bean.getMsgId());
        // The content is the sub-bean that matches chatContentType, and both collection types send
        // getDynamic(). A type that matches none of these five branches sends no content key at
        // all, only chatContentType.
        if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
            json.put("content", bean.getTxtBean());
        } else if (bean.getChatContentType().equals(ChatContentType.Image.value())) {
            json.put("content", bean.getPictureBean());
        } else if (bean.getChatContentType().equals(ChatContentType.Audio.value())) {
            json.put("content", bean.getAudioBean());
        } else if (bean.getChatContentType().equals(ChatContentType.DiscoverCollection.value())) {
            json.put("content", bean.getDynamic());
        } else if (bean.getChatContentType().equals(ChatContentType.MomentCollection.value())) {
            json.put("content", bean.getDynamic());
        }
        json.put("chatContentType", bean.getChatContentType());
        return json;
    }

    private JSONObject getUrlJson(String userId, String talkType, MessageBean bean) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("talkType", talkType);
        json.put("url", bean.getContent());
        return json;
    }


    /**
     * 删除消息Json
     *
     * @param userId    用户Id
     * @param recvId    接收者Id
     * @param sendTimes 消息的发送时间
     */
    private JSONObject getDelMsgJson(String userId, String recvId, List<Long> sendTimes) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("recvId", recvId);
        json.put("del_ts", JsonUtils.getJsonArray(sendTimes));
        return json;
    }

    /**
     * 消息撤回
     *
     * @param msgId  消息Id
     * @param recId  接收者Id
     * @param imType 消息类型
     */
    private JSONObject getWithdraw(String msgId, String recId, String imType) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("msgId", msgId);
        json.put("recId", recId);
        json.put("imType", imType);
        return json;
    }

    /**
     * 转发消息Json数据
     *
     * @param userId      用户Id
     * @param recvId      接收者Id
     * @param recvType    接收者类型
     * @param msgType     消息类型
     * @param msgSendTime 消息的发送时间
     */
    private JSONObject getTransmitJson(String userId, String recvId, String recvType, String msgType, String msgSendTime) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("msgType", msgType);
        json.put("userId", userId);
        json.put("recvId", recvId);
        json.put("recvType", recvType);
        json.put("msgSendTime", msgSendTime);
        return json;
    }

    /**
     * 拉取历史记录的详情的Json数据
     */
    private JSONObject getHistoryDetailJson(String userId, String recvId, String ts) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("recvId", recvId);
        json.put("ts", ts);
        return json;
    }

    /**
     * 转换成本地可使用的Bean类型
     */
    private List<ImageContentBean> converToImageBeans(List<PictureBean> mItems) {
        List<ImageContentBean> mDatas = new ArrayList<>();
        for (PictureBean item : mItems) {
            mDatas.add(converToImageBean(item));
        }
        return mDatas;
    }

    /**
     * 将单张图片转换成本地可使用的Bean
     */
    private ImageContentBean converToImageBean(PictureBean item) {
        // Url, width and height are always copied from the original image, so getOriginal() must
        // be non-null. The small-image url is set only when a min entry exists; otherwise
        // fdfs_url_s is left unset.
        ImageContentBean bean = new ImageContentBean();
        bean.setFdfs_url(item.getOriginal().getUrl());
        bean.setWidth(item.getOriginal().getWidth());
        bean.setHeight(item.getOriginal().getHeight());
        if (item.getMin() != null) {
            bean.setFdfs_url_s(item.getMin().getUrl());
        }
        return bean;
    }
}
