/*
 * Extends IChatView rather than IBaseView, and adds one navigation call that carries a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

public interface ISingleChatView extends IChatView {
    void  jumpChatPersionSettingActivity(Bundle bundle);
}
