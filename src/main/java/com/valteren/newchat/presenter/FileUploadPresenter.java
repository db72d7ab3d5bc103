/*
 * Tracks up to 9 selected file paths and shows their count and total size. send returns the paths
 * to the calling activity with RESULT_OK.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.view.IFileUploadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传
 */
public class FileUploadPresenter extends BasePresenterImpl<IFileUploadView> {

    private List<String> mItems = new ArrayList<>();

    public FileUploadPresenter(Context context) {
        super(context);
    }

    /**
     * 添加或移除文件，并更新已选文件的数量和总大小
     */
    public boolean setFileSize(String path, boolean isAdd) {
        // The limit applies only to adding. Example: with 9 paths selected, adding a tenth shows a
        // prompt, returns false and leaves the list unchanged.
        if (mItems.size() >= 9 && isAdd) {
            getView().showPrompt(getContext().getResources().getString(R.string.text_must9));
            return false;
        }
        if (isAdd) {
            mItems.add(path);
        } else {
            // Removes the first equal path; a path that is not in the list changes nothing.
            mItems.remove(path);
        }

        // The total is recomputed from disk on each call, and File.length gives 0 for a missing
        // file.
        long size = 0;
        for (String str : mItems) {
            size += new File(str).length();
        }
        getView().setFileSize(getContext().getResources().getString(R.string.text_file_selected) + mItems.size() + getContext().getResources().getString(R.string.text_ge) + getContext().getResources().getString(R.string.text_file) + FileUtils.formatFileSize(size));
        return true;
    }

    public void send() {
        Intent intent = getView().getActivity().getIntent();
        // The activity's incoming intent is reused as the result, with the paths under "filePath".
        intent.putStringArrayListExtra("filePath", (ArrayList<String>) mItems);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().finishActivity();
    }
}
