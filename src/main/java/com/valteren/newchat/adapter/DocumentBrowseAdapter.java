package com.valteren.newchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.utils.FileUtils;

import java.util.List;

/**
 * File picker rows: name, size and selection mark; folders show neither size nor mark.
 */
public class DocumentBrowseAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    public DocumentBrowseAdapter(int layoutResId, List<FileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        helper.setText(R.id.tv_name, item.getFile().getName());
        helper.setText(R.id.tv_size, item.getFile().isDirectory() ? "" : FileUtils.formatFileSize(item.getFile().length()));
        // Set on every bind, because recycled rows would otherwise keep the old mark.
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.calendar_rio : R.mipmap.calendar_rio02);
        helper.setGone(R.id.iv_select, !item.getFile().isDirectory());
    }
}
