/*
 * LitePal-persisted record holding a user's name and small picture under a userId. Extending
 * DataSupport gives it LitePal's save and query operations, and the unique column lets the table
 * hold at most one row per userId.
 */
package com.valteren.newchat.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class UserInfoBean extends DataSupport {

    /**
     * UserInfoHelper upserts on userId, so one row per user.
     */
    @Column(unique = true)
    private String userId;
    private String name;
    private String pictureMin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }
}
