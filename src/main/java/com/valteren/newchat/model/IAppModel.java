/*
 * Model that fetches app lists, banners for a position string, and another app list, each reported
 * through l.
 */
package com.valteren.newchat.model;

public interface IAppModel {
    void getAllAppNew(OnResponseListener l);
    void getBanners(String position, OnResponseListener l);
    void getCheatApp(OnResponseListener l);
}
