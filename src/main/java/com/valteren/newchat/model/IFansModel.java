/*
 * Model call that fetches a user's fans, paged from lastId and filtered by an int status.
 */
package com.valteren.newchat.model;

public interface IFansModel {
    void getFans(String userId,int lastId,int status,OnResponseListener l);
}
