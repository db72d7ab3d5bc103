/*
 * A conversation entry persisted with LitePal and unique by roomId. It carries the latest message
 * preview (content, contentType, ts, sendId), the unread count, the top value and a do-not-disturb
 * flag. Five convenience constructors all funnel into the ten-argument one and fill the values
 * they omit: an empty picture, empty content, the Txt content type, ts 0, top 0, disturbing false
 * and unRead 0. No constructor sets sendId.
 */
package com.valteren.newchat.bean;

import com.valteren.newchat.enumeration.ChatContentType;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class RoomBean extends DataSupport {

    /**
     * Unique column, so saving a second room with the same roomId cannot add another row.
     */
    @Column(unique = true)
    private String roomId;//房间Id  系统为 sysNotice 聊天消息 与点对点聊天id一致 群聊为系统ID
    private String roomName;//房间名字
    private String roomPicture;//房间头像
    private String imType;//类型 singleChat 推送消息
    private String content;//房间消息内容
    private String contentType;
    private long ts;
    private int unRead;//未读消息条数
    private int top;//置顶时间
    private String sendId;// 房间首页消息发送人
    private boolean disturbing;// 房间是否为免打扰房间

    /**
     * Passes through the four- and seven-argument constructors, so roomPicture is "", content is
     * "", contentType is Txt and ts is 0 rather than the current time.
     */
    public RoomBean(String roomId, String roomName,String imType) {
        this(roomId, roomName, "", imType);
    }

    public RoomBean(String roomId, String roomName, String roomPicture, String imType) {
        this(roomId, roomName, roomPicture, imType, "", ChatContentType.Txt.value(), 0);
    }

    /**
     * Has no picture parameter, so roomPicture is "", while top, disturbing and unRead stay 0,
     * false and 0.
     */
    public RoomBean(String roomId, String roomName, String imType, String content, String contentType, long ts) {
        this(roomId, roomName, "", imType, content, contentType, ts, 0, false, 0);
    }

    /**
     * count goes into the last slot, which is unRead, not top. For example, passing 3 gives unRead
     * 3 and top 0.
     */
    public RoomBean(String roomId, String roomName, String imType, String content, String contentType, long ts, int count) {
        this(roomId, roomName, "", imType, content, contentType, ts, 0, false,count);
    }

    public RoomBean(String roomId, String roomName, String roomPicture, String imType, String content, String contentType, long ts) {
        this(roomId, roomName, roomPicture, imType, content, contentType, ts,0, false,0);
    }

    /**
     * The parameter order is top, disturbing, unRead, which differs from the field order. Both
     * ints are easy to swap at call sites, so keep top before unRead.
     */
    public RoomBean(String roomId, String roomName, String roomPicture, String imType, String content, String contentType, long ts, int top, boolean disturbing, int unRead) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomPicture = roomPicture;
        this.imType = imType;
        this.content = content;
        this.contentType = contentType;
        this.ts = ts;
        this.top = top;
        this.disturbing = disturbing;
        this.unRead = unRead;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPicture() {
        return roomPicture;
    }

    public void setRoomPicture(String roomPicture) {
        this.roomPicture = roomPicture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }


    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public boolean isDisturbing() {
        return disturbing;
    }

    public void setDisturbing(boolean disturbing) {
        this.disturbing = disturbing;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

}
