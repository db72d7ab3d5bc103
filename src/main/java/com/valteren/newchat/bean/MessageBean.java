/*
 * Stores one chat message as a LitePal row through DataSupport, and is Serializable so the same
 * object can also go through a Java object stream. The payload stays as JSON text in content, and
 * chatContentType decides how it is read. getTxtBean, getPictureBean, getAudioBean and getDynamic
 * parse content with JsonUtils only when the type matches; for any other type they return a fresh
 * empty bean. getContent and toString both call these readers, so chatContentType must be non-null
 * before either is used, or the equals call throws a NullPointerException.
 */
package com.valteren.newchat.bean;

import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.utils.JsonUtils;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class MessageBean extends DataSupport implements Serializable {

    /**
     * Unique column, so the table holds at most one row per msgId.
     */
    @Column(unique = true)
    private String msgId;

    private String recId;//服务号id or 发消息人id
    private String userId;//发消息人id
    private String imType;//单聊 多聊 群组 消息类型
    private String alert;
    private String content;//消息内容 json格式
    private String chatContentType;//消息类型 json 文本 语音 json
    private long ts;//事件戳

    private String roomId;
    private int position;
    private int status;//1 发送成功 0 正在发送 2 未送达
    /**
     * No constructor assigns this field, so a new object starts at 0, the same as the column
     * default.
     */
    @Column(defaultValue = "0")
    private int isPlay;

    public MessageBean() {
    }

    public MessageBean(String roomId, String msgId, String recId, String userId, String imType, String content, String chatContentType) {
        // Fixes status at 0, the sending state per the status field's note, then delegates.
        this(roomId, msgId, recId, userId, imType, content, chatContentType, 0);
    }

    public MessageBean(String roomId, String msgId, String recId, String userId, String imType, String content, String chatContentType, int status) {
        // Passes imType into both the imType and alert slots, so alert ends up equal to imType. ts
        // is stamped with System.currentTimeMillis() at construction.
        this(roomId, msgId, recId, userId, imType, imType, content, chatContentType, status, System.currentTimeMillis(),0,0);
    }

    /**
     * Assigns ten fields; position and isPlay are not touched and keep 0.
     */
    public MessageBean(String roomId, String msgId, String recId, String userId, String imType, String alert, String content, String chatContentType, int status, long ts, int top, int isUnRead) {
        this.roomId = roomId;
        this.msgId = msgId;
        this.recId = recId;
        this.userId = userId;
        this.imType = imType;
        this.alert = alert;
        this.content = content;
        this.chatContentType = chatContentType;
        this.status = status;
        this.ts = ts;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getContent() {
        // For a text message this returns only the txt of a freshly parsed ChatTxtBean; for every
        // other type it returns the raw JSON string. For example, a Txt message whose content is a
        // ChatTxtBean JSON with txt hello yields hello, while an Image message yields its whole
        // JSON.
        return chatContentType.equals(ChatContentType.Txt.value()) ? this.getTxtBean().getTxt() : this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChatContentType() {
        return chatContentType;
    }

    public void setChatContentType(String chatContentType) {
        this.chatContentType = chatContentType;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public ChatTxtBean getTxtBean() {
        // Parses content only when chatContentType equals the Txt value; any other type gets a new
        // empty ChatTxtBean without parsing.
        return chatContentType.equals(ChatContentType.Txt.value()) ? JsonUtils.getBaseBean(content, ChatTxtBean.class) : new ChatTxtBean();
    }

    public PictureBean getPictureBean() {
        return chatContentType.equals(ChatContentType.Image.value()) ? JsonUtils.getBaseBean(content, PictureBean.class) : new PictureBean();
    }

    public ChatAudioBean getAudioBean() {
        return chatContentType.equals(ChatContentType.Audio.value()) ? JsonUtils.getBaseBean(content, ChatAudioBean.class) : new ChatAudioBean();
    }

    public ChatDynamicBean getDynamic() {
        // Accepts either of the two collection types. The single | evaluates both equals calls,
        // which gives the same result as || here.
        return chatContentType.equals(ChatContentType.DiscoverCollection.value()) | chatContentType.equals(ChatContentType.MomentCollection.value()) ?
                JsonUtils.getBaseBean(content, ChatDynamicBean.class) :
                new ChatDynamicBean();
    }

    @Override
    public String toString() {
        // Besides the fields, appends getPictureBean() and getTxtBean(). Each call may therefore
        // parse content again, and chatContentType must already be set.
        return "MessageBean{" +
                "msgId='" + msgId + '\'' +
                ", recId='" + recId + '\'' +
                ", userId='" + userId + '\'' +
                ", imType='" + imType + '\'' +
                ", alert='" + alert + '\'' +
                ", content='" + content + '\'' +
                ", chatContentType='" + chatContentType + '\'' +
                ", ts=" + ts +
                ", roomId='" + roomId + '\'' +
                ", position=" + position +
                ", status=" + status +
                ", isPlay=" + isPlay +
                "},picbean" + getPictureBean().toString() +
                ",txtbean" + getTxtBean().toString();
    }

}
