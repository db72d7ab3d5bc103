/*
 * Binds ServiceNumberBean rows: the name, a localized label derived from the type string, and a
 * photo that falls back to the default user icon.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ServiceNumberBean;
import com.valteren.newchat.tool.LoadImage;

import java.util.List;

public class SearchServiceAdapter extends BaseQuickAdapter<ServiceNumberBean, BaseViewHolder> {

    /**
     * Set once in the constructor; used both as the loading placeholder and as the image when the
     * photo is empty.
     */
    private final int service_default;

    public SearchServiceAdapter(int layoutResId, List<ServiceNumberBean> data) {
        super(layoutResId, data);
        service_default = R.mipmap.icon_user_default;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceNumberBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_detail, getServiceType(item.getType()));
        if (!TextUtils.isEmpty(item.getPhoto())) {
            LoadImage.display(mContext, item.getPhoto(), service_default, (ImageView) helper.getView(R.id.iv_head));
        } else {
            helper.setImageResource(R.id.iv_head, service_default);
        }
    }

    /**
     * Maps the raw type to a string resource: "global" gives the special-service label, "private"
     * the private one, and any other value the public label. Matching is case-sensitive, so
     * "Global" also gets the public label.
     */
    private String getServiceType(String type) {
        String typeName;
        if (type.equals("global")) {
            typeName = mContext.getResources().getString(R.string.text_special_service_number);
        } else if (type.equals("private")) {
            typeName = mContext.getResources().getString(R.string.text_private_service_number);
        } else {
            typeName = mContext.getResources().getString(R.string.text_public_service_number);
        }
        return typeName;
    }
}
