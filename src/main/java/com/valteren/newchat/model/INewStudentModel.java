/*
 * Student onboarding model: submits a student number and password, submits a phone and code with
 * device details, and requests a code by type.
 */
package com.valteren.newchat.model;

public interface INewStudentModel {
    void submitStudentNumber(String studentNo, String password, OnResponseListener responseListener);

    void submitPhoneAndValite(String phone, String authCode, String deviceId, String deviceType, String name, OnResponseListener responseListener);

    void authCode(String type, OnResponseListener responseListener);
}
