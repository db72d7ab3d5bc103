/*
 * Drives a full-screen image browser. init has the view add one dot per image and show the
 * requested start position, and changeDot moves the selected dot as pages change.
 * showSavePhotoMenu offers a single menu item. That item downloads the current image into the
 * app's picture folder and asks the media scanner to index it.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.model.IFileDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FileDetailModelImpl;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.view.IPictureBrowseView;
import com.valteren.newchat.widget.ActionSheet;

import java.io.File;

public class PictureBrowsePresenter extends BasePresenterImpl<IPictureBrowseView> {

    /**
     * current_position and old_position only track the dots; savePicture reads the page from the
     * view instead.
     */
    private int current_position = 0; //当前页面位置
    private int old_position = 0; //旧页面位置
    private IFileDetailModel fileDetailModel;

    public PictureBrowsePresenter(Context context) {
        super(context);
        fileDetailModel = new FileDetailModelImpl(getContext());
    }

    public void init() {
        getView().addDots(getView().getListImage().size());
        getView().setShowPosition(getView().getShowPosition());
    }

    /**
     * Selects the dot at i and clears the one selected before. For example, moving from page 0 to
     * page 2 selects dot 2, deselects dot 0 and leaves old_position at 2.
     */
    public void changeDot(int i) {
        current_position = i;
        ((ImageView)getView().getDotLayout().getChildAt(current_position)).setSelected(true);
        // Both positions are equal on the first call and whenever the same page is reported again,
        // so this guard stops the dot from being cleared right after it is selected.
        if (old_position != current_position) {
            ((ImageView)getView().getDotLayout().getChildAt(old_position)).setSelected(false);
        }
        old_position = i;
    }

    /**
     * 显示保存图片菜单
     */
    public void showSavePhotoMenu() {
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_save_photo),
                        ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int which, String desc) {
                        // The chosen item is matched by its label text, so the label and this
                        // check have to use the same string resource.
                        if (desc.equals(getContext().getResources().getString(R.string.text_save_photo))) {
                            savePicture();
                        }
                    }
                }).show();
    }

    /**
     * 保存图片到手机
     */
    public void savePicture() {
        String path = getView().getListImage().get(getView().getCurrentPosition()).getPath();
        // A null path shows a message and stops; nothing is downloaded.
        if (path == null) {
            getView().showFailing("获取图片失败，请重试");
            return;
        }
        File directory = new File(FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory);
        // The file name comes from the last slash onward. For ".../img/a.jpg", substring gives
        // "/a.jpg", joining it to directory yields directory/a.jpg, and getName returns "a.jpg".
        File filePath = new File(directory, path.substring(path.lastIndexOf("/")));
        fileDetailModel.downloadFile(
                path,
                FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory,
                filePath.getName(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The scan broadcast makes the saved file visible to gallery apps;
                        // showFailing is also used here to report success.
                        Uri uri = Uri.fromFile(filePath);
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        getView().showFailing(getContext().getResources().getString(R.string.text_save_photo_ok));
                    }

                    @Override
                    public void onFailed(String msg, String data) {
                        getView().showFailing(msg);
                    }
                });
    }
}
