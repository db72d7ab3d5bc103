/*
 * Listener told a message id, its new collection status and its list position.
 */
package com.valteren.newchat.interfaces;

public interface ICollectionListener {
    void notifyAllColection(String msgId,boolean collectionStatus,int position);
}
