/*
 * Home tab screen whose contents come through AppPresenter. The fragment finds the top bar and
 * list, then calls mPresenter.init(). The IAppView methods are how adapters, a header view and a
 * title are handed in. The gallery lives inside the header, so initHead has to run before
 * setGalleryAdapter, or gallery is still null there. Gallery item clicks go to the presenter by
 * position.
 */
package com.valteren.newchat.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.AppPresenter;
import com.valteren.newchat.view.IAppView;
import com.valteren.newchat.widget.MyGallery;
import com.valteren.newchat.widget.TopBarView;

/**
 * 描述:信息
 */

public class AppFragment extends BaseFragment<IAppView, AppPresenter> implements IAppView {

    private RecyclerView rv_list;
    private MyGallery gallery;
    private TopBarView topbar;

    /**
     * Stores the position under "position" in the arguments bundle.
     */
    public static AppFragment instantiation(int position) {
        AppFragment fragment = new AppFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AppPresenter initPresenter() {
        return new AppPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_application;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) mView.findViewById(R.id.topbar);
        // Only on API level 21 and above.
        if (Build.VERSION.SDK_INT > 20) {
            topbar.setStatusVisible(R.color.white, true);
        }
        topbar.setBackVisibility(false);
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        // Runs after topbar and rv_list are found, so view callbacks made during init can use
        // them.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void setGalleryAdapter(BaseAdapter adapter) {
        // Throws if initHead has not yet assigned gallery.
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes only the clicked index i to the presenter.
                mPresenter.onItemClick(i);
            }
        });
    }

    @Override
    public void initHead(View headView) {
        gallery = (MyGallery) headView.findViewById(R.id.gallery);
    }

    @Override
    public void setTopbarTitle(String title) {
        topbar.setTitle(title);
    }
}
