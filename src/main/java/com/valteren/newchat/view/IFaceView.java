/*
 * Beyond IBaseView, adds only a setter that receives an EditText.
 */
package com.valteren.newchat.view;

import android.widget.EditText;

public interface IFaceView extends IBaseView{
    void setEtView(EditText etView);
}
