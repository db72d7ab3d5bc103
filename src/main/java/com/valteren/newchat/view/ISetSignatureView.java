/*
 * Reads two signature strings, writes one into the content field, and finishes with a signature.
 */
package com.valteren.newchat.view;

public interface ISetSignatureView extends IBaseView {
    String getSignature();

    void finishActivity(String signature);

    String getSignatureContent();

    void setEtContent(String signature);
}
