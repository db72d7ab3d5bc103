/*
 * Holds one app entry: its display name, the URL of its logo and the URL it opens, each an
 * unchecked string.
 */
package com.valteren.newchat.bean;

public class AppInfoNewBean {

    private String appName;
    private String logoUrl;
    private String url;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
