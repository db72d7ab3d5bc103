/*
 * Exposes the group name, number and picture widgets directly, two id getters, and a navigation
 * call that carries a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public interface IJoinGroupQrView extends IBaseView {
    TextView getTvGroupName();

    TextView getTvGroupNumber();

    ImageView getIvGroupPic();

    String getGroupId();

    String getUserId_2();

    void  jumpchatActivity(Bundle mBundle);
}
