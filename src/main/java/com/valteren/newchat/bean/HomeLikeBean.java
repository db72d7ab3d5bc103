/*
 * A like record persisted through LitePal's DataSupport. It holds the cust_id, cust_name and
 * cust_enterprise fields, the matching source_cust_* fields and a long creation_date, all behind
 * plain accessors.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

/**
 * No column is marked unique, so saving two beans with identical fields stores two rows. Callers
 * that need one row per pair must check for an existing row first.
 */
public class HomeLikeBean extends DataSupport {

    private String cust_id;
    private String cust_name;
    private String cust_enterprise;
    /**
     * The source_cust_* trio mirrors the cust_* trio. The class does not link them, so each must
     * be set on its own.
     */
    private String source_cust_id;
    private String source_cust_name;
    private String source_cust_enterprise;
    private long creation_date;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getCust_enterprise() {
        return cust_enterprise;
    }

    public void setCust_enterprise(String cust_enterprise) {
        this.cust_enterprise = cust_enterprise;
    }

    public String getSource_cust_id() {
        return source_cust_id;
    }

    public void setSource_cust_id(String source_cust_id) {
        this.source_cust_id = source_cust_id;
    }

    public String getSource_cust_name() {
        return source_cust_name;
    }

    public void setSource_cust_name(String source_cust_name) {
        this.source_cust_name = source_cust_name;
    }

    public String getSource_cust_enterprise() {
        return source_cust_enterprise;
    }

    public void setSource_cust_enterprise(String source_cust_enterprise) {
        this.source_cust_enterprise = source_cust_enterprise;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }
}
