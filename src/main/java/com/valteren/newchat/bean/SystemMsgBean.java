/*
 * Stores one system message as a LitePal row with title, content, image URL, card type, a long
 * timestamp and a trigger event. The trigger's target sits in a nested TriggerEventContentBean,
 * itself a LitePal model linked one to one, so it lives as a separate row in its own table.
 * Whether a query fills triggerEventContent depends on how the row is loaded.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

public class SystemMsgBean extends DataSupport {

    private String title;
    private String content;
    private String imgUrl;
    /**
     * One of the SysNoticeType values; picks the card layout.
     */
    private String cardType;
    /**
     * Timestamp as a long, 0 when never set.
     */
    private long ts;
    /**
     * "h5" opens triggerEventContent's uri in a web page.
     */
    private String triggerEvent;
    /**
     * One-to-one association; SystemMsgHelper saves it too.
     */
    private TriggerEventContentBean triggerEventContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getTriggerEvent() {
        return triggerEvent;
    }

    public void setTriggerEvent(String triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    public TriggerEventContentBean getTriggerEventContent() {
        return triggerEventContent;
    }

    public void setTriggerEventContent(TriggerEventContentBean triggerEventContent) {
        this.triggerEventContent = triggerEventContent;
    }

    /**
     * Static so it can be built reflectively without an outer SystemMsgBean instance; extending
     * DataSupport gives it its own table.
     */
    public static class TriggerEventContentBean extends DataSupport {

        /**
         * Null unless set; nothing here checks that it is a valid URI.
         */
        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
