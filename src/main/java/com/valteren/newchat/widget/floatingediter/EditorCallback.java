package com.valteren.newchat.widget.floatingediter;

import com.valteren.newchat.bean.ReplyBean;

/**
 * Receives a written comment: the bean the editor was opened with, its content now set.
 */
public interface EditorCallback {
    void onSubmit(ReplyBean bean);
}
