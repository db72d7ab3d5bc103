/*
 * Shows a forwarding dialog that previews one chat message under a title, as emoji-rendered text,
 * an image or a file icon, with an input for an accompanying note. The constructor inflates the
 * views, creates and shows the dialog sized to 73% of the screen width, fills the preview and
 * wires both buttons, in that order. initConfig needs mView, and initData needs the views that
 * initView found. Confirm hands the note text to DialogInterface.onPositive, and either button
 * then dismisses the dialog.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;

/**
 * 转发的对话框
 */

public class ShareDialog implements View.OnClickListener {
    private AlertDialog alertDialog;
    private Button btn_cancel, btn_sure;
    private TextView tv_name, tv_content, tv_file_content;
    private ImageView iv_image, iv_file;
    private EditText et_file_content;
    private LinearLayout ll_file;

    private DialogInterface dialogInterface;

    private MessageBean item;

    private View mView;

    private String mTitle;

    public Context mContext;

    /**
     * mContext must be an Activity, because initConfig casts it to get the window manager and the
     * finishing state.
     */
    public ShareDialog(Context mContext,String title, MessageBean item,DialogInterface dialogInterface) {
        this.mContext = mContext;
        this.mTitle = title;
        this.item = item;
        this.dialogInterface= dialogInterface;

        initView();
        initConfig();
        initData();
        initListener();

    }

    /**
     * The constructor has already shown the dialog unless the activity was finishing, and calling
     * this on a showing dialog leaves it on screen.
     */
    public  void showDialog(){
        alertDialog.show();
    }

    /**
     * 对话框的配置
     */
    private void initConfig() {
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用

        alertDialog = new AlertDialog.Builder(mContext, R.style.Dialog).create();
        if (!((Activity) mContext).isFinishing()) {
            alertDialog.show();
        }
        // the content view is set after show()
        alertDialog.setContentView(mView);

        Window alertDialog_window = alertDialog.getWindow();
        WindowManager.LayoutParams lParams = alertDialog_window.getAttributes();
        // Width is the display width times 0.73, truncated, so a 1080-pixel-wide screen gives 788
        // pixels; the height keeps whatever the attributes held.
        lParams.width = (int) (d.getWidth() * 0.73); // 宽度为屏幕的0.73
        alertDialog_window.setAttributes(lParams);
        // AlertDialog sets this flag when its built-in content has no text editor, and clearing it
        // lets the soft keyboard open for et_file_content.
        alertDialog_window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_dialog, null);

        ll_file = (LinearLayout) mView.findViewById(R.id.ll_file);

        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_content = (TextView) mView.findViewById(R.id.tv_content);
        tv_file_content = (TextView) mView.findViewById(R.id.tv_file_content);

        iv_image = (ImageView) mView.findViewById(R.id.iv_image);
        iv_file = (ImageView) mView.findViewById(R.id.iv_file);

        et_file_content = (EditText) mView.findViewById(R.id.et_file_content);
        btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
        btn_sure = (Button) mView.findViewById(R.id.btn_sure);
    }

    private void initData() {
        tv_name.setText(mTitle);
        // Each branch shows exactly one of the text, image and file sections and hides the other
        // two. A type matching no branch leaves all three at their layout visibility.
        if (item.getChatContentType().equals(ChatContentType.Txt)) {

            setTvContentVisible(View.VISIBLE);
            setFileVisible(View.GONE);
            setImgVisible(View.GONE);

            tv_content.setText(EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
        } else if (item.getChatContentType().equals(ChatContentType.Image)) {

            setTvContentVisible(View.GONE);
            setFileVisible(View.GONE);
            setImgVisible(View.VISIBLE);
            // The message content is passed to LoadImage as the image source, with
            // Constants.USER_DEFAULT as the placeholder.
            LoadImage.display(mContext, item.getContent(), Constants.USER_DEFAULT, iv_image);
        } else if (item.getChatContentType().equals("file")){

            setTvContentVisible(View.GONE);
            setFileVisible(View.VISIBLE);
            setImgVisible(View.GONE);

            LoadImage.display(mContext, R.mipmap.icon_file, R.mipmap.icon_file, iv_file);
        }
    }

    private void initListener() {
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:

                break;
            // The note is read from et_file_content whatever message type is shown, so an empty
            // field passes an empty string.
            case R.id.btn_sure:
                dialogInterface.onPositive(et_file_content.getText().toString());
                break;

        }
        // Runs after either button, so confirm and cancel both close the dialog, and confirm
        // closes it only after the callback returns.
        alertDialog.dismiss();
    }

    private void setTvContentVisible(int visibility) {
        tv_content.setVisibility(visibility);
    }

    private void setImgVisible(int visibility) {
        iv_image.setVisibility(visibility);
    }

    private void setFileVisible(int visibility) {
        ll_file.setVisibility(visibility);
    }

    public interface DialogInterface {
        void onPositive(String message);
    }
}
