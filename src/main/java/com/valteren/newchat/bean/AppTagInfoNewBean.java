/*
 * Groups a list of app entries under one tag name. apps stays null until set, so readers should
 * check it before iterating.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class AppTagInfoNewBean {

    private String name;
    private List<AppInfoNewBean> apps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AppInfoNewBean> getApps() {
        return apps;
    }

    public void setApps(List<AppInfoNewBean> apps) {
        this.apps = apps;
    }
}
