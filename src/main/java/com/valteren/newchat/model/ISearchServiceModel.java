/*
 * Model call that searches services by category id and a type string.
 */
package com.valteren.newchat.model;

public interface ISearchServiceModel {
    void searchService(String categoryId,String type, OnResponseListener l);
}
