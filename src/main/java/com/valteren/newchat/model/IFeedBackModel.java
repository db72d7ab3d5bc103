/*
 * Model call that submits feedback content with a contact string and reports through l.
 */
package com.valteren.newchat.model;

public interface IFeedBackModel {
    void feedBack(String content,String contact,OnResponseListener l);
}
