/*
 * Home model: fetches a student info time, registers and deregisters the device without a
 * listener, checks the top web view, and checks an app version code.
 */
package com.valteren.newchat.model;

public interface IHomeModel {
    void getNewStudentInfoTime(OnResponseListener l);

    void registerDevice();

    void deregisterDevice();

    void getTopWebViewShow(OnResponseListener l);

    void checkApp(String verCode, OnResponseListener l);
}
