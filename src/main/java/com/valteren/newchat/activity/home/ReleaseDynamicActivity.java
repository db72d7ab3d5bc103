/*
 * Lets the user write and send a moment with text, up to four photos and emoji. The views are
 * wired to ReleaseDynamicPresenter, which supplies the photo grid adapter and layout, counts the
 * attached items and publishes when the top bar's send button is tapped. The send button starts
 * disabled, and each text change tells the presenter whether the text is non-empty. A camera shot
 * is written to a file in DCIM. Its path survives activity recreation and is handed to the
 * presenter as a PhotoInfo when the camera returns.
 */
package com.valteren.newchat.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ReleaseDynamicAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ReleaseDynamicPresenter;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.view.IReleaseDynamicView;
import com.valteren.newchat.widget.FaceRelativeLayout;
import com.valteren.newchat.widget.TopBarView;

import java.io.File;

/**
 * 发布朋友圈的activity
 */
public class ReleaseDynamicActivity extends BaseActivity<IReleaseDynamicView,ReleaseDynamicPresenter>
        implements IReleaseDynamicView,View.OnClickListener{

    private TopBarView topbar;
    private RelativeLayout rl_layout;
    private EditText et_content;
    private RecyclerView rv_list;
    private LinearLayout ll_bottom;
    private ImageView iv_photo;
    private ImageView iv_camera;
    private ImageView iv_face;
    private FaceRelativeLayout face_layout;
    /**
     * Request code that ties the camera launch in onClick to its result in onActivityResult.
     */
    private int CAMAERA_PICTURE_CODE = 100;
    /**
     * Target file for the current camera shot. It is kept across recreation through
     * onSaveInstanceState and onRestoreInstanceState, because the system may destroy this activity
     * while the camera app is in front.
     */
    private File cameraSavePath;
    private Uri cap_uri;


    @Override
    protected ReleaseDynamicPresenter initPresenter() {
        return new ReleaseDynamicPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = findViewById(R.id.topbar);
        rl_layout = findViewById(R.id.rl_layout);
        et_content = findViewById(R.id.et_content);
        rv_list = findViewById(R.id.rv_list);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_photo = findViewById(R.id.iv_photo);
        iv_camera = findViewById(R.id.iv_camera);
        iv_face = findViewById(R.id.iv_face);
        face_layout = findViewById(R.id.face_layout);
        // Hands the text field to the emoji panel.
        face_layout.setEditText(et_content);
        // Called after every view is bound, so presenter callbacks into setAdapter or
        // setLayoutManager find rv_list.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        topbar.setOnClickBtnRight(R.string.text_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPresenter.publish();
            }
        });
        iv_photo.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        // The send button stays disabled until the presenter is told there is content; the text
        // watcher below reports each change.
        setRightClickEnable(false);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends true for any non-empty text (for example, after one typed character) and
                // false once the field is cleared again.
                mPresenter.sendChange(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_face.setOnClickListener(this);
        // Tapping the text field closes the emoji panel and resets the toggle icon to the smile,
        // in line with the keyboard taking over.
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                face_layout.setVisibility(View.GONE);
                iv_face.setImageResource(R.mipmap.icon_smile_green);
            }
        });
        //设置触摸事件，点击空白区域，关闭键盘和表情选择器
        rl_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                face_layout.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(mContext, et_content);
                iv_face.setImageResource(R.mipmap.icon_smile_green);
                // Returns false, so the touch is not consumed and the layout's normal touch
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void setAdapter(ReleaseDynamicAdapter releaseDynamicAdapter) {
        rv_list.setAdapter(releaseDynamicAdapter);
    }

    @Override
    public void setLayoutManager(GridLayoutManager gridLayoutManager) {
        rv_list.setLayoutManager(gridLayoutManager);

    }

    @Override
    public String getContent() {
        return et_content.getText().toString();
    }

    @Override
    public void setRightTextColor(int resiD) {
        topbar.setRightBtnTextColor(resiD);
    }

    @Override
    public void setRightClickEnable(boolean boo) {
        topbar.setRightBtnClickEnable(boo);
    }

    @Override
    public void finishActivity() {
        // Reports RESULT_OK with the launching intent back to the caller before closing.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_camera:
                // Camera capture is refused once four items are attached. For example, with 4
                // photos the max-size message is shown and no file or intent is created.
                if (mPresenter.getItemSize() >= 4){
                    showFailing(getString(R.string.text_have_arrive_maxsize));
                    return;
                }
                // The timestamped name gives each capture its own file in the public DCIM
                // directory.
                cameraSavePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    cap_uri = FileProvider.getUriForFile(ReleaseDynamicActivity.this,"com.valteren.newchat.fileprovider",cameraSavePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    cap_uri = Uri.fromFile(cameraSavePath);
                }
                // With EXTRA_OUTPUT set, the camera writes the full image to cap_uri instead of
                // returning a thumbnail in the result data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,cap_uri);
                startActivityForResult(intent,CAMAERA_PICTURE_CODE);
                break;
            case R.id.iv_face:
                // The icon shows what the next tap switches to: the keyboard icon while the panel
                // is open, the smile while typing.
                if (face_layout.getVisibility() == View.VISIBLE) {
                    face_layout.setVisibility(View.GONE);
                    iv_face.setImageResource(R.mipmap.icon_smile_green);
                    DeviceUtils.showKeyboard(mContext, et_content);
                } else {
                    face_layout.setVisibility(View.VISIBLE);
                    iv_face.setImageResource(R.mipmap.icon_key_green);
                    DeviceUtils.hideKeyboard(mContext, et_content);
                }
                break;
            case R.id.iv_photo:
                // Picking from the gallery is handled by the presenter.
                mPresenter.selectPhoto();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a capture was started; onRestoreInstanceState likewise restores the path
        // only if it is present.
        if (cameraSavePath != null) {
            outState.putString("cameraSavePath", cameraSavePath.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("cameraSavePath");
        if (path != null) {
            cameraSavePath = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // The photo was written to cameraSavePath, so the result intent's data is not read.
            if (requestCode == CAMAERA_PICTURE_CODE){//返回的拍照存储的路径
                PhotoInfo photoInfo = new PhotoInfo();
                // Width and height are set to fixed values, not read from the file.
                photoInfo.setHeight(800);
                photoInfo.setWidth(480);
                photoInfo.setPhotoPath(cameraSavePath.getAbsolutePath());
                mPresenter.setPhotoResult(photoInfo);
            }
        }

    }
}
