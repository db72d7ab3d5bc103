/*
 * Root contract that every other view interface extends: failure text, showing and hiding loading,
 * and a runtime-permission request taking a listener.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.interfaces.IPermissionListener;

public interface IBaseView {
    void showFailing(String result);

    void showLoading();

    void hideLoading();

    void requestRunPermisssion(IPermissionListener listener);
}
