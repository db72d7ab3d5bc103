/*
 * Home page model: fetches weather by city, deletes a moment, and toggles likes on moments and
 * discovery items using the like flag and an int type.
 */
package com.valteren.newchat.model;

public interface IHomePageModel {
    void getWeather(String city, OnResponseListener l);//获取天气

    void deleteMoment(String momentsId, OnResponseListener l);//删除动态

    void likeOrDisLike(String momentsId, String userId, boolean like, int type, OnResponseListener l);//点赞动态

    void DiscoverylikeOrDisLike(String momentsId, String userId, boolean like, int type, OnResponseListener l);

}
