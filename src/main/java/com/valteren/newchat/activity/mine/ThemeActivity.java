/*
 * Placeholder theme screen. It creates its presenter but only fills the empty-state view with an
 * icon and a fixed message string.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ThemePresenter;
import com.valteren.newchat.view.IThemeView;
import com.valteren.newchat.widget.ViewEmpty;

public class ThemeActivity extends BaseActivity<IThemeView, ThemePresenter> implements IThemeView {

    private View empty;

    @Override
    protected ThemePresenter initPresenter() {
        return new ThemePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initData() {
        // Nothing
    }

    @Override
    public void initSubViews() {
        empty = findViewById(R.id.empty);
        // The included empty view gets its icon and text once, when the views are bound; nothing
        // in this screen changes it later.
        ViewEmpty.setEmpty(empty, R.mipmap.icon_empty_people_detail
                , R.string.text_empty_building_expect);
    }
}
