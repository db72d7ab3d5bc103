/*
 * Keeps one row of group details per groupId and changes it in place. save inserts or replaces the
 * row that matches the groupId, and find reads it synchronously. Each update method builds a
 * ContentValues with only the changed columns and passes it to the private update, which writes
 * every row with that groupId on a background thread. Saves, deletes and updates are all
 * asynchronous, so a find issued right after one of them may still see the old data.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.utils.LogUtils;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 描述：群信息表
 */
public class GroupDetailHelper extends DBHelper {

    private static GroupDetailHelper instance;

    public static GroupDetailHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GroupDetailHelper(context);
        }
        return instance;
    }

    private GroupDetailHelper(Context context) {
        super(context);
    }



    /**
     * 存储或者更新
     *
     * @param item
     */
    public void save(GroupDetailBean item) {
        // saveOrUpdateAsync updates the row whose groupId matches, or inserts one if none does;
        // this keeps one row per groupId as long as every write goes through here. The outcome is
        // discarded.
        item.saveOrUpdateAsync("groupId = ?",item.getGroupId()).listen(new SaveCallback(){

            @Override
            public void onFinish(boolean success) {
            }
        });
    }

    /**
     * 查询群信息
     *
     * @return
     */
    public GroupDetailBean find(String groupId) {
        // Returns null when no row has this groupId.
        return DataSupport.where("groupId = ?",groupId).findFirst(GroupDetailBean.class);
    }

    /**
     * 解散该群
     *
     */
    public void deleteGroup(GroupDetailBean groupDetailBean) {
        // Deletes by the bean's own database id, so the bean must have been loaded from or saved
        // to the database.
        groupDetailBean.deleteAsync().listen(new UpdateOrDeleteCallback(){

            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }

    //解散该群
    public void deleteGroup(String groupId) {
        // Removes every row with this groupId in the background, without needing a loaded bean.
        DataSupport.deleteAllAsync(GroupDetailBean.class," groupId = ?",groupId).listen(new UpdateOrDeleteCallback(){

            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }
    /**
     * 保存群最后修改时间
     *
     * @param groupId
     * @param lastModifyTime
     */
    public void updateLastTime(String groupId, String lastModifyTime) {

        ContentValues values = new ContentValues();
        values.put("lastModifyTime", lastModifyTime);

        // Only lastModifyTime is written; every other column keeps its value.
        update(values,groupId);
    }
    /**
     * 保存群是否存储到通讯录
     *
     * @param groupId
     * @param issavegroup
     */
    public void updateisSaveGroup(String groupId, boolean issavegroup) {

        ContentValues values = new ContentValues();
        values.put("isSaveGroup", issavegroup);

        update(values,groupId);
    }
    /**
     * 保存群是否开启消息免打扰
     *
     * @param groupId
     * @param isInterruption
     */
    public void updateisInterruption(String groupId, boolean isInterruption) {

        ContentValues values = new ContentValues();
        values.put("isInterruption",isInterruption);

        update(values,groupId);
    }


    /**
     * 跟新群主ID 和名称
     *
     * @param groupId
     * @param ownerId
     * @param ownerName
     */
    public void updateOwner(String groupId, String ownerId, String ownerName) {
        // A ts of 0 means no timestamp, so this variant leaves the stored ts unchanged.
        updateOwner(groupId,ownerId,ownerName,0);
    }

    /**
     * 跟新群主ID 和名称
     *
     * @param groupId
     * @param ownerId
     * @param ownerName
     */
    public void updateOwner(String groupId, String ownerId, String ownerName,long ts) {

        ContentValues values = new ContentValues();
        values.put("ownerId", ownerId);
        values.put("ownerName", ownerName);

        // A zero ts is treated as absent: with ts 0 only ownerId and ownerName change, while with
        // ts 5000 the ts column becomes 5000 as well.
        if(ts!=0){
            values.put("ts",ts);
        }
        update(values , groupId );
    }
    /**
     * 更新群公告
     *
     * @param groupId
     * @param notice
     */
    public void updateNotice(String groupId, String notice) {

        updateNotice( groupId,notice, 0);
    }
    /**
     * 更新群公告
     *
     * @param groupId
     * @param notice
     */
    public void updateNotice(String groupId, String notice, long ts) {

        ContentValues values = new ContentValues();
        values.put("notice", notice);

        if(ts!=0){
            values.put("ts",ts);
        }
        update(values , groupId );
    }

    /**
     * 更新群名称
     *
     * @param groupId
     * @param name
     */
    public void updateGroupName(String groupId, String name) {
        updateGroupName(groupId,name,0);
    }

    /**
     * 更新群名称
     *
     * @param groupId
     * @param name
     */
    public void updateGroupName(String groupId, String name,long ts) {
        ContentValues values = new ContentValues();
        values.put("groupName", name);
        if(ts!=0){
            values.put("ts",ts);
        }
        update(values , groupId );
    }

    /**
     * All the update methods share this: it applies the given columns to every row with this
     * groupId off the calling thread and logs how many rows changed, where 0 means no row had that
     * groupId.
     */
    private void update(ContentValues values, String groupId) {
            DataSupport.updateAllAsync(GroupDetailBean.class, values, "groupId = ?", groupId).listen(new UpdateOrDeleteCallback(){
                @Override
                public void onFinish(int rowsAffected) {
                    LogUtils.e("---rowsAffected----"+rowsAffected);
                }
            });
    }

}
