/*
 * Describes one recall event with userId, userNameEn, a msgType string and recvTime as a long. All
 * fields are plain and unchecked; recvTime is 0 and the strings are null until set.
 */
package com.valteren.newchat.bean;

public class RecallBean {

    private String userId;
    private String userNameEn;
    private String msgType;
    private long recvTime;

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

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }
}
