/*
 * Screen that shows a group's QR code together with the group name and picture, plus a save
 * action. The group picture, id and name come from the "bundleParam" bundle of the starting
 * intent. The presenter reads them back through this view and fills the QR and picture image
 * views. Saving is left to the presenter, which can take the whole ll_code_save block as one
 * bitmap.
 */
package com.valteren.newchat.activity.address;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ShowQRCodePresenter;
import com.valteren.newchat.view.IShowQRCodeView;

/**
 * 功能：显示群聊的二维码
 */
public class ShowQRCodeActivity extends BaseActivity<IShowQRCodeView, ShowQRCodePresenter> implements IShowQRCodeView, View.OnClickListener {

    private TextView tv_group_name;
    private TextView tv_save;
    private ImageView iv_qrcode;
    private ImageView iv_group_head;
    private LinearLayout ll_code_save;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_show_qr_code;
    }

    @Override
    protected ShowQRCodePresenter initPresenter() {
        return new ShowQRCodePresenter(mContext);
    }

    @Override
    public void initData() {
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        iv_group_head = (ImageView) findViewById(R.id.iv_group_head);
        ll_code_save = (LinearLayout) findViewById(R.id.ll_code_save);
        // The drawing cache is enabled here so getIvGroupPicAndDetail can return the rendered
        // block as a bitmap.
        ll_code_save.setDrawingCacheEnabled(true);
        ll_code_save.buildDrawingCache();
        // Presenter setup runs only after every view is looked up, so the getters below return
        // real views.
        mPresenter.initData();
    }

    @Override
    public void initSubViews() {
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Saving is handed entirely to the presenter. This screen only supplies views and
                // the cached bitmap.
                mPresenter.saveQRCodeImage();
                break;
        }
    }

    @Override
    public ImageView getIvQrCode() {
        return iv_qrcode;
    }

    @Override
    public ImageView getIvGroupPic() {
        return iv_group_head;
    }

    @Override
    public Bitmap getIvGroupPicAndDetail() {
        return ll_code_save.getDrawingCache();
    }

    @Override
    public String getGroupPic() {
        // A missing key yields null. If the intent carries no "bundleParam" bundle, the chained
        // call throws.
        return getIntent().getBundleExtra("bundleParam").getString("groupPic");
    }

    @Override
    public String getGroupId() {
        return getIntent().getBundleExtra("bundleParam").getString("groupId");
    }

    @Override
    public String getGroupName() {
        return getIntent().getBundleExtra("bundleParam").getString("groupName");
    }

    @Override
    public void setTitleStr(String titleStr) {
        tv_group_name.setText(titleStr);
    }

    @Override
    public void showFailing(final String msg) {
        // Posted to the UI thread so failures can be reported from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }
}
