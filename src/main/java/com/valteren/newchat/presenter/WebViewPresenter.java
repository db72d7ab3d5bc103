/*
 * Backs an in-app web page screen. initData sets the title, registers this presenter with
 * ListenerManager and loads the view's URL, or shows the no-network layout when offline;
 * notifyAllActivity then handles broadcast notifications by closing the screen or running
 * JavaScript in the page. The top-bar builders create image and text views, and each text view is
 * recorded with its normal and active colors so that setTopBarStatus can recolor it later and
 * clearArr can drop it. Other helpers save a downloaded image into the pictures folder and request
 * the device location. Each registerMsgListener call should be matched by unRegisterMsgListener
 * when the screen goes away.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.AppBarBean;
import com.valteren.newchat.bean.AppBarTextViewColorBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.WebTopBarBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IListenerNofity;
import com.valteren.newchat.model.IFileDetailModel;
import com.valteren.newchat.model.IWebViewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FileDetailModelImpl;
import com.valteren.newchat.model.impl.WebViewModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.LocationUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.NetUtils;
import com.valteren.newchat.view.IWebViewView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPresenter extends BasePresenterImpl<IWebViewView> implements IListenerNofity {

    public IWebViewModel webViewModel;
    private IFileDetailModel fileDetailModel;
    private LocationUtils locationUtils;
    /**
     * Text views built by getTextView for each side of the bar. Index i here lines up with index i
     * of the matching color list, and setTopBarStatus relies on that.
     */
    private List<TextView> tvLeftArr;
    private List<TextView> tvRightArr;
    private List<AppBarTextViewColorBean> leftArrColor;
    private List<AppBarTextViewColorBean> rightArrColor;

    public WebViewPresenter(Context context) {
        super(context);
        this.webViewModel = new WebViewModelImpl(getContext());
        this.fileDetailModel = new FileDetailModelImpl(getContext());
        this.locationUtils = new LocationUtils(getContext());
        this.tvLeftArr = new ArrayList<>();
        this.tvRightArr = new ArrayList<>();
        this.leftArrColor = new ArrayList<>();
        this.rightArrColor = new ArrayList<>();
    }

    public void initData() {
        getView().setTopBarTitle(getView().getTopBarTitle());
        // Listening starts before the network check, so notifications can still close the screen
        // while the no-network layout is shown.
        registerMsgListener();
        if (NetUtils.isNetworkAvailable(getContext()))
            getView().load(getView().getUrl());
        else
            getView().setNoWifiLayoutVisible(true);
    }

    public String getLocalName(String longitude, String latitude) {
        return webViewModel.getLocalName(longitude, latitude, null);
    }

    public void saveQRCodeImage(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            // The file goes under the SD path, the app directory and the picture folder, with the
            // name the caller gives; downloadFile gets the folder and the file name split back out
            // of this path.
            final File filePath = new File(FileUtils.getSDPath() + FileUtils.getDirectory() + FileUtils.Pic_Directory, name);
            fileDetailModel.downloadFile(url, filePath.getParent(), filePath.getName(), new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    Uri uri = Uri.fromFile(filePath);
                    // Asks the media scanner to index the saved file so that media apps can see
                    // it.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    // showFailing is also used to show the success message.
                    getView().showFailing(getContext().getResources().getString(R.string.text_save_photo_ok));
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(getContext().getResources().getString(R.string.text_network_error));
                }
            });
        } else {
            // An empty URL shows the same network-error text as a failed download and sends no
            // request.
            getView().showFailing(getContext().getResources().getString(R.string.text_network_error));
        }
    }

    public void registerMsgListener() {
        ListenerManager.getInstance().registerListener(this);
    }

    public void unRegisterMsgListener() {
        ListenerManager.getInstance().unRegisterListener(this);
    }

    public void showTimerSelector() {

    }

    public void showAddressSelector() {

    }


    @Override
    public void notifyAllActivity(Object bean, boolean isadd) {
        if (bean != null) {
            if ("topwebview".equals(bean.toString())) {
                if (getView().getUrl().contains("exam.school.example"))
                    getView().finishActivity();
            } else if (bean.toString().contains("processingMethod")) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.toString());
                    // getInt throws JSONException if the key is missing or not a number; the catch
                    // below only prints it, so bad text changes nothing. Status values other than
                    // 1 and 2 are ignored.
                    int status = jsonObject.getInt("processingMethod");
                    if (status == 1) {
                        LogUtils.e("--top", "调用了autoRefreshSign");
                        getView().reload("javascript:autoRefreshSign()");
                    } else if (status == 2) {
                        getView().finishActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bean instanceof MessageBean) {
                MessageBean item = (MessageBean) bean;
                if (item.getContent().equals("kcbnaming")) {
                    getView().reload("javascript:teacherCall()");
                }
            }
        }
    }


    /**
     * Builds a 30dp square top-bar icon with a 15dp margin on its outer side, left for the left
     * group and right for the right group. The image is treated as a URL when it contains "http"
     * and is loaded through LoadImage; otherwise it is treated as base64 image data. Beans that
     * are not square are drawn as circles.
     */
    public ImageView getImageView(boolean isLeft, AppBarBean bean, final View.OnClickListener onClickListener) {
        ImageView iv = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.height_dp_30), (int) getContext().getResources().getDimension(R.dimen.height_dp_30));
        if (isLeft) {
            params.leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        } else {
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        }

        iv.setLayoutParams(params);
        if (bean.getImage().contains("http")) {
            if (!bean.isSquare()) {
                LoadImage.displayCircle(mContext, bean.getImage(), Constants.USER_DEFAULT, iv);
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LoadImage.display(mContext, bean.getImage(), iv);
            }
        } else {
            if (!bean.isSquare()) {
                // Strips the PNG data URI prefix so that only the base64 payload is decoded; data
                // of any other type keeps its prefix.
                LoadImage.displayBitmapCircle(mContext, ImageUtils.stringToBitmap(bean.getImage().replace("data:image/png;base64,", "")), iv);
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageBitmap(ImageUtils.stringToBitmap(bean.getImage().replace("data:image/png;base64,", "")));
            }
        }

        if (onClickListener != null) {
            iv.setOnClickListener(onClickListener);
        }
        return iv;
    }

    /**
     * Variant for resource icons: same margins but a smaller 20dp square, with no circle or crop
     * handling.
     */
    public ImageView getImageView(boolean isLeft, int resId, final View.OnClickListener onClickListener) {
        ImageView iv = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.height_dp_20), (int) getContext().getResources().getDimension(R.dimen.height_dp_20));
        if (isLeft) {
            params.leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        } else {
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        }
        iv.setLayoutParams(params);
        iv.setImageResource(resId);
        if (onClickListener != null) {
            iv.setOnClickListener(onClickListener);
        }
        return iv;
    }

    /**
     * Builds a wrap-content top-bar label and records it with its colors for setTopBarStatus. An
     * empty textColor falls back to black; a non-empty one must be in a format Color.parseColor
     * accepts, such as #RRGGBB, or it throws IllegalArgumentException.
     */
    public TextView getTextView(boolean isLeft, String str, String textColor, String activeColor, final View.OnClickListener onClickListener) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins set below still take effect because the view keeps this same params object.
        tv.setLayoutParams(params);
        if (isLeft) {
            params.leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        } else {
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.margin_dp_15);
        }
        if (!TextUtils.isEmpty(textColor)) {
            tv.setTextColor(Color.parseColor(textColor));
        } else {
            tv.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        tv.setText(str);
        if (onClickListener != null) {
            tv.setOnClickListener(onClickListener);
        }

        // Every label is recorded, with or without a click listener, so clearArr has to run before
        // the bar is rebuilt or old labels keep being recolored.
        if (isLeft) {
            tvLeftArr.add(tv);
            leftArrColor.add(new AppBarTextViewColorBean(textColor, activeColor));
        } else {
            tvRightArr.add(tv);
            rightArrColor.add(new AppBarTextViewColorBean(textColor, activeColor));
        }
        return tv;
    }

    /**
     * 设置标题栏字体颜色
     */
    public void setTopBarStatus(boolean isChange, WebTopBarBean bean) {
        // isChange selects the active colors, otherwise the normal ones. The first label with an
        // empty color for that state ends the whole method, so later labels on that side and the
        // entire right side keep their current color. For example, if left label 0 has no active
        // color, nothing is recolored.
        if (bean == null)
            return;
        for (int i = 0; i < tvLeftArr.size(); i++) {
            if (isChange) {
                if (TextUtils.isEmpty(leftArrColor.get(i).getActiveColor()))
                    return;
                tvLeftArr.get(i).setTextColor(Color.parseColor(leftArrColor.get(i).getActiveColor()));
            } else {
                if (TextUtils.isEmpty(leftArrColor.get(i).getNomalColor()))
                    return;
                tvLeftArr.get(i).setTextColor(Color.parseColor(leftArrColor.get(i).getNomalColor()));
            }
        }

        for (int i = 0; i < tvRightArr.size(); i++) {
            if (isChange) {
                if (TextUtils.isEmpty(rightArrColor.get(i).getActiveColor()))
                    return;
                tvRightArr.get(i).setTextColor(Color.parseColor(rightArrColor.get(i).getActiveColor()));
            } else {
                if (TextUtils.isEmpty(rightArrColor.get(i).getNomalColor()))
                    return;
                tvRightArr.get(i).setTextColor(Color.parseColor(rightArrColor.get(i).getNomalColor()));
            }
        }
    }

    /**
     * 清空缓存数组
     */
    public void clearArr() {
        // All four lists are cleared together so that each label list stays aligned with its color
        // list.
        tvLeftArr.clear();
        tvRightArr.clear();
        leftArrColor.clear();
        rightArrColor.clear();
    }

    public void actionSheet() {

    }

    /**
     * 打开GPS获取地址
     */
    public String openGPSSettings() {
        // With location services on, this returns whatever LocationUtils reports right away;
        // otherwise it shows a prompt and returns an empty string.
        if (DeviceUtils.checkGPSIsOpen(getContext())) {
            return locationUtils.getLocation(getContext());
        } else {
            //没有打开则弹出对话框
            new AlertDialog.Builder(getContext()).setTitle(R.string.text_prompt).setMessage(
                    "当前应用需要打开定位服务")
                    .setNegativeButton(R.string.text_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })

                    .setPositiveButton(R.string.text_settings,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The view opens the system settings. setCancelable(false)
                                    // means the dialog closes only through one of its two buttons.
                                    getView().jumpSystemSetting();
                                }
                            })

                    .setCancelable(false).show();
        }
        return "";
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        // Starts LocationUtils on the current context; pair it with destroyLocation when the
        // screen ends.
        locationUtils.getLocation(getContext());
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        locationUtils.destroyLocation();
    }
}
