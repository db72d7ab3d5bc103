/*
 * Saves approval records for the logged-in user and returns them newest first, with their
 * associated data loaded.
 */
package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.ApprovalBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ApprovalHelper extends DBHelper {

    private static ApprovalHelper instance;

    public static ApprovalHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApprovalHelper(context);
        }
        return instance;
    }

    private ApprovalHelper(Context context) {
        super(context);
    }


    public void save(ApprovalBean bean) {
        // getOption() must not be null here; the option is saved before the bean so that the
        // bean's save records the association.
        bean.setmUserId(getUserId());
        bean.getOption().save();
        bean.save();
    }

    //查询当前用户所有审批信息
    public List<ApprovalBean> findAll() {
        // The eager find (true) loads associated rows such as the option, and sendTime desc puts
        // the latest approval first.
        List<ApprovalBean> list = DataSupport.where("mUserId = ?", getUserId())
                .order("sendTime desc")
                .find(ApprovalBean.class, true);
        return list;
    }

}
