/*
 * Stores chat messages keyed by msgId and reads them by room. Saves, deletes and the withdraw
 * update run in the background, with their results ignored or only logged, while the lookups and
 * the client_ts update are synchronous. findMsg pages through a room newest first, and
 * findHistoryMsg searches a room's message text.
 */
package com.valteren.newchat.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.utils.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 描述：消息表
 */
public class MessageHelper extends DBHelper {

    private static MessageHelper instance;

    public static MessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageHelper(context);
        }
        return instance;
    }

    private MessageHelper(Context context) {
        super(context);
    }

    public void save(List<MessageBean> items) {

        for (MessageBean item : items) {

            save(item);
        }
    }

    public void save(MessageBean item) {

        // Upserting on msgId keeps one row per message when the same message is saved again.
        item.saveOrUpdateAsync("msgId = ?", item.getMsgId()).listen(new SaveCallback() {

            @Override
            public void onFinish(boolean success) {
            }
        });
    }

    /**
     * 删除当前角色的群聊记录
     *
     * @param roomId
     */
    public void deleteAll(String roomId) {

        DataSupport.deleteAllAsync(MessageBean.class, "roomId = ?", roomId).listen(new UpdateOrDeleteCallback() {

            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }


    public void deleteItem(String roomId, String msgId) {

        DataSupport.deleteAllAsync(MessageBean.class, "roomId = ? and msgId = ?", roomId, msgId).listen(new UpdateOrDeleteCallback() {

            @Override
            public void onFinish(int rowsAffected) {
            }
        });
    }



    /**
     * 查询当前角色关联的消息
     *
     * @param roomId
     * @return
     */
    public MessageBean find(String roomId, String msgId) {
        // Matches on msgId alone and returns null when it is unknown.
        return DataSupport.where("msgId = ?", msgId).findFirst(MessageBean.class);
    }

    public void update(MessageBean messageBean, long client_ts) {
        // Updates the row with this client_ts or inserts the bean if none matches, so client_ts
        // acts as the key here instead of msgId.
        messageBean.saveOrUpdate("client_ts = ?", String.valueOf(client_ts));
    }
    public void updateWithDraw(String msgId,String content,long ts) {

        ContentValues values = new ContentValues();
        values.put("content", content);
        // The withdrawn message keeps its row but becomes a system entry, with the given text as
        // its content and ts set to the given time.
        values.put("chatContentType",ChatContentType.Sys.value());
        values.put("ts",ts);

        updateAll(values, msgId);
    }
    private void updateAll(ContentValues values,String msgId){
        DataSupport.updateAllAsync(MessageBean.class,values,"msgId = ? ",msgId).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                LogUtils.e("--rowsAffected---"+rowsAffected);
            }
        });
    }
    /**
     * 查询当前群的消息
     *
     * @param sendTime
     * @return
     */
    public MessageBean find(String sendTime) {

        // Filters on the current user's id and the sendTime string; returns null if nothing
        // matches.
        return DataSupport.where("mUserId = ? and sendTime = ?", getUserId(), sendTime).findFirst(MessageBean.class);
    }

    public List<MessageBean> findMsg(String roomId,int page,int limit) {
        // page goes straight to offset as a number of rows: page 40 with limit 20 skips the 40
        // newest and returns the next 20.
        return DataSupport.where("roomId = ?",roomId ).order("ts desc").offset(page).limit(limit).find(MessageBean.class, true);
    }

    public List<MessageBean> findHistoryMsg(String roomId, String txt) {

        // txt is wrapped in % so that it matches anywhere in content; a % or _ inside txt also
        // acts as a LIKE wildcard.
        return DataSupport.where("roomId = ? and content like ?",roomId,"%"+txt+"%" ).order("ts desc").find(MessageBean.class, true);
    }
}
