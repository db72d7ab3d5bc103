package com.valteren.newchat.bean;

/**
 * Content of a voice chat message: {"url": ..., "duration": seconds}.
 */
public class ChatAudioBean {

    /**
     * Local path until the upload returns, then the server URL.
     */
    private String url;
    /**
     * Length in seconds.
     */
    private int duration;

    public ChatAudioBean() {
    }

    public ChatAudioBean(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
