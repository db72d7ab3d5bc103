/*
 * Listener that receives an untyped object plus a login flag, so implementers must cast o
 * themselves.
 */
package com.valteren.newchat.interfaces;

public interface IListenerNofity {
    void notifyAllActivity(Object o, boolean isLogin);
}
