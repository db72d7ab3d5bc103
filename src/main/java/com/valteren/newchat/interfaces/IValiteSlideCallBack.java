/*
 * Callback that delivers one boolean result through getValite.
 */
package com.valteren.newchat.interfaces;

public interface IValiteSlideCallBack {
    void getValite(boolean valite);
}
