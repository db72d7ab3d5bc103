/*
 * Describes a web page's top bar: a pagestyle number, a center AppBarBean and a left AppBarBean,
 * and a list of AppBarBeans for the right side.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class WebTopBarBean {

    private int pagestyle;
    private AppBarBean center;
    private AppBarBean left;
    /**
     * The only slot that holds several buttons. It stays null, not empty, until set.
     */
    private List<AppBarBean> right;

    public List<AppBarBean> getRight() {
        return right;
    }

    public void setRight(List<AppBarBean> right) {
        this.right = right;
    }

    public AppBarBean getCenter() {
        return center;
    }

    public void setCenter(AppBarBean center) {
        this.center = center;
    }

    public AppBarBean getLeft() {
        return left;
    }

    public void setLeft(AppBarBean left) {
        this.left = left;
    }

    public int getPagestyle() {
        return pagestyle;
    }

    public void setPagestyle(int pagestyle) {
        this.pagestyle = pagestyle;
    }


}
