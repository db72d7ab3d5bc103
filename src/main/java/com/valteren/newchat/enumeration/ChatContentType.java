/*
 * Fixed set of chat message content kinds, each carrying the string returned by value(); for
 * example, Image.value() is "image".
 */
package com.valteren.newchat.enumeration;

/**
 * 描述:聊天消息类别
 */

public enum ChatContentType {
    Sys("sys"),//系统消息
    Txt("txt"),//普通消息
    Image("image"),//图片
    Video("video"),//视频
    Collection("collection"),//收藏
    Audio("audio"), //语音
    MomentCollection("momentCollection"),//收藏类型
    DiscoverCollection("discoverCollection"),//收藏类型
    ChatPictureCollection("chatPictureCollection");//收藏类型

    /**
     * Set once by the constructor; value() hands it out unchanged.
     */
    private String contentType = "";

    ChatContentType(String type) {
        this.contentType = type;
    }

    public String value() {
        return contentType;
    }
}
