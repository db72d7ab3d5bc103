/*
 * Keeps avatar faces for users and groups, each row tagged with getUserId() so different accounts'
 * data stays apart. save writes a synced batch synchronously and stores group entries under their
 * id as itcode. findSingle reads a face back by that itcode.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.FaceBean;
import com.valteren.newchat.bean.HeadPortraitBean;
import com.valteren.newchat.bean.UserFaceBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述:用户头像
 */
public class UserFaceHelper extends DBHelper {

    private static UserFaceHelper instance;

    private UserFaceHelper(Context context) {
        super(context);
    }

    public static UserFaceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserFaceHelper(context);
        }
        return instance;
    }


    /**
     * Saves run synchronously. A face synced again replaces the row stored for its itcode. Both
     * getUser() and getGroup() must be non-null, or the loop throws.
     */
    public void save(HeadPortraitBean headPortraitBean) {
        List<UserFaceBean> userFaceBeen = headPortraitBean.getUser();
        for (UserFaceBean item : userFaceBeen) {
            item.setmUserId(getUserId());
            // Saves the face row before the owning row so the owner's save can link to it.
            item.getFace().save();
            item.saveOrUpdate("mUserId = ? and itcode = ?", getUserId(), item.getItcode());
        }
        userFaceBeen = headPortraitBean.getGroup();
        for (UserFaceBean item : userFaceBeen) {
            item.setmUserId(getUserId());
            // Groups use their id as itcode, which lets findSingle look up a group face the same
            // way as a user face.
            item.setItcode(item.getId());
            item.getFace().save();
            item.saveOrUpdate("mUserId = ? and itcode = ?", getUserId(), item.getItcode());
        }

    }

    public FaceBean findSingle(String itcode) {
        // Eager loading (true) is needed so getFace() returns the linked face; returns null when
        // no row matches.
        UserFaceBean bean = DataSupport.where("mUserId = ? and itcode = ?", getUserId(), itcode)
                .findFirst(UserFaceBean.class, true);
        if (bean != null) {
            return bean.getFace();
        } else {
            return null;
        }
    }

}
