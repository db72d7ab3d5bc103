/*
 * Stores group members under a composite key, groupUserId, made by joining groupId and userId, so
 * each member appears once per group. The save paths build that key and upsert on it, removeUser
 * and updatePic rebuild the same key to find the row, and findAll lists a group's members. Several
 * of the writes run asynchronously and discard their outcome.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.valteren.newchat.bean.CreateGroupBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.utils.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 描述：群成员
 */
public class GroupUserHelper extends DBHelper {

    private static GroupUserHelper instance;
    public static GroupUserHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GroupUserHelper(context);
        }
        return instance;
    }

    private GroupUserHelper(Context context) {
        super(context);
    }


    /**
     * 存储群成员信息
     */
    public void save(List<GroupUserBean> items,String groupId) {

        for (GroupUserBean item : items) {

            save(item,groupId);
        }
    }

    public void saveCreateGroupUser(List<CreateGroupBean> list, String groupId) {
        for (CreateGroupBean bean : list) {
            // Each member of a new group is wrapped as a GroupUserBean with groupId, userId and
            // name, then saved through the same keyed path.
            save(new GroupUserBean(groupId,bean.getUserId(),bean.getName()),groupId);
        }
    }

    public void save(GroupUserBean item, String groupId) {

        // groupId g1 and userId u7 give the key g1u7, which removeUser and update rebuild in the
        // same way.
        item.setGroupUserId(groupId+item.getUserId());
        item.setGroupId(groupId);

        // Updates the row with that key if it exists and inserts otherwise, so saving a member
        // twice leaves one row.
        item.saveOrUpdateAsync("groupUserId = ?", groupId+item.getUserId()).listen(new SaveCallback() {

            @Override
            public void onFinish(boolean success) {
            }
        });

    }

    /**
     * 查询所有群成员
     *
     * @return
     */
    public List<GroupUserBean> findAll(String groupId) {

        // isOwner desc lists the owner first, then the other members by ts ascending.
        return DataSupport.where("groupId = ?",groupId).order("isOwner desc,ts asc").find(GroupUserBean.class);
    }
    /**
     * 移除群成员
     */
    public void removeUser(String groupId, String userId) {
        DataSupport.deleteAllAsync(GroupUserBean.class, "groupUserId = ?",groupId+userId ).listen(new UpdateOrDeleteCallback() {

            @Override
            public void onFinish(int rowsAffected) {
                LogUtils.e("---------"+rowsAffected);
            }
        });
    }

    /**
     * 删除群用户
     */
    public void deleteUser(GroupUserBean item) {
        // This is a synchronous delete by the bean's database id, so the bean must be one that was
        // saved or loaded.
        item.delete();
    }
    /**
     * 删除群用户
     */
    public void deleteGroupUserAsync(String groupId) {
        DataSupport.deleteAllAsync(GroupUserBean.class,"groupId = ?",groupId).listen(new UpdateOrDeleteCallback(){

            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }
    /**
     * 删除群用户
     */
    public void deleteGroupUser(String groupId) {
        // Blocking counterpart of deleteGroupUserAsync, for a caller that needs the rows gone
        // before it continues.
        DataSupport.deleteAll(GroupUserBean.class,"groupId = ?",groupId);
    }

    public void updatePic(String groupId, String userId, String Picture) {
        ContentValues values = new ContentValues();
        values.put("picture", Picture);

        update(values,groupId,userId);
    }

    private void update(ContentValues values,String groupId,String userId){
        DataSupport.updateAllAsync(GroupUserBean.class, values, "groupUserId = ?", groupId+userId).listen(new UpdateOrDeleteCallback(){
            @Override
            public void onFinish(int rowsAffected) {
            }

        });
    }
}
