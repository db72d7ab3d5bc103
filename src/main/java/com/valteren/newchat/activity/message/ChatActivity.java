/*
 * Provides the shared screen for a chat room as an abstract activity that subclasses bind to a
 * concrete view and ChatPresenter. It finds the message list, menu list, input box and menu
 * container, then hands control to the presenter. The presenter supplies the adapters and handles
 * sending, history paging and hiding the menu. Room id, name and the scan-QR flag come from the
 * launch bundle. The menu container hosts one of three fragments chosen by position. Camera
 * capture writes a DCIM file whose path survives instance-state saving, so the photo can be posted
 * when the result returns.
 */
package com.valteren.newchat.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.fragment.FaceFragment;
import com.valteren.newchat.activity.message.fragment.PhotoFragment;
import com.valteren.newchat.activity.message.fragment.RecordFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.bean.ChatDynamicBean;
import com.valteren.newchat.bean.CollectionBean;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.CollectionType;
import com.valteren.newchat.presenter.ChatPresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IChatView;
import com.valteren.newchat.widget.TopBarView;

import java.io.File;

public abstract class ChatActivity<V extends IChatView, T extends ChatPresenter<V>> extends BaseFragmentActivity<V, T>
        implements IChatView,
        View.OnClickListener, View.OnTouchListener {
    protected TopBarView topbar;
    private LinearLayout ll_no_read_msg;
    private FrameLayout fl_content;
    private Button btn_send;
    private EditText et_content;
    private SwipeRefreshLayout srl_refresh;
    private RecyclerView rv_list, rv_menu;
    private TextView text_unread_message, tv_new_no_read_num;

    //Fragment
    private Fragment[] mFragments;
    /**
     * Pager-style adapter over mFragments; setFragment uses it to place one fragment into the
     * plain fl_content container.
     */
    private FragmentAdapter fragmentAdapter;
    //拍照相关
    private int CAMAERA_PICTURE_CODE = 101;
    private File cameraSavePath;//文件
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; it points at cameraSavePath, either through
     * FileProvider or directly.
     */
    private Uri cap_uri;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData() {
        // Positions 0, 1 and 2 map to the record, photo and face fragments, and
        // setFragment(position) indexes this order.
        mFragments = new Fragment[]{RecordFragment.instantiation(0),
                PhotoFragment.instantiation(1),
                FaceFragment.instantiation(2)};
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void initSubViews() {
        topbar = findViewById(R.id.topbar);
        ll_no_read_msg = findViewById(R.id.ll_no_read_msg);
        btn_send = findViewById(R.id.btn_send);
        et_content = findViewById(R.id.et_content);
        rv_list = findViewById(R.id.rv_list);
        rv_menu = findViewById(R.id.rv_menu);
        text_unread_message = findViewById(R.id.text_unread_message);
        tv_new_no_read_num = findViewById(R.id.tv_new_no_read_num);
        srl_refresh = findViewById(R.id.srl_refresh);
        fl_content = findViewById(R.id.fl_content);
        // Views are assigned before init(), so their fields are already set if the presenter calls
        // back into this view during init.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        btn_send.setOnClickListener(this);
        ll_no_read_msg.setOnClickListener(this);
        et_content.setOnTouchListener(this);
        rv_list.setOnTouchListener(this);
        tv_new_no_read_num.setOnClickListener(this);
        // Scroll events on the message list go to a listener owned by the presenter.
        rv_list.addOnScrollListener(mPresenter.onScrollListener);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads one page further back. With current page 1, the page
                // becomes 2 before getHistoryMsg runs, so the presenter reads the new page number.
                setRefresh(true);
                mPresenter.setCurrent_page(mPresenter.getCurrent_page() + 1);
                mPresenter.getHistoryMsg();
            }
        });
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        srl_refresh.setRefreshing(isRefresh);
    }

    @Override
    public String getRoomId() {
        // Room data comes from the launch bundle; a missing key yields null for the strings and
        // false for isScanQRcodeChat.
        return getBundle().getString("roomId");
    }

    @Override
    public String getRoomName() {
        return getBundle().getString("roomName");
    }

    @Override
    public boolean isScanQRcodeChat() {
        return getBundle().getBoolean("isScanQRcodeChat", false);
    }

    @Override
    public void setChatAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void setChatMenuAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_menu.setAdapter(adapter);
        rv_menu.setLayoutManager(layoutManager);

    }

    @Override
    public void setFlMenuContentVisible(boolean isVisible) {
        fl_content.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void setFragment(int position) {
        // instantiateItem adds or reuses the fragment at position inside fl_content, and
        // setPrimaryItem marks it current. finishUpdate then ends the adapter's update so any
        // pending fragment changes can complete.
        Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(fl_content, position);
        fragmentAdapter.setPrimaryItem(fl_content, 0, fragment);
        fragmentAdapter.finishUpdate(fl_content);
    }

    @Override
    public Fragment[] getFragments() {
        return mFragments;
    }

    @Override
    public boolean isMenuContentVisible() {
        // Menu-open state is read straight from fl_content's visibility, so it always agrees with
        // the last setFlMenuContentVisible call.
        return fl_content.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getContent() {
        return et_content.getText().toString();
    }

    @Override
    public RecyclerView getRvListView() {
        return rv_list;
    }

    @Override
    public void clearContent() {
        et_content.setText("");
    }

    @Override
    public View getEvLayout() {
        return et_content;
    }

    @Override
    public void setTopBarTitle(String title) {
        topbar.setTitle(title);
    }

    @Override
    public String getTopBarTitle() {
        return topbar.getTitle();
    }


    @Override
    public void jumpRecentChatActivity(Intent intent) {
        jumpActivity(intent);
    }

    @Override
    public void jumpWebViewActivity(Bundle bundle) {
        jumpActivity(WebViewActivity.class,bundle);
    }

    @Override
    public void jumpFileDetailActivity(Intent intent) {

    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class,bundle);
    }

    @Override
    public void setNewUnreadMsgTxt(String text) {
        tv_new_no_read_num.setText(text);
    }

    @Override
    public void setNewUnreadMsgVisible(int visible) {
        tv_new_no_read_num.setVisibility(visible);
    }

    @Override
    public void jumpPictureBrowseActivity(Bundle bundle) {
        jumpActivity(PictureBrowseActivity.class,bundle);
    }

    @Override
    public EditText getEtView() {
        return et_content;
    }

    /**
     * The photo file is named by the current time in milliseconds under the public DCIM directory;
     * a millis value of 123 gives DCIM/123.jpg.
     */
    @Override
    public void openCamear() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {   //如果在Android7.0以上,使用FileProvider获取Uri
            cap_uri = FileProvider.getUriForFile(this, "com.valteren.newchat.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            cap_uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cap_uri);
        // CAMAERA_PICTURE_CODE is 101, the same value onActivityResult matches for the photo
        // result.
        startActivityForResult(intent, CAMAERA_PICTURE_CODE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                mPresenter.sendMsg(getContent());
                break;
            case R.id.ll_no_read_msg://未读消息
                mPresenter.getHistoryMsg();
                break;
            case R.id.tv_new_no_read_num:

                // The new-message badge scrolls the list to the bottom and then hides itself.
                mPresenter.scrollStackBottom();
                setNewUnreadMsgVisible(View.GONE);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_content://点击编辑框弹出键盘,收起菜单
                mPresenter.hideMenuContent();
                mPresenter.showKeybord();
                break;
            case R.id.rv_list://点击收起菜单
                mPresenter.hideAllLayout();
                break;
        }
        // Returning false lets the touch continue to the normal handlers, so the edit box still
        // takes focus and the list still scrolls.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped each time the screen leaves the foreground.
        mPresenter.stopPalyer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Room state is saved on every stop, not only when the activity is destroyed.
        mPresenter.saveRoom();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture path is saved so that, if the activity is recreated while the camera is
        // open, the photo result can still find the file.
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
        // Only RESULT_OK results are handled; cancelled requests do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2000://收藏
                    // Request 2000 returns a CollectionBean under "collection", and its type
                    // decides how it is re-sent. Text goes as a message and a picture by its
                    // image. Moment and discovery items go as a ChatDynamicBean of id, name,
                    // content and first image, with the matching content type. A null bean or any
                    // other type sends nothing.
                    CollectionBean bean = (CollectionBean) data.getSerializableExtra("collection");
                    if (bean != null) {
                        if (bean.getCollectionType().equals(CollectionType.ChatText.value())) {//聊天记录
                            mPresenter.sendMsg(bean.getContent().getContent());
                        } else if (bean.getCollectionType().equals(CollectionType.ChatPicture.value())) {//聊天图片
                            mPresenter.sendPic(bean.getContent().getImage());
                        }else if (bean.getCollectionType().equals(CollectionType.Moment.value())) {//朋友圈
                            mPresenter.sendDynamic(new ChatDynamicBean(bean.getContent().getMomentId(), bean.getContent().getName(),
                                    bean.getContent().getContent(), bean.getContent().getFirstImg()),
                                    ChatContentType.MomentCollection.value());
                        }else  if (bean.getCollectionType().equals(CollectionType.Discovery.value())) {//发现
                            mPresenter.sendDynamic(new ChatDynamicBean(bean.getContent().getDiscoveryId(), bean.getContent().getName(),
                                    bean.getContent().getContent(), bean.getContent().getFirstImg()),
                                    ChatContentType.DiscoverCollection.value());
                        }
                    }
                    break;
                case 101://拍照
                    // Uses the path set in openCamear or restored in onRestoreInstanceState.
                    mPresenter.doPostPicture(cameraSavePath.getAbsolutePath());
                    break;
            }
        }

    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK to the caller, whichever path closed the screen.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A re-delivered intent only updates the title from its bundleParam roomName; nothing else
        // from the new intent is read here.
        topbar.setTitle(intent.getBundleExtra("bundleParam").getString("roomName"));
    }

    @Override
    protected void onDestroy() {
        // The message listener is unregistered before super.onDestroy() runs.
        mPresenter.unRegisterMsgListener();
        super.onDestroy();
    }
}
