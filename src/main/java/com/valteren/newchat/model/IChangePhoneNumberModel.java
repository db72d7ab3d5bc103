/*
 * Model call that replaces the phone number, gated by a verify code, and reports through l.
 */
package com.valteren.newchat.model;

public interface IChangePhoneNumberModel {
    void changePhoneNumber(String verifycode, String newphone, OnResponseListener l);
}
