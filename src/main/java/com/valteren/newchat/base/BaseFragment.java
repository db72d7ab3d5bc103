/*
 * Gives fragments the same MVP lifecycle as the activities: the presenter lives from onCreateView
 * to onDestroyView, root-view visibility follows menu visibility unless isMenuVisible keeps it on,
 * and navigation passes arguments under the Bundle key that BaseActivity.getBundle reads in the
 * target screen.
 */
package com.valteren.newchat.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valteren.newchat.interfaces.IInitable;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.presenter.BasePresenterImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IBaseView;

/**
 * Base of the MVP fragments. onCreateView inflates getContentViewId into mView, builds and attaches
 * the presenter, then runs initData, initSubViews and initListeners. Loading dialog and permission
 * requests go through the hosting BaseActivity.
 */
public abstract class BaseFragment<V extends IBaseView, P extends BasePresenterImpl<V>> extends Fragment
        implements IBaseView, IInitable {

    protected View mView;
    protected Context mContext;
    protected P mPresenter;
    /**
     * When true the root view stays visible whatever the menu visibility is (fragments inside a
     * ViewPager). When false, pages that are not the primary item of their adapter are hidden, as
     * the home tabs share one FrameLayout.
     */
    protected boolean isMenuVisible;

    protected abstract int getContentViewId();

    protected abstract P initPresenter();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getContentViewId(), container, false);
        // Visibility is set here as well as in setMenuVisibility, because the pager can call that
        // method before the view exists, when mView is still null and the call changes nothing.
        mView.setVisibility(isMenuVisible || isMenuVisible() ? View.VISIBLE : View.GONE);
        mContext = getActivity();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The unchecked cast relies on each subclass implementing its own V view interface.
            mPresenter.attach((V) this);
        }
        initData();
        initSubViews();
        initListeners();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super so it stops calling into views that are going
        // away; a recreated view builds and attaches a new presenter in onCreateView.
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before onCreateView there is no view to change; onCreateView applies the same rule when
        // it inflates.
        if (mView != null) {
            mView.setVisibility(isMenuVisible || menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initListeners() {
    }

    public void jumpActivity(Class<?> cls) {
        JumpActivityUtils.getInstance(getActivity()).jumpActivity(cls);
    }

    public void jumpActivity(Class<?> cls, Bundle bundle) {
        JumpActivityUtils.getInstance(getActivity()).jumpActivity(cls, bundle);
    }

    public void jumpResultActivity(Class<?> cls, int requestCode) {
        // A null bundle adds no argument extra, so getBundle in the target returns null.
        jumpResultActivity(cls, null, requestCode);
    }

    /**
     * Started from this fragment, so the result comes back to its onActivityResult.
     */
    public void jumpResultActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtra(BaseActivity.BUNDLE_PARAM, bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String msg) {
        // A detached fragment has no activity, and the toast is then dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startLoadingAnim() {
        // Only a BaseActivity host owns the loading dialog; under any other host the call does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startLoadingAnim();
        }
    }

    public void stopLoadingAnim() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopLoadingAnim();
        }
    }

    public void requestPermisssion(IPermissionListener listener) {
        // The listener is queued on the host activity, whose result callback answers it; under a
        // host that is not a BaseActivity nothing is requested and the listener gets neither
        // callback.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermisssion(listener);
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
