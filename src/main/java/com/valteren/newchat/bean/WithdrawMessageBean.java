/*
 * Pairs a message id string with a long ts; the setters store values as given, and ts reads 0
 * until set.
 */
package com.valteren.newchat.bean;

public class WithdrawMessageBean {

    private String msgId;
    private long ts;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
