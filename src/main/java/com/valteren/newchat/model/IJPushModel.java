/*
 * Single call that binds push for the client and reports the outcome through l.
 */
package com.valteren.newchat.model;

public interface IJPushModel {
    void bindJPush(OnResponseListener l);
}
