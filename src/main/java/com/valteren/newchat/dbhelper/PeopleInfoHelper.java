/*
 * Saves a PeopleInfoBean and its face record for the logged-in user, and fetches a face by the
 * person's itcode.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.FaceBean;
import com.valteren.newchat.bean.PeopleInfoBean;

import org.litepal.crud.DataSupport;

public class PeopleInfoHelper extends DBHelper {
    private static PeopleInfoHelper instance;
    public static PeopleInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PeopleInfoHelper(context);
        }
        return instance;
    }

    private PeopleInfoHelper(Context context) {
        super(context);
    }

    /**
     * 存储个人信息
     */
    public void save(PeopleInfoBean item) {

        // The face is saved before the record so that the record's save can store the link; a null
        // face is skipped.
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
        // The userId argument is compared with the itcode column, eager loading fills in the face,
        // and the result is null when no row matches.
        PeopleInfoBean peopleInfoBean = DataSupport.where("mUserId = ? and itcode = ?", getUserId(),userId).findFirst(PeopleInfoBean.class, true);
        if(null!=peopleInfoBean) return peopleInfoBean.getFace();
        return null;
    }
}
