/*
 * Model call that fetches a list by int type, paged from lastId, and reports through l.
 */
package com.valteren.newchat.model;

public interface IDynamicRemindModel {
    void getDynamicList(int type,int lastId,OnResponseListener l);

}
