/*
 * Holds the send time of a message as a long, 0 until set.
 */
package com.valteren.newchat.bean;

public class MsgResultBean {

    private long sendTime;

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
