/*
 * Envelope of a service notification: format version, send time, message and receiver types,
 * sender and receiver ids and names, push type and content type. Unlike MessageBean, which keeps
 * its payload as a JSON string, this class holds the payload in content as a typed
 * ServiceContentBean. Only getters and setters follow, with no checks or defaults.
 */
package com.valteren.newchat.bean;

public class NotifyServiceBean {

    private int _v;
    private long sendTime;
    private String msgType;
    private String recvType;
    private String userId;
    private String userNameEn;
    private String e;
    private String recvId;
    private String recvNameEn;
    private String pn_type;
    private String contentType;
    /**
     * Stays null until setContent is called. getContent creates nothing on demand, so callers must
     * handle null.
     */
    private ServiceContentBean content;

    public int get_v() {
        return _v;
    }

    public void set_v(int _v) {
        this._v = _v;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getRecvType() {
        return recvType;
    }

    public void setRecvType(String recvType) {
        this.recvType = recvType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getRecvId() {
        return recvId;
    }

    public void setRecvId(String recvId) {
        this.recvId = recvId;
    }

    public String getRecvNameEn() {
        return recvNameEn;
    }

    public void setRecvNameEn(String recvNameEn) {
        this.recvNameEn = recvNameEn;
    }

    public String getPn_type() {
        return pn_type;
    }

    public void setPn_type(String pn_type) {
        this.pn_type = pn_type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ServiceContentBean getContent() {
        return content;
    }

    public void setContent(ServiceContentBean content) {
        this.content = content;
    }
}
