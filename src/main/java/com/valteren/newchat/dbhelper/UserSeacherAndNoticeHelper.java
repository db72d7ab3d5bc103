/*
 * Holds one settings row per account, found by the userid column equal to getUserId(): search
 * history text plus the isvoice, isshock and isshowdetail flags. save runs asynchronously while
 * each update method writes one column synchronously. An update issued right after the first save
 * can therefore find no row yet and change nothing.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.valteren.newchat.bean.UserSeacherAndNoticeBean;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * 描述:用户搜索记录
 */
public class UserSeacherAndNoticeHelper extends DBHelper {

    private static UserSeacherAndNoticeHelper instance;

    private UserSeacherAndNoticeHelper(Context context) {
        super(context);
    }

    public static UserSeacherAndNoticeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserSeacherAndNoticeHelper(context);
        }
        return instance;
    }

    public void save(UserSeacherAndNoticeBean seacherAndNoticeBean) {
        // Matches on getUserId() rather than a field of the bean, so the bean replaces that
        // account's row, or is inserted when none exists.
        seacherAndNoticeBean.saveOrUpdateAsync("userid = ?", getUserId()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {

            }
        });
    }

    /**
     * The setting updates are synchronous and touch only the row of the logged-in user.
     */
    public void updateSeacherhis(String seacherhis) {
        ContentValues values = new ContentValues();
        values.put("seacherhis", seacherhis);
        DataSupport.updateAll(UserSeacherAndNoticeBean.class, values, "userid = ?", getUserId());
    }

    public void updatenoticeVoice(boolean isvoice) {
        ContentValues values = new ContentValues();
        // Stored as a boolean in the isvoice column.
        values.put("isvoice", isvoice);
        // Same row rule as updateSeacherhis: only the logged-in user's row is changed.
        DataSupport.updateAll(UserSeacherAndNoticeBean.class, values, "userid = ?", getUserId());
    }

    public void updateshock(boolean isshock) {
        ContentValues values = new ContentValues();
        values.put("isshock", isshock);
        // Writes one column; the returned row count is ignored, so zero rows on a missing row goes
        // unnoticed.
        DataSupport.updateAll(UserSeacherAndNoticeBean.class, values, "userid = ?", getUserId());
    }

    public void updateShowdetail(boolean isshowdetail) {
        ContentValues values = new ContentValues();
        values.put("isshowdetail", isshowdetail);
        // Same single-column write as the other setting updates; the row count is ignored.
        DataSupport.updateAll(UserSeacherAndNoticeBean.class, values, "userid = ?", getUserId());
    }


    /**
     * Returns an empty list when no row exists for getUserId().
     */
    public List<UserSeacherAndNoticeBean> findSeacherHistory() {
        // Reads by the logged-in user's id, like the update methods.
        return DataSupport.where("userid = ?", getUserId()).find(UserSeacherAndNoticeBean.class);
    }
}
