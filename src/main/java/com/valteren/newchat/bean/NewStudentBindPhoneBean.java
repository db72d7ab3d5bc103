/*
 * Result of binding a phone number: a success flag, spelled seccess as it stands, and a failReason
 * text. They start as false and null.
 */
package com.valteren.newchat.bean;

public class NewStudentBindPhoneBean {

    private boolean seccess;
    private String failReason;

    public boolean isSeccess() {
        return seccess;
    }

    public void setSeccess(boolean seccess) {
        this.seccess = seccess;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
