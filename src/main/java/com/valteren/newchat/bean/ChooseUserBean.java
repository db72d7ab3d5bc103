/*
 * Holds one user's face as a plain string, null until setFace runs.
 */
package com.valteren.newchat.bean;

public class ChooseUserBean {

    private String face;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
