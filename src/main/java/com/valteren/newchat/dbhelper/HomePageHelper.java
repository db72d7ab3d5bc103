/*
 * Stores work-circle posts per user and per feed type, and reads them back in pages of 10 by
 * info_id. Each post gets a sqlId made from its info_id and type, so one post can be kept once in
 * each feed, and saves upsert on that key. Reads and single-post updates filter on the logged-in
 * user's id, while deleteAll takes the id to match from the caller.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.HomeReplyBean;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.utils.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 描述：关于工作圈的数据处理
 */
public class HomePageHelper extends DBHelper {
    private static HomePageHelper instance;

    public static HomePageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HomePageHelper(context);
        }
        return instance;
    }

    private HomePageHelper(Context context) {
        super(context);
    }

    public void save(List<HomePageBean> mItems, String type) {

        for (HomePageBean item : mItems) {
            save(item, type);
        }
    }

    public void save(HomePageBean item, String type) {
        item.setType(type);
        item.setmUserId(getUserId());
        // info_id 88 saved as type 1 gets sqlId 881, so saving it again as type 1 updates that
        // row, while saving it as type 2 makes a separate one.
        item.setSqlId(item.getInfo_id() + type);
        item.saveOrUpdate("sqlId = ?", item.getSqlId());
    }

    //查询当前用户所有工作圈信息
    public List<HomePageBean> find(String info_id, String type) {

        // An empty info_id asks for the first page: the 10 highest info_ids for this user and
        // type.
        if (TextUtils.isEmpty(info_id)) {
            List<HomePageBean> list = DataSupport.where("mUserId = ? and type = ?", getUserId(), type)
                    .limit(10)
                    .order("info_id desc")
                    .find(HomePageBean.class, true);
            return list;
        } else {
            // Type 1 includes the post whose info_id was passed (<=), while the other types start
            // strictly below it (<).
            if (type.equals("1")) {
                List<HomePageBean> list = DataSupport.where("mUserId = ? and type = ? and  info_id <= ? ", getUserId(), type, info_id)
                        .limit(10)
                        .order("info_id desc")
                        .find(HomePageBean.class, true);
                return list;
            } else {
                List<HomePageBean> list = DataSupport.where("mUserId = ? and type = ? and  info_id < ? ", getUserId(), type, info_id)
                        .limit(10)
                        .order("info_id desc")
                        .find(HomePageBean.class, true);
                return list;

            }

        }

    }

    //查询当前用户单条信息
    public HomePageBean findSingle(String info_id) {

        // The eager load brings in the post's associated records; the result is null when the user
        // has no post with this info_id.
        HomePageBean list = DataSupport.where("mUserId = ? and  info_id = ?", getUserId(), info_id)
                .findFirst(HomePageBean.class, true);
        return list;
    }

    //删除当前用户单条信息
    public void deleteSingle(String info_id) {
        DataSupport.deleteAll(HomePageBean.class, "mUserId = ? and  info_id = ?", getUserId(), info_id);
    }


    public void deleteAll(String userid, String type, final OnResponseListener listener) {
        // Type 2 matches the given id against mUserId and type 1 against userId; any other type
        // deletes nothing and never calls the listener.
        if (type.equals("2")) {
            DataSupport.deleteAllAsync(HomePageBean.class, "mUserId = ? and type = ?", userid, type).listen(new UpdateOrDeleteCallback() {

                @Override
                public void onFinish(int rowsAffected) {
                    // The listener gets null once the delete finishes, whatever the row count.
                    listener.onSuccess(null);
                }
            });
        } else if (type.equals("1")) {
            DataSupport.deleteAllAsync(HomePageBean.class, "userId = ? and type = ?", userid, type).listen(new UpdateOrDeleteCallback() {

                @Override
                public void onFinish(int rowsAffected) {
                    listener.onSuccess(null);

                }
            });
        }
    }


    /**
     * 保存回复单条
     *
     * @param info_id
     */

    public void saveHomeReplyBean(String info_id, HomeReplyBean replyBean) {
        HomePageBean item = findSingle(info_id);
        if (null != item) {
            // This runs only if the post is found; the reply is saved before the post so that the
            // post's save can record the link to it.
            replyBean.save();
            item.save();
        }
    }

    /**
     * 删除单条回复记录
     *
     * @param info_id
     */
    public void deleteHomeReplyBean(String info_id, String reply_id) {
        HomePageBean item = findSingle(info_id);
        if (null == item) {
            return;
        }

    }

    /**
     * 更新当前用户的单条工作圈信息
     */
    public void updateSingle(String info_id, ContentValues values) {

        // values must use HomePageBean column names; num is the count of rows changed, which is 0
        // if the post is missing.
        int num = DataSupport.updateAll(HomePageBean.class, values, "mUserId = ? and info_id = ? ", getUserId(), info_id);
        LogUtils.e("-----修改了几个啊num--" + num);

    }


}
