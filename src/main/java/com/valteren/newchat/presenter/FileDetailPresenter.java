/*
 * Holds the chat message behind the file-detail screen and returns it when the screen closes.
 * initData must run first; otherwise finishActivity passes a null bean. getProgressBar builds a
 * download dialog with a progress bar, a progress text kept in tv_progress, and a cancel text that
 * closes the dialog.
 */
package com.valteren.newchat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.model.IFileDetailModel;
import com.valteren.newchat.model.impl.FileDetailModelImpl;
import com.valteren.newchat.view.IFileDetailView;

/**
 * 文件详情
 */
public class FileDetailPresenter extends BasePresenterImpl<IFileDetailView> {

    private IFileDetailModel fileDetailModel;
    private MessageBean mBean;
    private Dialog dialogProgress;
    private TextView tv_progress;
    private MessageHelper messageHelper;

    public FileDetailPresenter(Context context) {
        super(context);
        fileDetailModel = new FileDetailModelImpl(getContext());
        messageHelper = MessageHelper.getInstance(getContext());
    }

    public void initData() {
        // The bean comes from the view, and finishActivity returns this same object.
        mBean = getView().getMessageBean();
    }

    public void download() {
    }

    /**
     * 获取进度条
     */
    private ProgressBar getProgressBar() {
        // Each call creates a new dialog and replaces dialogProgress and tv_progress, so the
        // cancel listener always closes the latest dialog.
        dialogProgress = new Dialog(getContext(), R.style.dialog);
        View softLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_download_file, null);
        ProgressBar mProgress = (ProgressBar) softLayout.findViewById(R.id.update_progress);
        TextView cancelUpdate_text = ((TextView) softLayout.findViewById(R.id.cancelUpdate_text));
        tv_progress = ((TextView) softLayout.findViewById(R.id.tv_progress));
        //取消
        cancelUpdate_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProgress.dismiss();
            }
        });
        dialogProgress.setContentView(softLayout);
        // Not cancelable, so the back key does not close it; only the cancel text does.
        dialogProgress.setCancelable(false);
        dialogProgress.show();
        return mProgress;
    }

    /**
     * 返回上一页，并返回bean
     */
    public void finishActivity() {
        getView().finishActivity(mBean);
    }
}
