package com.valteren.newchat.widget.player;

/**
 * Events of EasyVideoPlayer.
 */
public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    /** The close button was tapped. */
    void onClose();

    void onSightListRequest();

    /** The save button was tapped. */
    void onSave();
}
