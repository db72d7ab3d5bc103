/*
 * Backs the screen for writing a new group notice. setFaceShow and setLinkShow flip the face and
 * link panels between visible and gone based on their current visibility. createNotify refuses
 * empty content with a prompt. Otherwise it waits for the permission grant and sends the user's
 * itcode, room id, content and url. On success it shows a prompt and closes the screen a second
 * later; on failure it shows the message.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IGroupNotifyCreateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupNotifyCreateModelImpl;
import com.valteren.newchat.view.IGroupNotifyCreateView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;

public class GroupNotifyCreatePresenter extends BasePresenterImpl<IGroupNotifyCreateView> {

    private IGroupNotifyCreateModel createModel;

    public GroupNotifyCreatePresenter(Context context) {
        super(context);
        createModel = new GroupNotifyCreateModelImpl(getContext());
    }

    public void setFaceShow() {
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden and switches the
        // panel to VISIBLE.
        if (getView().getFaceView().getVisibility() == View.VISIBLE) {
            getView().setFaceVisible(View.GONE);
        } else {
            getView().setFaceVisible(View.VISIBLE);
        }
    }

    public void setLinkShow() {
        if (getView().getLinkView().getVisibility() == View.VISIBLE) {
            getView().setLinkVisible(View.GONE);
        } else {
            getView().setLinkVisible(View.VISIBLE);
        }
    }

    public void createNotify() {
        // Empty or null text stops here, before permission is asked or any request is sent.
        if (TextUtils.isEmpty(getView().getContent())) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_notice_content, true);
            return;
        }
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                createModel.createNotify(Constants.getUserInfo("itcode", getContext()),
                        getView().getRoomId(), getView().getContent(), getView().getUrl(), new OnResponseListener() {
                            @Override
                            public void onSuccess(Object bean) {
                                CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_report_success, true);
                                // The 1000 ms delay lets the success prompt be seen before the
                                // screen closes. new Handler() binds to the looper of the thread
                                // running this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().finishActivity();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onFailed(String msg, String tag) {
                                getView().showFailing(msg);
                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }
}
