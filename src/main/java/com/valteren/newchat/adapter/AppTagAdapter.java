/*
 * Renders app groups. Each row shows a tag name above a nested four-column grid of that tag's
 * apps, built with AppAdapter. A tap on an app named "签到" goes to the registered OnClickItem. A
 * tap on any other app opens its URL in a web view through JumpActivityUtils, with the app name as
 * the title.
 */
package com.valteren.newchat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.AppInfoNewBean;
import com.valteren.newchat.bean.AppTagInfoNewBean;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;

import java.util.List;

public class AppTagAdapter extends BaseQuickAdapter<AppTagInfoNewBean, BaseViewHolder> {


    /**
     * Stays null until setOnClickItem is called; while null, taps on "签到" do nothing.
     */
    private OnClickItem onClickItem;

    public AppTagAdapter(int layoutResId, List<AppTagInfoNewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppTagInfoNewBean item) {
        helper.setText(R.id.tv_title, item.getName());
        RecyclerView rv_list = helper.getView(R.id.rv_list);

        // A new AppAdapter is built on every bind, so each click listener works with exactly that
        // row's app list.
        rv_list.setAdapter(getAdapter(item.getApps()));
        rv_list.setLayoutManager(LayoutManagerUtils.getGridLayoutManager(mContext, 4));
    }


    /**
     * 返回RecyclView的adapter
     *
     * @return adapter
     */
    BaseQuickAdapter getAdapter(List<AppInfoNewBean> mItems) {
        AppAdapter mAdapter = new AppAdapter(R.layout.item_app, mItems);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is within the nested grid, so it indexes that row's app list and
                // not the tag list.
                AppInfoNewBean bean = mAdapter.getItem(position);
                // The match is an exact, null-safe comparison on the display name.
                if (TextUtils.equals(bean.getAppName(), "签到")) {
                    if (onClickItem != null) {
                        onClickItem.onClickItem(bean);
                    }

                } else {
                    JumpActivityUtils.getInstance(mContext).jumpWebViewActivity(bean.getUrl(), bean.getAppName());
                }
            }
        });

        return mAdapter;
    }

    /**
     * The field is read at click time, so a callback set after rows were bound still takes effect.
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void onClickItem(AppInfoNewBean appInfo);
    }
}
