/*
 * Exposes three string inputs and a navigation call that takes a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

public interface IBindAccountInfoView extends IBaseView {
    String getStudentCode();
    String getEnterprise();
    String getIdCode();
    void jumpBindAccountActivity(Bundle bundle);
}
