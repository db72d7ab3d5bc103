/*
 * Saves each person's avatar paths, full size and small, for the logged-in user: it inserts a row
 * the first time a userId is seen and updates that row afterwards.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.HeadBean;

import org.litepal.crud.DataSupport;

/**
 * 描述：获取人员头像路径
 */
public class HeadHelper extends DBHelper {

    private static HeadHelper instance;

    public  static HeadHelper getInstance(Context context){
        if(null==instance){
            instance = new HeadHelper(context);
        }
        return instance;
    }

    protected HeadHelper(Context context) {
        super(context);
    }

    /**
     * 保存或更新人员头像
     * @param userId
     * @param picture
     * @param picture_min
     */
    public void save(String userId, String picture, String picture_min) {
        // The existence check matches on userId alone, while update below matches on both mUserId
        // and userId.
        HeadBean bean = DataSupport.where("userId = ?",userId ).findFirst(HeadBean.class);

        HeadBean headBean = new HeadBean();
        headBean.setmUserId(getUserId());
        headBean.setPicture(picture);
        headBean.setPicture_min(picture_min);
        headBean.setUserId(userId);
        if (bean == null) {
            headBean.save();
        }else{
            update(headBean);
        }
    }

    public void update(HeadBean headBean) {

        // saveOrUpdate changes the row for this pair, or inserts one if none matches.
        headBean.saveOrUpdate("mUserId = ? and userId = ?",getUserId(),headBean.getUserId());
    }
}
