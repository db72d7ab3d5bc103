/*
 * Progress callback carrying a long progress value and a done flag that marks completion.
 */
package com.valteren.newchat.interfaces;

public interface IProgressListener {
    void onProgress(long progress, boolean done);
}
