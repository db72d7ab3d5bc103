/*
 * Parameterless model call that fetches a group list and reports through l.
 */
package com.valteren.newchat.model;

public interface IMyGroupModel {
    void getMyGroupList(OnResponseListener l);
}
