/*
 * Stores conversation rooms as RoomBean rows through LitePal, each found by its roomId column.
 * Writes (save, the update methods, delete) are started asynchronously and return at once, so a
 * read issued right after one may not see it yet. Reads run synchronously on the calling thread.
 * Each per-room change goes through the private update, which applies a one-column ContentValues
 * to the rows with that roomId.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.enumeration.ImType;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 描述:会话
 */
public class RoomHelper extends DBHelper {

    /**
     * Created on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static RoomHelper instance;

    private RoomHelper(Context context) {
        super(context);
    }

    public static RoomHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RoomHelper(context);
        }
        return instance;
    }

    /**
     * Updates the rows whose roomId equals this bean's roomId, or inserts a new row when none
     * match, so saving a known room again does not duplicate it. The callback ignores the success
     * flag.
     */
    public void save(RoomBean roomBean) {
        roomBean.saveOrUpdateAsync("roomId = ?", roomBean.getRoomId()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {}
        });
    }

    /**
     * Pinned rooms come first, newest first within each group: rows (top 1, ts 5), (top 0, ts 9),
     * (top 1, ts 7) come back as (1,7), (1,5), (0,9).
     */
    public List<RoomBean> findAll(){
        return DataSupport.order("top desc,ts desc").find(RoomBean.class);
    }

    /**
     * 更新未读消息数量
     *
     * @param room   房间号
     * @param unread 未读数量
     */
    public void updateUnread(String room, int unread) {
        ContentValues values = new ContentValues();
        // The key must match the column name; it is the only column written.
        values.put("unRead", unread);
        update(values, room);
    }

    /**
     * 更新置顶
     *
     * @param room 房间号
     * @param top  置顶
     */
    public void updateTop(String room, int top) {
        ContentValues values = new ContentValues();
        values.put("top", top);

        update(values, room);
    }

    public void updateGroupName(String room, String groupName){
        ContentValues values = new ContentValues();
        values.put("roomName", groupName);

        update(values, room);
    }

    /**
     * 设置免打扰
     *
     * @param room      房间号
     * @param disturbing 免打扰标志
     */
    public void updateDisturbing(String room, boolean disturbing) {
        ContentValues values = new ContentValues();
        // Stored as a boolean in the disturbing column.
        values.put("disturbing", disturbing);

        update(values, room);
    }

    public void updatePic(String room, String bitmap){
        ContentValues values = new ContentValues();
        values.put("roomPicture", bitmap);

        update(values, room);
    }

    /**
     * Changes every row with the given roomId; an unknown room changes nothing. The affected-row
     * count is discarded.
     */
    private void update(ContentValues values, String room){
        DataSupport.updateAllAsync(RoomBean.class, values, "roomId = ?", room)
                .listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                    }
                });
    }

    /**
     * Returns null when no row has this roomId.
     */
    public RoomBean find(String room){
        return DataSupport.where("roomId = ?", room).findFirst(RoomBean.class);
    }

    public List<RoomBean> findRecent(){
        // Keeps user and group rooms only, so Dynamic rooms are left out; no order is applied.
        return DataSupport.where("imType = ? or imType = ?  ", ImType.User.value(), ImType.Group.value()).find(RoomBean.class);
    }

    /**
     * Removes all rows for the room asynchronously; the row count is ignored.
     */
    public void delete(String room){
        DataSupport.deleteAllAsync(RoomBean.class, "roomId = ?", room)
                .listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });
    }
}
