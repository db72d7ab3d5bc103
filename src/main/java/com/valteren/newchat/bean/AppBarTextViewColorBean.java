/*
 * Holds two color strings, a normal one and an active one. The constructor sets both together, and
 * setters can change either one later.
 */
package com.valteren.newchat.bean;

/**
 * activity切换时更改底部切换按钮状态的bean类
 */

public class AppBarTextViewColorBean {

    private String nomalColor;
    private String activeColor;

    /**
     * This is the only constructor and it needs both values, so every instance starts with both
     * colors given. Nulls pass through unchecked.
     */
    public AppBarTextViewColorBean(String nomalColor, String activeColor) {
        this.nomalColor = nomalColor;
        this.activeColor = activeColor;
    }

    public String getNomalColor() {
        return nomalColor;
    }

    public void setNomalColor(String nomalColor) {
        this.nomalColor = nomalColor;
    }

    public String getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(String activeColor) {
        this.activeColor = activeColor;
    }
}
