/*
 * Collection kinds, each mapped to the string returned by value(), e.g. ChatPicture to
 * "chatPicture".
 */
package com.valteren.newchat.enumeration;

public enum CollectionType {
	Moment("moment"),//发现内容
	Discovery("discovery"),
	ChatText("chatText"), // 聊天文字
	ChatPicture("chatPicture"); // 聊天图片

	private String type;

	CollectionType(String type) {
		this.type = type;
	}

	public String value() {
		return type;
	}
}
