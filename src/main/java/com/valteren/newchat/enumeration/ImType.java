/*
 * Conversation kinds; RoomHelper.findRecent compares the imType column with the User and Group
 * value() strings.
 */
package com.valteren.newchat.enumeration;

/**
 * 描述:Im会话类型
 */

public enum ImType {
    User("user"),//用户
    Group("group"),//群组
    Dynamic("dynamic");//公众号

    private String imType;

    ImType(String type) {
        imType = type;
    }

    public String value() {
        return imType;
    }
}
