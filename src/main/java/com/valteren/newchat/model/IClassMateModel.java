package com.valteren.newchat.model;

/**
 * Model call that fetches a page of the classmate list, filtered by an int search type.
 */
public interface IClassMateModel {
    void getClassMateList(int searchtype, int page, OnResponseListener l);
}
