/*
 * Provides in-process observer lists for four kinds of event: general notifications, collection
 * changes, follow changes and block changes. Each kind has a register, an unregister and a send
 * method; sending logs the event and calls every listener of that kind in registration order, on
 * the caller's thread. The lists are CopyOnWriteArrayList, so a listener that registers or
 * unregisters during a broadcast does not break the loop; the loop runs over a snapshot, and the
 * change applies to later sends. One eagerly created instance is shared through getInstance.
 */
package com.valteren.newchat.tool;

import com.valteren.newchat.interfaces.ICollectionListener;
import com.valteren.newchat.interfaces.IListenerAttention;
import com.valteren.newchat.interfaces.IListenerIsBlack;
import com.valteren.newchat.interfaces.IListenerNofity;
import com.valteren.newchat.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * APP应用级别的内存消息通知机制
 * 在需要广播的地方调用 ListenerManager.getInstance().sendBroadCast();
 * 在需要接受的地方调用registerListener(观察者) 以及 unRegisterListener()
 */

public class ListenerManager {

    private static ListenerManager ourInstance = new ListenerManager();

    public static ListenerManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ListenerManager();
        }
        return ourInstance;
    }

    private ListenerManager() {
    }

    //1、记录所有的监听者
    private List<IListenerNofity> mItems = new CopyOnWriteArrayList<>();
    private List<ICollectionListener> collectionmItems = new CopyOnWriteArrayList<>();
    private List<IListenerAttention> attentionList = new CopyOnWriteArrayList<>();
    private List<IListenerIsBlack> blacklist = new CopyOnWriteArrayList<>();

    /**
     * 添加一个监听器
     *
     */
    public void registerListener(IListenerNofity listenerNofity) {
        // Duplicates are not filtered: a listener registered twice is called twice per broadcast,
        // and one unregister removes only the first copy.
        mItems.add(listenerNofity);
    }


    /**
     * 取消一个监听器
     *
     */
    public void unRegisterListener(IListenerNofity listenerNofity) {
        // Unregistering a listener that was never added does nothing.
        if (mItems.contains(listenerNofity)) {
            mItems.remove(listenerNofity);
        }
    }

    /**
     * 开始广播
     *
     * @param flag
     */
    public void sendBroadCast(Object flag, boolean isAdd) {
        LogUtils.e("广播");
        for (IListenerNofity listenerNofity : mItems) {
            // flag and isAdd are passed through unchanged; each listener decides what they mean.
            listenerNofity.notifyAllActivity(flag, isAdd);
        }
    }



    /**
     * 添加一个收藏监听器
     * @param listenerNofity
     */
    public void registercollectionListener(ICollectionListener listenerNofity) {
        collectionmItems.add(listenerNofity);
    }


    /**
     * 取消一个收藏监听器
     *
     */
    public void unRegistercollectionListener(ICollectionListener listenerNofity) {
        if (collectionmItems.contains(listenerNofity)) {
            collectionmItems.remove(listenerNofity);
        }
    }

    /**
     * 开始广播收藏事件
     * @param id
     * @param is_collection
     * @param from_sign
     */
    public void sendcollectionBroadCast(String id, boolean is_collection, int from_sign) {
        LogUtils.e("收藏事件广播");
        for (ICollectionListener listenerNofity : collectionmItems) {
            // from_sign is forwarded as given, so listeners can tell which screen raised the
            // collection change.
            listenerNofity.notifyAllColection(id, is_collection, from_sign);
        }
    }
    /**
     * 添加一个关注监听器
     * @param listenerNofity
     */
    public void registerAttentionListener(IListenerAttention listenerNofity) {
        attentionList.add(listenerNofity);
    }


    /**
     * 取消一个关注监听器
     * @param listenerNofity
     */
    public void unRegisterAttentionListener(IListenerAttention listenerNofity) {
        if (attentionList.contains(listenerNofity)) {
            attentionList.remove(listenerNofity);
        }
    }

    /**
     * 关注公共广播
     */
    public void sendAttentionBroadCast(boolean id_add, String userid) {
        LogUtils.e("关注事件的广播");
        for (IListenerAttention listenerNofity : attentionList) {
            // Every follow listener receives the same add/remove flag and user id.
            listenerNofity.notifyAttentionEvent(id_add, userid);
        }
    }

    /**
     * 添加一个拉黑监听器
     * @param listenerIsBlack
     */
    public void registerIsblackListener(IListenerIsBlack listenerIsBlack) {
        blacklist.add(listenerIsBlack);
    }


    /**
     * 取消一个拉黑监听器
     * @param listenerNofity
     */
    public void unRegisterIsblackListener(IListenerIsBlack listenerNofity) {
        if (blacklist.contains(listenerNofity)) {
            blacklist.remove(listenerNofity);
        }
    }

    /**
     * 拉黑事件广播
     */
    public void sendIsblackBroadCast(boolean id_add, String userid) {
        LogUtils.e("拉黑事件的广播");
        for (IListenerIsBlack listenerNofity : blacklist) {
            // Every block listener receives the same add/remove flag and user id, in registration
            // order.
            listenerNofity.notifyIsBlackEvent(id_add, userid);
        }
    }

}
