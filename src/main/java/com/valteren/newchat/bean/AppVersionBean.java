/*
 * Holds a version response read through fastjson: code, itcode, version and version_type strings,
 * a FaceBean url, two string lists and a force-update flag. Fields are stored exactly as set, and
 * no method relates them to each other.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AppVersionBean {

    /**
     * These two are typed as Object, so they take whatever value the parser builds, such as a
     * string, map or array. Callers must check and cast before use.
     */
    private Object menu_visible;
    private Object cust_apk_info;
    private String code;
    private String itcode;
    private String version;
    private String version_type;
    private FaceBean url;
    /**
     * performancesen and performances are separate lists. Nothing here keeps them the same length
     * or non-null.
     */
    private List<String> performancesen;
    private List<String> performances;
    private boolean isForceUpdate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public FaceBean getUrl() {
        return url;
    }

    public void setUrl(FaceBean url) {
        this.url = url;
    }

    public List<String> getPerformances() {
        return performances;
    }

    public void setPerformances(List<String> performances) {
        this.performances = performances;
    }

    public List<String> getPerformancesen() {
        return performancesen;
    }

    public void setPerformancesen(List<String> performancesen) {
        this.performancesen = performancesen;
    }

    public String getItcode() {
        return itcode;
    }

    public void setItcode(String itcode) {
        this.itcode = itcode;
    }

    public Object getMenu_visible() {
        return menu_visible;
    }

    public void setMenu_visible(Object menu_visible) {
        this.menu_visible = menu_visible;
    }

    public Object getCust_apk_info() {
        return cust_apk_info;
    }

    public void setCust_apk_info(Object cust_apk_info) {
        this.cust_apk_info = cust_apk_info;
    }

    /**
     * The annotation on both accessors pins the JSON key to isForceUpdate. Without it, bean naming
     * of isForceUpdate()/setForceUpdate would map the property to forceUpdate instead.
     */
    @JSONField(name = "isForceUpdate")
    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    @JSONField(name = "isForceUpdate")
    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }
}
