/*
 * Declares submitting a report on a target user, with text and a photo.
 */
package com.valteren.newchat.model;

public interface IWhistleBlowingModel {
    //举报
    void report(String orgId, String userId, String reportTargetId, String reportcontent, String photoStr, OnResponseListener responseListener);
}
