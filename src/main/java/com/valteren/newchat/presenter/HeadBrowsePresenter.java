/*
 * Lets the user replace their avatar or save the displayed one to local storage. For a
 * replacement, a single cropped photo is picked, its path is uploaded through the chat model, and
 * the returned full and small URLs are then sent to the profile model. On upload success the small
 * URL is stored in shared preferences and in Constants, and the screen finishes. For saving, an
 * action sheet offers one entry; choosing it downloads the view's URL into the SD picture
 * directory and asks the media scanner to index the file.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IEditProfileModel;
import com.valteren.newchat.model.IMineModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.EditProfileModelImpl;
import com.valteren.newchat.model.impl.FileDetailModelImpl;
import com.valteren.newchat.model.impl.MineModelImpl;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.IHeadBrowseView;
import com.valteren.newchat.widget.ActionSheet;

import java.io.File;
import java.util.List;

public class HeadBrowsePresenter extends BasePresenterImpl<IHeadBrowseView> {

    /**
     * Receives the picker result that changePicture asks for and passes the chosen path on to
     * uploadPicture.
     */
    private ImageUtils.IImageCallBack imageCallBack = new ImageUtils.IImageCallBack() {

        @Override
        public void onSuccess(List<PhotoInfo> resultList) {
            // A null or empty result does nothing, and only the first photo is used because the
            // picker is asked for a single cropped image.
            if (resultList != null && resultList.size() > 0) {
                String photoUrl = resultList.get(0).getPhotoPath();
                uploadPicture(photoUrl);
            }
        }

        @Override
        public void onFailure(String errorMsg) {

        }

    };
    private IMineModel mineModel;
    private IChatModel chatModel;
    private IEditProfileModel editProfileModel;
    private final FileDetailModelImpl fileDetailModel;

    public HeadBrowsePresenter(Context mContext) {
        super(mContext);
        mineModel = new MineModelImpl(mContext);
        chatModel = new ChatModelImpl(mContext);
        editProfileModel = new EditProfileModelImpl(mContext);
        fileDetailModel = new FileDetailModelImpl(mContext);
    }

    /**
     * 更换头像: picks a photo from the album, then uploads it.
     */
    public void changePicture() {
        ImageUtils.getInstance().selectSingleCropPhoto(imageCallBack);
    }

    /**
     * 上传图片
     */
    private void uploadPicture(String paths) {
        // Posts the local file path; the response bean carries both the full-size and the small
        // URL of the stored image.
        chatModel.doPostHeader(paths, new OnResponseListener<ImageContentBean>() {
            @Override
            public void onSuccess(ImageContentBean bean) {

                //设置头像
                setPicture(bean.getFdfs_url(), bean.getFdfs_url_s());
                // The small URL is written both to preferences and to Constants user info, so
                // readers of either source see the new avatar at once.
                SharedPreferencesUtils.getInstance(getContext()).put("picture_min", bean.getFdfs_url_s());
                Constants.setUserInfo("picture_min", bean.getFdfs_url_s());
                getView().hideLoading();
                // Closing runs right after setPicture is only started, so finishing does not
                // depend on the profile update succeeding.
                getView().finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                getView().hideLoading();
            }
        });
    }

    /**
     * 设置头像
     *
     * @param picture
     * @param pictureMin
     */
    public void setPicture(String picture, final String pictureMin) {
        // The profile is keyed by the current user's itcode read from Constants.
        editProfileModel.setPicture(Constants.getUserInfo("itcode",getContext()), picture, pictureMin, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                SharedPreferencesUtils.getInstance(getContext()).put("picture_min", pictureMin);
                getView().setHeadPicture(picture);
            }

            @Override
            public void onFailed(String msg, String tag) {
                // The screen closes without waiting for this answer, so the view may be gone.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新头像
     *
     * @param bean
     */
    public void updateHeadIcon(ImageContentBean bean) {
        // The response bean shadows the argument, so the stored small URL is the one the server
        // returned, not the one passed in.
        mineModel.updateHeadIcon(Constants.getUserInfo("itcode",getContext()), bean, new OnResponseListener<ImageContentBean>() {
            @Override
            public void onSuccess(ImageContentBean bean) {
                SharedPreferencesUtils.getInstance(getContext()).put("picture_min", bean.getFdfs_url_s());
                getView().hideLoading();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                getView().hideLoading();
            }
        });
    }

    /**
     * 保存图片菜单
     */
    public void savePhotoMenu() {
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_save_photo), ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // The choice is matched by its display text, so the same string resource
                        // must be used both to build the sheet and to compare against.
                        if (item.equals(getContext().getResources().getString(R.string.text_save_photo))) {
                            savePicture();
                        }
                    }
                }).show();
    }

    /**
     * 保存图片
     */
    public void savePicture() {
        final String path = getView().getUrl();
        // Without a URL there is nothing to download, so the user is told to retry.
        if (path == null) {
            getView().showFailing("获取图片失败，请重试");
            return;
        }
        // The name is cut from the last '/' and keeps that slash. For example, ".../img/a.jpg"
        // gives "/a.jpg", File treats it as child "a.jpg", and getName() returns "a.jpg". A URL
        // with no '/' makes substring(-1) throw.
        final File filePath = new File(FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory,
                path.substring(path.lastIndexOf("/"), path.length()));
        fileDetailModel.downloadFile(path, FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory, filePath.getName(),
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The URI is built from the same File the download targets, so the scanner
                        // indexes the written file.
                        Uri uri = Uri.fromFile(filePath);
                        // 通知图库更新
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        // The success text goes through the same showFailing message channel that
                        // errors use.
                        getView().showFailing(getContext().getResources().getString(R.string.text_save_photo_ok));
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().showFailing(msg);
                    }
                }
        );
    }

}
