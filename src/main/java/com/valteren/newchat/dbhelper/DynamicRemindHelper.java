/*
 * Writes reminder records in the background and reads them back newest first, in fixed-size
 * slices.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.DynamicRemindBean;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

public class DynamicRemindHelper extends DBHelper{
    private static DynamicRemindHelper instance;

    public static DynamicRemindHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicRemindHelper(context);
        }
        return instance;
    }

    private DynamicRemindHelper(Context context) {
        super(context);
    }

    /**
     * 存储
     *
     */
    public void save(DynamicRemindBean bean) {
        // The write happens off the calling thread and the callback discards the outcome, so the
        // row may not exist yet when this method returns.
        bean.saveAsync().listen(new SaveCallback(){

            @Override
            public void onFinish(boolean success) {
            }
        });

    }

    /**
     * 分页获取动态
     * @param page 当前页
     * @param limite 每页大小
     * @return
     */
    public List<DynamicRemindBean> find(int page, int limite) {
        // page goes straight to offset as a row count: page 20 with limite 10 skips 20 rows and
        // returns the next 10 by ts descending.
        return DataSupport.order("ts desc").offset(page).limit(limite).find(DynamicRemindBean.class);
    }
}
