package com.valteren.newchat.base;

import com.valteren.newchat.presenter.BasePresenterImpl;
import com.valteren.newchat.view.IBaseView;

/**
 * Base of the screens that host support fragments (getSupportFragmentManager). BaseActivity already
 * is a FragmentActivity, so the contract is the same.
 */
public abstract class BaseFragmentActivity<V extends IBaseView, P extends BasePresenterImpl<V>> extends BaseActivity<V, P> {
}
