/*
 * Profile editor: fills from an AccountInfoBean, gets and sets signature, address and birthday
 * strings, takes a picture path, flags a picture change, opens the signature screen with a Bundle,
 * and finishes.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

import com.valteren.newchat.bean.AccountInfoBean;

public interface IEditProfileView extends IBaseView{
    void setData(AccountInfoBean accountInfoBean);

    void setSignature(String signature);

    String getAddress();

    void setAddress(String address);

    String getBirthday();

    void setBirthday(String birthday);

    void setAlterPic(boolean isTure);

    void finishActivity();

    String getSignature();

    void setPicture(String mHeadPicPath);

    void jumpSetSignatureActivity(Bundle bundle);
}
