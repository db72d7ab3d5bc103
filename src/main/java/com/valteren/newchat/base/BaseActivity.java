package com.valteren.newchat.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IInitable;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.presenter.BasePresenterImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the MVP screens. onCreate sets the layout from getContentViewId, builds and attaches the
 * presenter (which may be null), then runs initData, initSubViews and initListeners in that order.
 * Arguments arrive as the Bundle that JumpActivityUtils nests under "bundleParam".
 */
public abstract class BaseActivity<V extends IBaseView, P extends BasePresenterImpl<V>> extends AppCompatActivity
        implements IBaseView, IInitable {

    /**
     * Runtime permissions the server calls behind requestPermisssion need: the phone state (device
     * id) and, below API 33 where it can still be granted, storage.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT < 33
            ? new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
            : new String[]{Manifest.permission.READ_PHONE_STATE};
    static final String BUNDLE_PARAM = "bundleParam";
    private static final int REQUEST_PERMISSION = 0x7f01;

    protected Context mContext;
    protected P mPresenter;
    /**
     * Set by a subclass before super.onCreate: the layout then reaches under a translucent status
     * bar.
     */
    protected boolean isScreen;

    private Dialog mLoadingDialog;
    /** Listeners waiting for the answer to the permission request in flight. */
    private final List<IPermissionListener> mPermissionListeners = new ArrayList<>();

    protected abstract int getContentViewId();

    protected abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getContentViewId());
        mContext = this;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initData();
        initSubViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        stopLoadingAnim();
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroy();
    }

    @Override
    public void initListeners() {
    }

    /**
     * The argument Bundle of this screen, or null when it was started without one.
     */
    public Bundle getBundle() {
        return getIntent().getBundleExtra(BUNDLE_PARAM);
    }

    public void jumpActivity(Class<?> cls) {
        JumpActivityUtils.getInstance(this).jumpActivity(cls);
    }

    public void jumpActivity(Class<?> cls, Bundle bundle) {
        JumpActivityUtils.getInstance(this).jumpActivity(cls, bundle);
    }

    public void jumpActivity(Intent intent) {
        JumpActivityUtils.getInstance(this).jumpActivity(intent);
    }

    public void jumpResultActivity(Class<?> cls, int requestCode) {
        JumpActivityUtils.getInstance(this).jumpResultActivity(cls, requestCode);
    }

    public void jumpResultActivity(Intent intent, int requestCode) {
        JumpActivityUtils.getInstance(this).jumpResultActivity(intent, requestCode);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void startLoadingAnim() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(R.layout.core_loading);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mLoadingDialog.show();
    }

    public void stopLoadingAnim() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Calls onGranted at once when every permission of PERMISSIONS is held; otherwise asks for the
     * missing ones and answers from onRequestPermissionsResult.
     */
    public void requestPermisssion(IPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        mPermissionListeners.add(listener);
        // A request already in flight answers the new listener too.
        if (mPermissionListeners.size() == 1) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        List<IPermissionListener> listeners = new ArrayList<>(mPermissionListeners);
        mPermissionListeners.clear();
        for (IPermissionListener listener : listeners) {
            if (denied.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(denied);
            }
        }
    }

    @Override
    public void showFailing(String result) {
        showToast(result);
    }

    @Override
    public void showLoading() {
        startLoadingAnim();
    }

    @Override
    public void hideLoading() {
        stopLoadingAnim();
    }

    @Override
    public void requestRunPermisssion(IPermissionListener listener) {
        requestPermisssion(listener);
    }
}
