/*
 * Drives the launch screen. setBackground shows the guidance image and starts a one-second delay.
 * After it, the user goes to the home screen if a stored itcode exists, or to login otherwise, and
 * the launch screen closes if its view is still attached.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IWelcomeView;

public class WelcomePresenter extends BasePresenterImpl<IWelcomeView> {


    public WelcomePresenter(Context context) {
        super(context);
    }

    public void init() {

    }

    public void setBackground() {
        getView().setBackground(R.mipmap.icon_guidance);
        startDelayed();
    }

    private void startDelayed() {
        // The Handler binds to the calling thread's Looper, so setBackground must run on a thread
        // that has one, such as the main thread.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!TextUtils.isEmpty(Constants.getUserInfo("itcode", getContext()))) {
                    JumpActivityUtils.getInstance(getContext()).jumpHomeActivity();
                    // The view may have detached during the delay. In that case closing is
                    // skipped, but the jump still happens.
                    if (isViewAttached())
                        getView().finishActivity();
                } else {
                    JumpActivityUtils.getInstance(getContext()).jumpLoginActivity();
                    if (isViewAttached())
                        getView().finishActivity();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }

}
