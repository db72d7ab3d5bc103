/*
 * Holds a group notice as plain fields: the group id, its content text and a long timestamp, all
 * null or 0 until set and never checked.
 */
package com.valteren.newchat.bean;

public class GroupNoticeBean {

    private String groupId;
    private String content;
    private long ts;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
