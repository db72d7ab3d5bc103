/*
 * Binds one app cell: its name and a square icon whose side is a sixth of the screen width. The
 * icon is loaded from the app's logo URL, with app_defoult as the fallback image.
 */
package com.valteren.newchat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.AppInfoNewBean;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DisplayUtil;

import java.util.List;

public class AppAdapter extends BaseQuickAdapter<AppInfoNewBean, BaseViewHolder> {

    public AppAdapter(int layoutResId, List<AppInfoNewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoNewBean item) {
        helper.setText(R.id.tv_app_name, item.getAppName());
        // Element 0 of the array from DisplayUtil.getScreenDispaly is used as the screen width.
        int width = DisplayUtil.getScreenDispaly(mContext)[0];
        ImageView view = helper.getView(R.id.iv_app);
        // The icon becomes width / 6 square; for example, 1080 gives 180 by 180. The fresh
        // LinearLayout params also drop any margins set in XML.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 6, width / 6);
        view.setLayoutParams(params);
        // app_defoult is passed for both default image arguments.
        LoadImage.displayCirclebycai(mContext, item.getLogoUrl(), R.mipmap.app_defoult, R.mipmap.app_defoult, (ImageView) helper.getView(R.id.iv_app));
    }
}
