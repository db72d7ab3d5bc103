/*
 * Caches discover-feed items for the logged-in user and pages through them by creation_date. save
 * tags each item with the user id and inserts it, and findLastTime gives the newest stored
 * creation_date. findHistory returns up to 10 items older than a given time, so the oldest
 * creation_date on one page can be passed back to fetch the next.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.ExternalCircleBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeDiscoverHelper extends DBHelper {

    private static HomeDiscoverHelper instance;

    public static HomeDiscoverHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HomeDiscoverHelper(context);
        }
        return instance;
    }

    private HomeDiscoverHelper(Context context) {
        super(context);
    }


    public void save(List<ExternalCircleBean> mItems) {

        for (ExternalCircleBean item : mItems) {
            item.setmUserId(getUserId());
            save(item);
        }
    }

    private void save(ExternalCircleBean item) {

        item.save();
    }

    //查询之前加载了的数据
    public List<ExternalCircleBean> findHistory(long creation_date){

        // 0 means no cursor: the query then starts from the current time and includes items dated
        // exactly now (<=). A real cursor uses < instead, so the item it came from is not returned
        // again.
        if(creation_date == 0){
            long time = System.currentTimeMillis();
            List<ExternalCircleBean> list_beans = DataSupport
                    .where("mUserId = ? and creation_date <= ?", getUserId(), time + "")
                    .order("creation_date desc")
                    .limit(10)
                    .find(ExternalCircleBean.class);
            return list_beans;
        }

        List<ExternalCircleBean> list_beans = DataSupport
                .where("mUserId = ? and creation_date < ?", getUserId(), creation_date + "")
                .order("creation_date desc")
                .limit(10)
                .find(ExternalCircleBean.class);
        return list_beans;
    }
    //查询最后一次加载的时间
    public long findLastTime(){
        // Stays 0 when the user has no stored items, which findHistory treats as starting from
        // now.
        long creation_date = 0;
        ExternalCircleBean bean = DataSupport.where("mUserId = ?", getUserId())
                .order("creation_date desc")
                .findFirst(ExternalCircleBean.class);
        if(null!=bean){
            creation_date = bean.getCreation_date();
        }
        return  creation_date;
    }





}
