/*
 * Describes a group entry: a type string, a user count, a FaceBean face, a status string, an
 * untyped users_pc value, and the two booleans admin and is_group. Annotations pin the JSON keys
 * of the two booleans.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GroupEntryBean {

    private String group_type;
    private int user_count;
    private FaceBean face;
    private String status;
    /**
     * Typed as Object, so users_pc keeps whatever form the parser built, and whoever reads it must
     * cast it.
     */
    private Object users_pc;
    private boolean admin;
    private boolean is_group;

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    /**
     * Annotated so the key stays admin for both reading and writing.
     */
    @JSONField(name = "admin")
    public boolean isAdmin() {
        return admin;
    }

    @JSONField(name = "admin")
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    /**
     * The annotation keeps the key is_group. The accessor names isIs_group/setIs_group would
     * otherwise yield a different property name.
     */
    @JSONField(name = "is_group")
    public boolean isIs_group() {
        return is_group;
    }

    @JSONField(name = "is_group")
    public void setIs_group(boolean is_group) {
        this.is_group = is_group;
    }

    public FaceBean getFace() {
        return face;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getUsers_pc() {
        return users_pc;
    }

    public void setUsers_pc(Object users_pc) {
        this.users_pc = users_pc;
    }

}
