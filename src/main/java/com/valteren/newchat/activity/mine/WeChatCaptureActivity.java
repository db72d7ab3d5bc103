/*
 * Camera QR scanner that routes decoded text by its content. Text without the marker is rejected
 * with a toast. Otherwise the marker is removed and the rest is checked for a web link, a group
 * code and a scan-login token. The checks are independent, so text that matches several of them
 * runs several branches. Group codes first ask the server whether the user is already in the
 * group: members go to the group chat after its details load, and everyone else goes to the join
 * screen. The scanner finishes right after dispatching, without waiting for those requests.
 */
package com.valteren.newchat.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.JoinGroupQrActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.model.IJoinGroupQrModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.model.impl.JoinGroupQrModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LogUtils;

public class WeChatCaptureActivity extends BaseCaptureActivity {

    private SurfaceView surfaceView;
    private AutoScannerView autoScannerView;
    /**
     * Built once in onCreate and reused for each membership check.
     */
    private IJoinGroupQrModel iJoinGroupQrModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
        iJoinGroupQrModel = new JoinGroupQrModelImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume(), so the overlay is given whatever cameraManager the base
        // class holds at that point.
        autoScannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a fresh lookup if this is called before onCreate has stored the field.
        return surfaceView == null ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // 扫码成功的处理
        LogUtils.e("dealDecode ~~~~~ "+rawResult.getText()+" "+barcode+" "+scaleFactor);

        playBeepSoundAndVibrate(false,true);
        jumpActivity(rawResult.getText());
    }

    private void jumpActivity(String result){
        // Only marked text is handled; replace removes every occurrence of the marker, wherever it
        // appears.
        if (result.contains("$$valteren$$")){
            String content = result.replace("$$valteren$$","");
            LogUtils.e("dealDecode ~~~~~ ",content);
            // A match on "http" anywhere in the remainder opens the whole remainder in the web
            // view.
            if (content.contains("http")){
                JumpActivityUtils.getInstance(this).jumpWebViewActivity(content);
            }
            if (content.contains("groupid")){
                // Values are taken by position in a colon-separated text. For example,
                // "groupid:G1:x:U1" gives groupid "G1" and userid "U1".
                String groupid=content.split(":")[1];
                String userid=content.split(":")[3];
                iJoinGroupQrModel.isJoinGroup(groupid, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The response data is read as a Boolean inside BaseBean: true leads to
                        // the chat, false to the join screen.
                        boolean resultstr = (Boolean) ((BaseBean)bean).getData();
                        if (resultstr){
                            new GroupChatSettingModelImpl(WeChatCaptureActivity.this).getGroupDetail(groupid, new OnResponseListener<GroupDetailBean>() {
                                @Override
                                public void onSuccess(GroupDetailBean bean) {
                                    // Seeds the single dynamic-notice room only when the local
                                    // room table is empty, so repeated scans never add a second
                                    // one.
                                    if (RoomHelper.getInstance(WeChatCaptureActivity.this).findAll().size()==0){
                                        RoomBean dymicbean=new RoomBean(getString(R.string.text_dynamic_warn),getString(R.string.text_dynamic_warn),"",ImType.Dynamic.value(),
                                                getString(R.string.text_no_new_dynamic),ChatContentType.Txt.value(),0L,3,false, 0);
                                        RoomHelper.getInstance(WeChatCaptureActivity.this).save(dymicbean);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("roomId", groupid);
                                    bundle.putString("roomName", bean.getGroupName());
                                    bundle.putBoolean("isScanQRcodeChat", true);
                                    JumpActivityUtils.getInstance(WeChatCaptureActivity.this).jumpActivity(GroupChatActivity.class, bundle);

                                }

                                @Override
                                public void onFailed(String msg, String tag) {
                                    // Uses the application context because this activity has
                                    // usually finished already when the callback arrives.
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            Bundle bundle = new Bundle();
                            // The join screen reads different key names ("groupId", "userid") from
                            // the chat bundle, which uses "roomId".
                            bundle.putString("groupId", groupid);
                            bundle.putString("userid", userid);
                            JumpActivityUtils.getInstance(WeChatCaptureActivity.this).jumpActivity(JoinGroupQrActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            //扫码登录
            if (content.contains("scanCodeLogin")){
                String[] split = content.split(":");
                // At least two parts are needed; for example, "scanCodeLogin:abc" yields the token
                // "abc", and a remainder with no colon is ignored.
                if (split != null && split.length > 1){
                    String token = split[1];
                    JumpActivityUtils.getInstance(this).jumpScanLoginActivity(token);
                }
            }
        }else {
            Toast.makeText(this, "无法识别此二维码", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including before any group request has answered.
        finish();
    }
}
