/*
 * Saves a person's detail record, with its face record, for the logged-in user and reads that
 * person's face back by userId.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.FaceBean;
import com.valteren.newchat.bean.PeopleDetailOldBean;

import org.litepal.crud.DataSupport;

public class PeopleDetailHelper extends DBHelper {

    private static PeopleDetailHelper instance;
    public static PeopleDetailHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PeopleDetailHelper(context);
        }
        return instance;
    }

    private PeopleDetailHelper(Context context) {
        super(context);
    }

    /**
     * 存储个人信息
     */
    public void save(PeopleDetailOldBean item) {

        // The face is saved first so that the detail record's save can store the link; a null face
        // is skipped.
        if (item.getFace() != null) {
            item.getFace().save();
        }
        item.setmUserId(getUserId());

        item.save();
    }

    /**
     * 查询人员头像信息
     *
     * @return
     */
    public FaceBean find(String userId) {
        // The eager load is needed for getFace() to return the associated record; the result is
        // null when no row matches or the row has no face.
        PeopleDetailOldBean peopleDetailOldBean = DataSupport.where("mUserId = ? and userId = ?", getUserId(), userId).findFirst(PeopleDetailOldBean.class, true);
        if(null!=peopleDetailOldBean) return peopleDetailOldBean.getFace();
        return null;
    }
}
