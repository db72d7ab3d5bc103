/*
 * Three-step setup contract of initData, initListeners and initSubViews; the interface itself does
 * not enforce any call order.
 */
package com.valteren.newchat.interfaces;

public interface IInitable {

    void initData();

    void initListeners();

    void initSubViews();

}
