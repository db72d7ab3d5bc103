/*
 * Six notice layouts named by which of image, title and content they combine; value() returns each
 * string, e.g. TitleContent gives "titleContent".
 */
package com.valteren.newchat.enumeration;

/**
 * 描述:通知类型
 */

public enum SysNoticeType {
    ImgTitleContent("imgTitleContent"), ImgContent("imgContent"), ImgTitle("imgTitle"),
    Img("img"), TitleContent("titleContent"), Content("content");

    private String type;

    SysNoticeType(String type) {
        this.type = type;
    }

    public String value() {return type;}
}
