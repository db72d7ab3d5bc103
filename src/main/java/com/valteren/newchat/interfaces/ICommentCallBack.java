/*
 * Callback that passes a clicked View along with a comment's url, user id, content, comment id,
 * reply name, member status and position.
 */
package com.valteren.newchat.interfaces;

import android.view.View;

public interface ICommentCallBack {
    void callback(View view, String url, String userId, String content, String commentId, String replyName, int memberStatus, int position);
}
