/*
 * Pairs a person's profile, a PeopleInfoBean under user, with a list of HomePageBean entries under
 * fc_msg_list. Both stay null until set.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class PeopleDetailBean {

    private List<HomePageBean> fc_msg_list;
    private PeopleInfoBean user;

    public List<HomePageBean> getFc_msg_list() {
        return fc_msg_list;
    }

    public void setFc_msg_list(List<HomePageBean> fc_msg_list) {
        this.fc_msg_list = fc_msg_list;
    }

    public PeopleInfoBean getUser() {
        return user;
    }

    public void setUser(PeopleInfoBean user) {
        this.user = user;
    }
}
