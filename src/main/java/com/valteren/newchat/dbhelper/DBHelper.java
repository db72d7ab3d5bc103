/*
 * Base class for the table helpers: it holds the Context and supplies the current user's id, which
 * the subclasses use to tag and filter rows.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.constant.Constants;

public abstract class DBHelper {

    protected Context mContext;


    protected DBHelper(Context context) {
        mContext = context;
    }


    /**
     * 获取用户ID
     *
     * @return
     */
    protected String getUserId() {
        return Constants.getUserInfo("itcode", mContext);
    }
}
