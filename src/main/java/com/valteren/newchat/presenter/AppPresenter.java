/*
 * Drives the app tab: a banner gallery in a list header and a list of app groups below it. init
 * sets the title from the stored school name, builds the tag adapter with its header, hands both
 * to the view, then starts getBanners and getAllApps, each of which asks the view for permissions
 * before calling the model. Tapping an app first runs a cheat check, opening the app's URL in a
 * web view on success and a warning dialog on failure. Banner taps come back through onItemClick,
 * which reads the stored banner list by position.
 */
package com.valteren.newchat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.AppTagAdapter;
import com.valteren.newchat.adapter.GalleryAdapter;
import com.valteren.newchat.bean.AppInfoNewBean;
import com.valteren.newchat.bean.AppTagInfoNewBean;
import com.valteren.newchat.bean.BannerBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IAppModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.AppModelImpl;
import com.valteren.newchat.utils.CheatUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IAppView;

import java.util.ArrayList;
import java.util.List;

public class AppPresenter extends BasePresenterImpl<IAppView> {
    private GalleryAdapter galleryAdapter;
    private AppTagAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private View mHead;
    /**
     * Banner list from the last successful load, kept so onItemClick can map a gallery position
     * back to its URL; it is null until then.
     */
    private List<BannerBean> mBanner;
    private IAppModel appModel;

    public AppPresenter(Context context) {
        super(context);
        appModel = new AppModelImpl(getContext());
    }

    public void init() {
        getView().setTopbarTitle(Constants.getUserInfo("school_name", getContext()));
        mAdapter = new AppTagAdapter(R.layout.item_app_tag, null);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter.setOnClickItem(new AppTagAdapter.OnClickItem() {
            @Override
            public void onClickItem(AppInfoNewBean appInfoNewBean) {
                // Each tap runs a new check, and only its outcome decides whether the web view
                // opens.
                new CheatUtils(getContext(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        JumpActivityUtils.getInstance(mContext)
                                .jumpWebViewActivity(appInfoNewBean.getUrl(), appInfoNewBean.getAppName());
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        // Warning text saying an abnormal app was detected and must be closed or
                        // uninstalled before signing in.
                        String string = "系统检测出您正在使用异常应用，请先退出或卸载相关软件，才能进行签到";
                        showClockJinggaoDialog(string);
                    }
                });
            }
        });
        mHead = LayoutInflater.from(mContext).inflate(R.layout.layout_app_head, null);
        // The same inflated header is added to the adapter and passed to initHead, so the view
        // works on the instance that is actually displayed.
        mAdapter.addHeaderView(mHead);

        getView().setAdapter(mAdapter, layoutManager);
        getView().initHead(mHead);

        getBanners();
        getAllApps();
    }

    public void getBanners() {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                // Banners are requested for the current user's stored itcode.
                appModel.getBanners(Constants.getUserInfo("itcode", getContext()), new OnResponseListener<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> bean) {
                        mBanner = bean;
                        List<String> mDatas = new ArrayList<>();
                        // Logos are copied in banner order, so gallery position n shows mBanner
                        // entry n, the same index onItemClick reads.
                        for (BannerBean temp : mBanner) {
                            mDatas.add(temp.getLogo());
                        }
                        galleryAdapter = new GalleryAdapter(getContext(), mDatas);
                        // The gallery adapter is built even if the view is gone, but only handed
                        // over while it is attached.
                        if (isViewAttached()) {
                            getView().setGalleryAdapter(galleryAdapter);
                        }

                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    public void getAllApps() {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                //获取应用数据
                appModel.getAllAppNew(new OnResponseListener<List<AppTagInfoNewBean>>() {
                    @Override
                    public void onSuccess(List<AppTagInfoNewBean> bean) {
                        // New data replaces the whole list, so a repeat call refreshes rather than
                        // appends.
                        mAdapter.setNewData(bean);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * @param position 点击了某个banner
     */
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(mBanner.get(position).getUrl())) {
            if (mBanner.get(position).getUrl().toLowerCase().contains("http")) {
                JumpActivityUtils.getInstance(mContext).jumpWebViewActivity(mBanner.get(position).getUrl());
            }
        }
    }

    /**
     * 提醒用户完善资料
     */
    private void showAddStudentInfoDialog(String title, String msg) {
        final Dialog updateDialog = new Dialog(mContext, R.style.dialog);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_student_info_layout, null);
        updateDialog.setContentView(layout);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_maketrue = (TextView) layout.findViewById(R.id.tv_maketrue);
        //设置title和content的文字
        tv_title.setText(title);                       //title
        tv_content.setText(msg);                       //msg
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
        tv_maketrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }

    /**
     * 检测到签到作弊
     */
    private void showClockJinggaoDialog(String msg) {
        final Dialog updateDialog = new Dialog(mContext, R.style.dialog);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_cheat, null);
        updateDialog.setContentView(layout);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_maketrue = (TextView) layout.findViewById(R.id.tv_maketrue);
        tv_content.setText(msg);                       //msg
        // Back press and outside touches are both disabled, so the button is the only way to close
        // the warning.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
        tv_maketrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }

}
