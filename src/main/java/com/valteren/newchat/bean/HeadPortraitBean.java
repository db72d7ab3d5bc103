/*
 * Groups three UserFaceBean lists under the keys user, group and pn. Each getter returns the
 * stored list reference, which is null until its setter is called.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class HeadPortraitBean {
    private List<UserFaceBean> user;
    private List<UserFaceBean> group;
    private List<UserFaceBean> pn;

    public List<UserFaceBean> getUser() {
        return user;
    }

    public void setUser(List<UserFaceBean> user) {
        this.user = user;
    }

    public List<UserFaceBean> getGroup() {
        return group;
    }

    public void setGroup(List<UserFaceBean> group) {
        this.group = group;
    }

    public List<UserFaceBean> getPn() {
        return pn;
    }

    public void setPn(List<UserFaceBean> pn) {
        this.pn = pn;
    }
}
