/*
 * Model call that searches by key, with an int type selecting the kind of search.
 */
package com.valteren.newchat.model;

public interface ISearchModel {

    void searchSomething(String key,int type,OnResponseListener l);
}
