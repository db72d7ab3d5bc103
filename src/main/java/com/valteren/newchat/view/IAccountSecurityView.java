/*
 * Extends IBaseView with one setter that takes the phone number as a string.
 */
package com.valteren.newchat.view;

public interface IAccountSecurityView extends IBaseView {
    void setPhoneNumber(String phone);
}
