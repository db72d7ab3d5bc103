/*
 * Describes one service account for a list: display name, photo and a type string. All three are
 * plain strings, null until set, with no checks on any value.
 */
package com.valteren.newchat.bean;

public class ServiceNumberBean {

    private String name;
    private String photo;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
