/*
 * Callback that reports a city string with a success flag, and the implementer answers with a
 * boolean.
 */
package com.valteren.newchat.interfaces;

public interface ICallBack {
    boolean getResultData(String city, boolean success);


}
