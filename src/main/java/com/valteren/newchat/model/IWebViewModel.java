/*
 * Declares resolving a local file name for a URL, with a callback.
 */
package com.valteren.newchat.model;

public interface IWebViewModel {
    String getLocalName(String url, String fileName, OnResponseListener onResponse);
}
