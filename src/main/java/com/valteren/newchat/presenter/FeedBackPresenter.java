/*
 * Sends user feedback. Empty content ends the call early; otherwise the request is made only after
 * the view reports a runtime permission grant. A loading indicator covers the request, and success
 * closes the screen.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IFeedBackModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FeedBackModelImpl;
import com.valteren.newchat.view.IFeedBackView;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackPresenter extends BasePresenterImpl<IFeedBackView> {

    private IFeedBackModel feedBackModel;

    public FeedBackPresenter(Context context) {
        super(context);
        feedBackModel = new FeedBackModelImpl(getContext());
    }

    public void init() {
        getView().setTopBarRightColor(getContext().getResources().getColor(R.color.c_999999));
    }

    public void feedBack() {
        // Emptiness is checked on this content, while the request below sends getMessage and
        // getContact, both read from the view when permission is granted.
        String content = getView().getFeecBackContent();
        //内容为空时return
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Nothing is sent until permission is granted; a denial does nothing.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                getView().showLoading();
                feedBackModel.feedBack(getView().getMessage(), getView().getContact(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().hideLoading();
                        getView().showFailing(getString(R.string.text_feedback_success));
                        getView().finishActivity();
                    }

                    @Override
                    public void onFailed(String msg, String errorCode) {
                        getView().hideLoading();
                        // Failure shows a fixed text rather than the server's msg.
                        getView().showFailing(getString(R.string.text_feedback_fail));
                    }
                });
            }

            @Override
            public void onDenied(List<String> permission) {

            }
        });
    }
}
