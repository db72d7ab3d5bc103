/*
 * Keeps the address book in the LitePal database, with every row stamped with the logged-in user's
 * itcode so that accounts on one device stay apart. save writes each entry's face record before
 * the entry itself, findAll reads the current user's entries eagerly, and delete removes one
 * contact of that user.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.AddressListBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述：通讯录信息表
 */
public class AddressListHelper extends DBHelper {

    private static AddressListHelper instance;

    public static AddressListHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AddressListHelper(context);
        }
        return instance;
    }

    private AddressListHelper(Context context) {
        super(context);
    }

    public void save(List<AddressListBean> mItems) {

        for (AddressListBean item : mItems) {
            // The face is saved first so that the entry's own save can store the link to it;
            // entries without a face skip this step.
            if (item.getFace() != null) {
                item.getFace().save();
            }
            item.setmUserId(getUserId());

            item.save();
        }
    }


    //查询当前用户通讯录信息
    public List<AddressListBean> findAll() {
        return DataSupport.where("mUserId = ?", getUserId()).find(AddressListBean.class, true);
    }

    /**
     * 删除好友
     *
     * @param userId
     */
    public void delete(String userId) {
        DataSupport.deleteAll(AddressListBean.class, "mUserId = ? and userId = ?", getUserId() , userId);
    }
}
