package com.valteren.newchat.model;

/**
 * Model call that fetches a page of classmates, filtered by an int search type.
 */
public interface IChooseSameClassModel {
    void getClassMate(int searchtype,int page, OnResponseListener l);
}
