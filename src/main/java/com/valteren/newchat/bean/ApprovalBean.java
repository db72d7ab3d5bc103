/*
 * Stores one approval message as a LitePal row: its type, text, an optional link held in
 * OptionBean and its send time, tagged with the account that stored it. Both classes extend
 * DataSupport, so each has its own table, and the link from this row to its option only exists if
 * the option has an id when this row is saved.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

public class ApprovalBean extends DataSupport {

    private String type;
    private String msg;
    /**
     * One-to-one association; ApprovalHelper saves it before this row.
     */
    private OptionBean option;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long sendTime;
    /**
     * Account that stored the row.
     */
    private String mUserId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OptionBean getOption() {
        return option;
    }

    public void setOption(OptionBean option) {
        this.option = option;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    /**
     * Static nested, so it can be built and saved without an ApprovalBean instance.
     */
    public static class OptionBean extends DataSupport {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
