/*
 * Builds a QR-code image URL from the group id and the stored itcode and loads it into the view
 * when the network is up. It also shows the group avatar and title, and can later save the
 * displayed image to storage. The url field links the two public methods, so saveQRCodeImage only
 * saves after initData has set it.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IFileDetailModel;
import com.valteren.newchat.model.impl.FileDetailModelImpl;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.NetUtils;
import com.valteren.newchat.view.IShowQRCodeView;

import java.io.File;

/**
 * 程序功能  展示群二维码
 */

public class ShowQRCodePresenter extends BasePresenterImpl<IShowQRCodeView> {

    private IFileDetailModel fileDetailModel;

    public ShowQRCodePresenter(Context context) {
        super(context);
        fileDetailModel = new FileDetailModelImpl(getContext());
    }

    /**
     * Stays null until initData runs; saveQRCodeImage treats a null or empty value as a network
     * error.
     */
    private String  url = null;

    public void initData() {
        // The QR content is this text followed by groupid:<group id>:userId:<itcode>, passed as
        // the text parameter. For group 42 and itcode abc the URL ends in
        // text=$$valteren$$groupid:42:userId:abc.
        final String text = "$$valteren$$";
        //二维码区域
         url = String.format("%s%s:%s:%s:%s", "http://qr.liantu.com/api.php?text=" + text,
                "groupid", getView().getGroupId(),
                "userId",Constants.getUserInfo("itcode",getContext()));
        LogUtils.e("dealDecode", url);
        // Without a network the QR image is not requested, but the avatar and title below are
        // still set.
        if (NetUtils.isNetworkAvailable(getContext())) {
            LoadImage.display(getContext(), url, R.mipmap.icon_img_bg, getView().getIvQrCode());
        }else {
            getView().showFailing(getContext().getResources().getString(R.string.text_network_error));
        }
        LoadImage.displayCircle(getContext(), getView().getGroupPic(),R.mipmap.icon_group_default, getView().getIvGroupPic());
        getView().setTitleStr(getView().getGroupName());
    }

    public void saveQRCodeImage() {
        if (!TextUtils.isEmpty(url)) {
            // The target is the SD path, app directory and picture directory, then <groupId>.jpg,
            // so saving the same group again reuses one file name.
            File file = new File(FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory, getView().getGroupId() + ".jpg");
            if (FileUtils.savePicture(getView().getIvGroupPicAndDetail(), file.getName())) {
                Uri uri = Uri.fromFile(file);
                // The media-scanner broadcast lets gallery apps index the newly written file.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                getView().showFailing(getContext().getResources().getString(R.string.text_save_photo_ok));
            }
        }else {
            getView().showFailing(getContext().getResources().getString(R.string.text_network_error));
        }
    }
}
