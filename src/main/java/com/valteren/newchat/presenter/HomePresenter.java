package com.valteren.newchat.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.AppNewVersionBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.interfaces.IListenerNofity;
import com.valteren.newchat.model.IHomeModel;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeModelImpl;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.tool.JPushManager;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.view.IHomeView;

import java.util.List;

/**
 * Home tabs: binds the push alias for the signed-in user, keeps the message-tab badge at the total
 * unread count, checks for a newer app version and handles back-to-exit.
 */
public class HomePresenter extends BasePresenterImpl<IHomeView> implements IListenerNofity {

    private IHomeModel homeModel;
    private IRoomModel roomModel;
    private long backTime = 0;

    public HomePresenter(Context context) {
        super(context);
        homeModel = new HomeModelImpl(getContext());
        roomModel = new RoomModelImpl(getContext());
    }

    /**
     * Pushes reach the app only after the alias is bound, and the bind also registers the device.
     * The manager is a process-wide singleton, so it gets the application context.
     */
    public void init() {
        JPushManager.getInstance(getContext().getApplicationContext()).setAlias(null);
        refreshUnread();
        checkVersion();
    }

    public void registerMsgListener() {
        ListenerManager.getInstance().registerListener(this);
    }

    /**
     * Rooms are saved asynchronously before the broadcast, so the count is read a moment later,
     * as the message list does.
     */
    @Override
    public void notifyAllActivity(Object object, boolean isAdd) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUnread();
            }
        }, 500);
    }

    private void refreshUnread() {
        roomModel.getRoomList(new OnResponseListener<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                int count = 0;
                for (RoomBean bean : list) {
                    count += bean.getUnRead();
                }
                if (isViewAttached()) {
                    getView().setUnread(count);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
            }
        });
    }

    /**
     * The server answers only when there is a newer version. A forced update (forceStatus 1) can
     * not be dismissed.
     */
    private void checkVersion() {
        homeModel.checkApp(DeviceUtils.getVersion(getContext()), new OnResponseListener<AppNewVersionBean>() {
            @Override
            public void onSuccess(final AppNewVersionBean bean) {
                if (!isViewAttached() || TextUtils.isEmpty(bean.getApkVersion())
                        || bean.getApkVersion().equals(DeviceUtils.getVersion(getContext()))) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.text_find_new_version) + bean.getApkVersion())
                        .setMessage(bean.getTips())
                        .setCancelable(bean.getForceStatus() != 1)
                        .setPositiveButton(getString(R.string.text_update_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                            }
                        });
                if (bean.getForceStatus() != 1) {
                    builder.setNegativeButton(getString(R.string.text_cancel), null);
                }
                builder.show();
            }

            @Override
            public void onFailed(String msg, String tag) {
            }
        });
    }

    /**
     * Back closes the home screen only when pressed twice within two seconds.
     */
    public boolean back(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (System.currentTimeMillis() - backTime > 2000) {
            backTime = System.currentTimeMillis();
            getView().showFailing(getString(R.string.text_press_again_exit));
        } else {
            getView().finishActivity();
        }
        return true;
    }

    public void exit() {
        ListenerManager.getInstance().unRegisterListener(this);
    }
}
