/*
 * Describes one app-bar item: its title, colours, image, position and tap handler, plus back and
 * close values and a square flag. An item can hold child items of the same type in btns, so a bar
 * forms a tree that readers walk recursively.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class AppBarBean {

    private String title;
    /**
     * The colours stay as received text and are not parsed here, so an invalid value only fails
     * where a caller converts it.
     */
    private String titlecolor;
    private String changecolor;
    private String image;
    private String position;
    /**
     * Name of the JS handler called when the item is tapped.
     */
    private String callhandler;
    /**
     * back and close are strings, not booleans, so their meaning is set by whoever reads them.
     */
    private String back;
    private String close;
    private boolean square;
    /**
     * Child items of the same type. The list stays null when absent and is never defaulted to an
     * empty list, so walkers must check it.
     */
    private List<AppBarBean> btns;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(String titlecolor) {
        this.titlecolor = titlecolor;
    }

    public String getChangecolor() {
        return changecolor;
    }

    public void setChangecolor(String changecolor) {
        this.changecolor = changecolor;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCallhandler() {
        return callhandler;
    }

    public void setCallhandler(String callhandler) {
        this.callhandler = callhandler;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public List<AppBarBean> getBtns() {
        return btns;
    }

    public void setBtns(List<AppBarBean> btns) {
        this.btns = btns;
    }
}
