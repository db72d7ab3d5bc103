/*
 * Exposes group id, name and picture strings, the group picture and QR ImageViews, and a Bitmap
 * from getIvGroupPicAndDetail, plus a title setter.
 */
package com.valteren.newchat.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IShowQRCodeView extends IBaseView {
    void setTitleStr(String name);

    String getGroupId();

    ImageView getIvGroupPic();

    Bitmap getIvGroupPicAndDetail();

    ImageView getIvQrCode();

    String getGroupName();

    String getGroupPic();
}
