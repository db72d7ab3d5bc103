/*
 * Notice kinds for moments, each giving its string through value(), e.g. Reply gives "reply".
 */
package com.valteren.newchat.enumeration;

public enum MomentNoticeType {
	CommentLike("commentLike"),//评论点赞
	MomentLike("momentLike"),//动态点赞
	Comment("comment"),//动态评论
	Reply("reply");//评论回复

	private String type;

	MomentNoticeType(String type){
		this.type = type;
	}

	public String value(){
		return type;
	}
}
