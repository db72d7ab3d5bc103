/*
 * Carries one app version record as plain data: a version string, a url, a tips text and two
 * integer status fields. Each field is read and written by its own getter and setter, with no
 * validation.
 */
package com.valteren.newchat.bean;

/**
 * App的版本更新bean类
 */

public class AppNewVersionBean {

    private String apkVersion;
    private String url;
    /**
     * Both status fields are bare ints with no range enforced here. A bean whose setters were
     * never called reports 0 for each.
     */
    private int forceStatus;
    private int publishStatus;
    private String tips;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceStatus() {
        return forceStatus;
    }

    public void setForceStatus(int forceStatus) {
        this.forceStatus = forceStatus;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
