/*
 * Describes one group search hit by its name and a FaceBean face object, both null until set.
 */
package com.valteren.newchat.bean;

public class SearchGroupBean {

    private String name;
    private FaceBean face;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FaceBean getFace() {
        return face;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }
}
