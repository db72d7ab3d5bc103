/*
 * Checks whether any package in a list fetched through AppModelImpl is installed on the device,
 * and reports the outcome to the listener given at construction. The constructor starts the check
 * at once, so the listener must be ready before the object is built. An installed match triggers
 * onFailed with empty strings and ends the scan. No match, a null or empty list, or a failed fetch
 * all lead to onSuccess with an empty string.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valteren.newchat.bean.CheatAppBean;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.AppModelImpl;

import java.util.List;

public class CheatUtils {
    private Context context;
    private final AppModelImpl appModel;
    OnResponseListener onResponseListener;

    public CheatUtils(Context context, OnResponseListener listener) {
        this.context = context;
        appModel = new AppModelImpl(context);
        onResponseListener = listener;
        // Both fields are assigned above first because the callback reads the context and the
        // listener.
        getAppInfo();
    }

    public void getAppInfo() {
        appModel.getCheatApp(new OnResponseListener<List<CheatAppBean>>() {
            @Override
            public void onSuccess(List<CheatAppBean> bean) {
                boolean bHasPackage;
                if (bean != null && bean.size() > 0) {
                    for (int i = 0; i < bean.size(); i++) {
                        // Each listed package name is probed in list order. A bean whose name is
                        // null counts as not installed.
                        bHasPackage = hasPackage(context, bean.get(i).getPackageName());
                        if (bHasPackage) {
                            if (onResponseListener != null) {
                                onResponseListener.onFailed("", "");
                                // The return ends the scan at the first hit, so the trailing
                                // onSuccess does not run as well.
                                return;
                            }
                        }
                    }
                }
                // None of them installed (or none listed): one onSuccess after the scan.
                onResponseListener.onSuccess("");
            }

            @Override
            public void onFailed(String msg, String tag) {
                // A failed fetch is treated like a clean device and reported as success.
                onResponseListener.onSuccess("");
            }
        });
    }


    /**
     * The result is true only when getPackageInfo returns without throwing NameNotFoundException.
     * A null context or null name gives false without a lookup.
     */
    private boolean hasPackage(Context context, String packageName) {
        boolean bHasPackage = true;
        if (context != null && packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 256);
            } catch (PackageManager.NameNotFoundException e) {
                //没有该包的情况
                bHasPackage = false;
            }
            return bHasPackage;
        } else {
            return false;
        }
    }
}
