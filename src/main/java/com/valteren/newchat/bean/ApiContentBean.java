/*
 * Pairs an api string with an OptionsBean. Plain getters and setters store and return both values
 * without checks or defaults.
 */
package com.valteren.newchat.bean;

public class ApiContentBean {
    private String api;
    private OptionsBean options;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

}
