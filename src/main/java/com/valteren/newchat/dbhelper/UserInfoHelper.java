/*
 * Caches user profiles as UserInfoBean rows keyed by userId; saves run asynchronously and lookups
 * synchronously.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.UserInfoBean;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * 描述:用户信息
 */

public class UserInfoHelper extends DBHelper {

    private static UserInfoHelper instance;

    private UserInfoHelper(Context context) {
        super(context);
    }

    public static UserInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoHelper(context);
        }
        return instance;
    }

    /**
     * Starts one asynchronous save per item; an empty list does nothing.
     */
    public void save(List<UserInfoBean> userInfoBean) {
        for (UserInfoBean item : userInfoBean) {
            save(item);
        }
    }

    public void save(UserInfoBean userInfoBean) {
        // An existing row with the same userId is updated instead of duplicated.
        userInfoBean.saveOrUpdateAsync("userId = ?", userInfoBean.getUserId()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {

            }
        });
    }

    public UserInfoBean findSingle(String itcode) {
        // Matches the argument against userId and returns null when no row matches.
        return DataSupport.where("userId = ?", itcode).findFirst(UserInfoBean.class);
    }
}
