/*
 * Holds one banner: a logo reference and the URL it points to, both unchecked strings.
 */
package com.valteren.newchat.bean;

public class BannerBean {

    private String logo;
    private String url;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
