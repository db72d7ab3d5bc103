/*
 * Listener notified of a selected user id and its new isBlack flag.
 */
package com.valteren.newchat.interfaces;

public interface IListenerIsBlack {
    void notifyIsBlackEvent(boolean isBlack, String selectUserId);
}
