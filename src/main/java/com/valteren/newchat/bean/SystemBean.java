/*
 * Pairs an api string with an options string. Both are kept as plain text with no parsing or
 * checks.
 */
package com.valteren.newchat.bean;

public class SystemBean {
    private String api;
    private String options;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
