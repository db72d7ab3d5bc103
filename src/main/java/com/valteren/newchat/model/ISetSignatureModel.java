/*
 * Model call that sets a signature string, selected by a way string.
 */
package com.valteren.newchat.model;

public interface ISetSignatureModel {
    void setSignature(String way, String signature, OnResponseListener l);

}
