/*
 * Listener notified of a new attention flag for a selected user id.
 */
package com.valteren.newchat.interfaces;

public interface IListenerAttention {
    void notifyAttentionEvent(boolean isAttention, String selectUserId);
}
