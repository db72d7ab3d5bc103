package com.valteren.newchat.adapter;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.FileBean;

import java.util.List;

/**
 * Rows of the "other files" browser: the same file row as the document list.
 */
public class OtherBrowseAdapter extends DocumentBrowseAdapter {

    public OtherBrowseAdapter(List<FileBean> data) {
        super(R.layout.item_document_browse, data);
    }
}
