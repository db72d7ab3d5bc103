/*
 * Base for all presenters here: holds the Context and exposes the view through a proxy, so
 * presenters can call it from async callbacks without checking whether the view still exists.
 * attach must run before any getView call; dettach drops the real view but keeps the proxy.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IBaseView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenterImpl<T extends IBaseView> {

    private WeakReference<T> weakView;
    private T mView;
    protected Context mContext;

    public BasePresenterImpl(Context context) {
        mContext = context;
    }

    public void attach(T view) {
        weakView = new WeakReference<>(view);
        // The proxy implements only the interfaces the view's own class declares; each call is
        // forwarded while the weak reference still holds the view, otherwise it returns null
        // without calling anything.
        mView = (T) Proxy.newProxyInstance(weakView.get().getClass().getClassLoader(), weakView.get().getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (isViewAttached()) {
                    return method.invoke(weakView.get(), args);
                } else {
                    return null;
                }
            }
        });
    }

    public void dettach() {
        if (weakView != null) {
            // Afterwards getView still returns the proxy, but its calls are skipped.
            weakView.clear();
            weakView = null;
        }
    }

    public T getView() {
        return mView;
    }

    protected Context getContext() {
        return mContext;
    }

    protected String getString(int id) {
        return mContext.getResources().getString(id);
    }

    public boolean isViewAttached() {
        return weakView != null && weakView.get() != null;
    }
}
