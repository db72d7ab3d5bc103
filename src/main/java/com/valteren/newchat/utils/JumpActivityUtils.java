/*
 * Opens the app's screens, the session service and the system share picker through one shared
 * helper object. Callers get the object from getInstance, which stores the given context in a
 * static field, and every later call uses that context, so it must be set first. The result-based
 * jumps and the photo and head browsers also cast that context to Activity. Most public methods
 * fill a Bundle with screen-specific keys and pass it to jumpActivity or jumpResultActivity. Those
 * methods nest the bundle under one extra, start the intent only if it resolves, and log any
 * ActivityNotFoundException. The photo-browse methods also collect thumbnail screen positions for
 * the picture viewer.
 */
package com.valteren.newchat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.CustomActivity;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.AddUserActivity;
import com.valteren.newchat.activity.address.ClassMateActivity;
import com.valteren.newchat.activity.address.CreateGroupNameActivity;
import com.valteren.newchat.activity.address.GroupMemberActivity;
import com.valteren.newchat.activity.address.SearchActivity;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.home.HeadBrowseActivity;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.home.HomePageWebDetailActivity;
import com.valteren.newchat.activity.home.NewsActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.home.PraiseActivity;
import com.valteren.newchat.activity.home.VedioShowActivity;
import com.valteren.newchat.activity.home.WhistleBlowingActivity;
import com.valteren.newchat.activity.login.FoundPwdActivity;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.GroupChatSettingActivity;
import com.valteren.newchat.activity.message.GroupDelUserActivity;
import com.valteren.newchat.activity.message.GroupManagerTransferActivity;
import com.valteren.newchat.activity.message.GroupNoticeActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.RecentChatActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.TranspondToFriendActivity;
import com.valteren.newchat.activity.message.TranspondToGroupActivity;
import com.valteren.newchat.activity.mine.FansActivity;
import com.valteren.newchat.activity.mine.MyCollectionActivity;
import com.valteren.newchat.activity.mine.PreviewTextImgActivity;
import com.valteren.newchat.activity.mine.ScanLoginActivity;
import com.valteren.newchat.activity.mine.SetSignatureActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.activity.mine.ThemeActivity;
import com.valteren.newchat.activity.mine.VisitActivity;
import com.valteren.newchat.activity.mine.WeChatCaptureActivity;
import com.valteren.newchat.activity.mine.setting.BlackListActivity;
import com.valteren.newchat.activity.mine.setting.ChangePhoneNumberActivity;
import com.valteren.newchat.activity.mine.setting.FeedBackActivity;
import com.valteren.newchat.activity.mine.setting.SecurityVerityActivity;
import com.valteren.newchat.activity.mine.setting.SetPasswordActivity;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.service.SessionService;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JumpActivityUtils {

    /**
     * Key under which the two Bundle-taking jump methods store the whole argument bundle.
     * Receivers read their arguments from this nested bundle, not from top-level intent extras.
     */
    private static final String BUNDLEPARAM = "bundleParam";

    /**
     * Created when the class loads; every caller shares this one object and therefore the static
     * context below.
     */
    private static final JumpActivityUtils instance = new JumpActivityUtils();
    /**
     * Context used by every jump. It is replaced on each getInstance call, so a call through an
     * earlier reference still uses whichever context was set last.
     */
    private static Context mContext;

    /**
     * Returns the shared instance after overwriting the context. Callers chain it, as in
     * getInstance(this).jumpSettingActivity(), so the jump starts from the current screen.
     */
    public static JumpActivityUtils getInstance(Context context){
        mContext = context;
        return instance;
    }
    /**
     * 跳转到点赞列表页面
     */

    public void jumpPraiseActivity(String infoId) {
        Bundle bundle = new Bundle();
        bundle.putString("info_id",infoId);
        jumpActivity(PraiseActivity.class,bundle);
    }

    /**
     * 跳转到群聊天设置页面
     */

    public void jumpGroupChatSettingActivity(String roomId,String roomName) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId",roomId);
        bundle.putString("roomName",roomName);
        // Started for a result with request code 3000, which comes back to the calling activity's
        // onActivityResult; the context must therefore be an Activity.
        jumpResultActivity(GroupChatSettingActivity.class,bundle,3000);
    }

    /**
     * 跳转到群主转让设置页面
     */
    public void jumpGroupManagerTransferActivity(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        jumpActivity(GroupManagerTransferActivity.class,bundle);
    }

    /***
     *跳转到群成员页面
     */
    public void jumpGroupMemberActivity(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        jumpActivity(GroupMemberActivity.class,bundle);
    }
    /***
     *跳转到群聊设置的群公告页面
     */

    public void jumpGroupNoticeActivity(String groupId,String notice) {
        Bundle bundle = new Bundle();
        // The group id goes under the key roomId here, while the member, transfer and delete-user
        // screens get it as groupId.
        bundle.putString("roomId",groupId);
        bundle.putString("notice",notice);
        // Request code 2000 is also used by jumpMyCollectActivity and jumpHomePageDetailActivity.
        jumpResultActivity(GroupNoticeActivity.class,bundle,2000);
    }
    /***
     *跳转到群聊设置的群成员删除页面
     */
    public void jumpGroupDelUserActivity(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        jumpActivity(GroupDelUserActivity.class,bundle);
    }
    /***
     *跳转到转发到群组
     */
    public void jumpTranspondGroupActivity(String msgBean) {
        Bundle bundle = new Bundle();
        bundle.putString("msgBean",msgBean);
        jumpActivity(TranspondToGroupActivity.class,bundle);
    }
    /***
     *跳转到转发给朋友
     */
    public void jumpTranspondToFriendActivity(String msgBean) {
        Bundle bundle = new Bundle();
        bundle.putString("msgBean",msgBean);
        jumpActivity(TranspondToFriendActivity.class,bundle);
    }
    /***
     *跳转到最近聊天
     */
    public void jumpRecentChatActivity(MessageBean msgBean) {
        Bundle bundle = new Bundle();
        // putString needs text, so the message bean is first turned into JSON by JsonUtils and its
        // string form is stored. The two forwarding methods above take an already serialised
        // string instead.
        bundle.putString("msgBean",JsonUtils.toJson(msgBean).toString());
        jumpActivity(RecentChatActivity.class,bundle);
    }
    /***
     *跳转到群聊天页面
     */
    public void jumpGroupChatActivity(String groupId,String groupName) {
        Bundle bundle = new Bundle();
        // Group and single chats both use the roomId and roomName keys; for a single chat the
        // receiver id and name fill them.
        bundle.putString("roomId",groupId);
        bundle.putString("roomName",groupName);
        jumpActivity(GroupChatActivity.class,bundle);
    }
    /***
     *跳转到单聊天页面
     */
    public void jumpSingleChatActivity(String recvId,String recvName) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId",recvId);
        bundle.putString("roomName",recvName);
        jumpActivity(SingleChatActivity.class,bundle);
    }
    /***
     *跳转到扫描页面
     */
    public void jumpScanActivity() {
        jumpActivity(WeChatCaptureActivity.class);
    }

    /***
     * 个性化定制页面
     */

    public void jumpCustomActivity(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        jumpActivity(CustomActivity.class,bundle);
    }


    /***
     * 意见反馈
     */

    public void jumpFeedBackActivity() {
        jumpActivity(FeedBackActivity.class);
    }

    /**
     * 设置页面
     */
    public void jumpSettingActivity() {
        jumpActivity(SettingActivity.class);
    }

    /**
     * 黑名单页面
     */
    public void jumpBlackListActivity() {
        jumpActivity(BlackListActivity.class);
    }

    /**
     * 搜索页面
     */
    public void jumpSearchActivity() {
        jumpActivity(SearchActivity.class);
    }

    /**
     * 到查看文字详情页面
     */
    public void jumpPreviewTextActivity(String info_id,boolean isTxt) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTxt",isTxt);
        bundle.putString("infoId",info_id);
        jumpResultActivity(PreviewTextImgActivity.class,bundle,1000);
    }

    /**
     * 到查看访问记录页面
     */
    public void jumpVisitActivity() {
        jumpActivity(VisitActivity.class);
    }

    /**
     * 到查看粉丝/关注页面
     */
    public void jumpFansActivity(boolean isFans) {
        Bundle bundle = new Bundle();
        // The flag picks one of two fixed strings: true sends MyFans and false sends MyFocus, so
        // no other type value is ever sent.
        if(isFans){
            bundle.putString("type","MyFans");
        }else{
            bundle.putString("type","MyFocus");
        }
        jumpActivity(FansActivity.class,bundle);
    }

    /**
     * 到查看同班同学页面
     */
    public void jumpClassMateActivity() {
        jumpActivity(ClassMateActivity.class);
    }


    /**
     * Friend only: group id and name are passed as empty strings, so the receiver always finds all
     * three keys present.
     */
    public void jumpAddUserActivity(String friendId){
        jumpAddUserActivity("","",friendId);
    }

    public void jumpAddUserActivity( String groupId, String groupName){
        // Group only: the friend id is empty. Overloads are chosen by argument count, so a call
        // with a single string reaches the friend-id form instead.
        jumpAddUserActivity(groupId,groupName,"");
    }
    /**
     * 到添加用户页面
     */
    public void jumpAddUserActivity( String groupId, String groupName, String friendId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        bundle.putString("groupName",groupName);
        bundle.putString("friendId",friendId);
        jumpActivity(AddUserActivity.class,bundle);
    }

    /**
     * Same keys as the three-argument form plus chattype. The shorter forms leave chattype out, so
     * a receiver reading it with Bundle.getInt gets the default 0.
     */
    public void jumpAddUserActivity( String groupId, String groupName, String friendId,int type) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        bundle.putString("groupName",groupName);
        bundle.putString("friendId",friendId);
        bundle.putInt("chattype",type);
        jumpActivity(AddUserActivity.class,bundle);
    }

    public void jumpSetSignatureActivity(String signature){
        Bundle bundle = new Bundle();
        bundle.putString("signature",signature);
        jumpActivity(SetSignatureActivity.class,bundle);
    }



    /**
     * 到设置主题色
     */
    public void jumpThemeActivity() {
        jumpActivity(ThemeActivity.class);
    }

    /**
     * 到更换手机号页面
     */
    public void jumpChangePhoneNumberActivity() {
        jumpActivity(ChangePhoneNumberActivity.class);
    }

    /**
     * 到修改密码界面
     */
    public void jumpSetPasswordActivity() {
        jumpActivity(SetPasswordActivity.class);
    }

    /**
     * 到安全验证界面
     * change:true 更换手机号设置的安全验证   change:false 修改密码时设置的安全验证
     */
    public void jumpSecurityVerityActivity(boolean isChangePhone) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("change",isChangePhone);
        jumpActivity(SecurityVerityActivity.class,bundle);
    }

    /**
     * 通知消息服务用户会话已过期
     */
    public void jumpSessionService() {
        // Starts a service rather than an activity. It skips both the resolve check and the bundle
        // wrapper and signals the session service only through a custom action string.
        Intent i = new Intent(mContext, SessionService.class);
        i.setAction("android.intent.action.USER_SESSION_OVERDUE");
        mContext.startService(i);
    }

    /**
     * 找回密码界面
     */
    public void jumpFoundPwdActivity() {
        jumpActivity(FoundPwdActivity.class);
    }

    /**
     * 登录界面
     */
    public void jumpLoginActivity() {
        jumpActivity(LoginNewActivity.class);
    }

    /**
     * 跳转到主界面
     */
    public void jumpHomeActivity() {
        Bundle bundle = new Bundle();
        // Always sends isNewStudent as false; no path here sends true.
        bundle.putBoolean("isNewStudent",false);
        jumpActivity(HomeActivity.class,bundle);
    }


    public void jumpCreateGroupNameActivity(){
        // Passes an empty id and name; the screen still opens for a result with request code 1000,
        // like the two-argument form.
        jumpCreateGroupNameActivity("","");
    }

    /**
     * 到群组名称界面
     */
    public void jumpCreateGroupNameActivity(String groupId, String groupName) {

        Bundle bundle = new Bundle();
        bundle.putString("groupId",groupId);
        bundle.putString("groupName",groupName);
        jumpResultActivity(CreateGroupNameActivity.class,bundle,1000);
    }


    /**
     * 图片集合点击时查看图片详情
     * position：被点击的图片所在的位置
     * mData:图片所在的容器
     * recyclerView: 图片所在的recycleView
     * adapter:recyclerView所对应的adapter
     */


    public void jumpPhotoBrowseWebActivity(List<String> mData, int position, RecyclerView recyclerView, BaseQuickAdapter adapter)
    {
        // Each URL string becomes one ImageBean, so image index i matches thumbnail index i in the
        // map built below.
        List<ImageBean> mItems = new ArrayList<>();
        for(String item:mData){
            ImageBean imageBean = new ImageBean();
            // Both substrings are rewritten to mw690 in turn, e.g. a path ending /thumb150/a.jpg
            // becomes /mw690/a.jpg. A URL with neither substring is kept as is, and the small path
            // equals the rewritten full path.
            imageBean.setPath(item.replace("orj360","mw690").replace("thumb150","mw690"));
            imageBean.setPath_s(imageBean.getPath());
            mItems.add(imageBean);
        }

        // Stays 0 if no thumbnail is bound, and the viewer then gets an empty map.
        int width = 0;
        HashMap<Integer, float[]> xyMap = new HashMap<Integer,float[]>();
        // Builds one screen-coordinate entry per bound image, keyed by list index. Indices whose
        // view is not bound get no entry. After the loop, width holds the last bound view's width.
        for (int i = 0; i < mData.size(); i++) {
            ImageView linearLayout = (ImageView) adapter.getViewByPosition(recyclerView,i, R.id.iv_photo);
            if (linearLayout == null) {
                continue;
            }
            width = linearLayout.getWidth();
            int[] screenlocal = new int[2];
            linearLayout.getLocationOnScreen(screenlocal);
            // Stores the view's centre, like the other browse methods.
            float[] xyf = new float[]{screenlocal[0]+linearLayout.getWidth()/2,screenlocal[1]+linearLayout.getHeight()/2};
            xyMap.put(i, xyf);
        }
        Bundle bundle = new Bundle();
        // The cast holds because the list built here is an ArrayList, which implements
        // Serializable.
        bundle.putSerializable("image",(Serializable) mItems);
        bundle.putInt("position",position);
        bundle.putSerializable("xyMap",xyMap);
        bundle.putInt("width",width);
        // Goes through jumpActivity, so nothing opens if the viewer does not resolve. The
        // following line turns off the transition animation, which needs an Activity context.
        jumpActivity(PictureBrowseActivity.class,bundle);
        ((Activity)mContext).overridePendingTransition(0,0);

    }
    public void jumpPhotoBrowseNewActivity(List<PictureBean> mData, int position, RecyclerView recyclerView, BaseQuickAdapter adapter)
    {

        List<ImageBean> mItems = new ArrayList<>();

        for(PictureBean item:mData){
            ImageBean imageBean = new ImageBean();
            // Paths are set only when the small URL contains http. Otherwise an empty ImageBean is
            // still added, keeping list positions aligned with mData.
            if(item.getMin().getUrl().contains("http")){
                imageBean.setPath(item.getOriginal().getUrl());
                imageBean.setPath_s(item.getMin().getUrl());
            }
            mItems.add(imageBean);
        }

        int width = 0;
        HashMap<Integer, float[]> xyMap = new HashMap<Integer,float[]>();
        for (int i = 0; i < mData.size(); i++) {
            // Here every index in mData must have a bound iv_photo view. A null view makes
            // getWidth throw NullPointerException; the String-list form skips such indices
            // instead.
            ImageView linearLayout = (ImageView) adapter.getViewByPosition(recyclerView,i, R.id.iv_photo);
            width = linearLayout.getWidth();
            int[] screenlocal = new int[2];
            linearLayout.getLocationOnScreen(screenlocal);
            // Integer halves are added to the screen position, e.g. a 201x150 view at (100, 300)
            // gives {200.0, 375.0}.
            float[] xyf = new float[]{screenlocal[0]+linearLayout.getWidth()/2,screenlocal[1]+linearLayout.getHeight()/2};
            xyMap.put(i, xyf);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("image",(Serializable) mItems);
        bundle.putInt("position",position);
        bundle.putSerializable("xyMap",xyMap);
        bundle.putInt("width",width);
        jumpActivity(PictureBrowseActivity.class,bundle);
        ((Activity)mContext).overridePendingTransition(0,0);

    }

    /**
     * Shows a single image that serves as both the full and the small path. Position is 0, and the
     * empty map with width 0 gives the viewer no thumbnail geometry.
     */
    public void jumpPhotoBrowseNewActivity(String imgs)
    {
        List<ImageBean> mItems = new ArrayList<>();

        ImageBean imageBean = new ImageBean();
        imageBean.setPath(imgs);
        imageBean.setPath_s(imgs);
        mItems.add(imageBean);

        int width = 0;
        HashMap<Integer, float[]> xyMap = new HashMap<Integer,float[]>();

        Bundle bundle = new Bundle();
        bundle.putSerializable("image",(Serializable) mItems);
        bundle.putInt("position",0);
        bundle.putSerializable("xyMap",xyMap);
        bundle.putInt("width",width);
        jumpActivity(PictureBrowseActivity.class,bundle);
        ((Activity)mContext).overridePendingTransition(0,0);

    }

    /**
     * 图片集合点击时查看图片详情
     * position：被点击的图片所在的位置
     * mData:图片所在的容器
     * recyclerView: 图片所在的recycleView
     * adapter:recyclerView所对应的adapter
     */
    @Deprecated
    public void jumpPhotoBrowseActivity(List<ImageContentBean> mData, int position, RecyclerView recyclerView, BaseQuickAdapter adapter)
    {
        List<ImageBean> mItems = new ArrayList<>();
        for(ImageContentBean item:mData){
            ImageBean imageBean = new ImageBean();
            // Only the small URL is checked. Absolute URLs are used directly; otherwise both paths
            // get the host and a slash in front, e.g. host h and path g/1.jpg give h/g/1.jpg.
            if(item.getFdfs_url_s().contains("http")){
                imageBean.setPath(item.getFdfs_url());
                imageBean.setPath_s(item.getFdfs_url_s());
            }else{
                imageBean.setPath(item.getHost()+"/"+item.getFdfs_url());
                imageBean.setPath_s(item.getHost()+"/"+item.getFdfs_url_s());
            }
            mItems.add(imageBean);
        }

        int width = 0;
        HashMap<Integer, float[]> xyMap = new HashMap<Integer,float[]>();
        for (int i = 0; i < mData.size(); i++) {
            // As in the PictureBean form, every index needs a bound view here.
            ImageView linearLayout = (ImageView) adapter.getViewByPosition(recyclerView,i, R.id.iv_photo);
            width = linearLayout.getWidth();
            int[] screenlocal = new int[2];
            linearLayout.getLocationOnScreen(screenlocal);
            float[] xyf = new float[]{screenlocal[0]+linearLayout.getWidth()/2,screenlocal[1]+linearLayout.getHeight()/2};
            xyMap.put(i, xyf);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("image",(Serializable) mItems);
        bundle.putInt("position",position);
        bundle.putSerializable("xyMap",xyMap);
        bundle.putInt("width",width);
        jumpActivity(PictureBrowseActivity.class,bundle);
        ((Activity)mContext).overridePendingTransition(0,0);

    }

    /**
     * 查看头像大图
     * url:图片的url
     */
    public void jumpHeadBrowseActivity(String url,View view,boolean isSelf) {
        int[] screenLocation = new int[2];
        // Records the tapped view's on-screen left and top plus its width and height, and passes
        // them with the url and isSelf to the head viewer.
        view.getLocationOnScreen(screenLocation);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putInt("left",screenLocation[0]);
        bundle.putInt("top",screenLocation[1]);
        bundle.putInt("width",view.getWidth());
        bundle.putInt("height",view.getHeight());
        bundle.putBoolean("isSelf",isSelf);

        // Uses request code 1000; the next line turns off the transition animation, and both steps
        // need an Activity context.
        jumpResultActivity(HeadBrowseActivity.class,bundle,1000);
        ((Activity)mContext).overridePendingTransition(0,0);
    }

    /**
     * 跳转到系统分享
     */
    public void jumpSystemShareActivity(String url){
        // 系统的分享
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        // Plain-text ACTION_SEND lets any app that accepts text receive the url, wrapped in a
        // picker titled 分享. Unlike the other jumps there is no resolve check here.
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, url);
        mContext.startActivity(Intent.createChooser(textIntent, "分享"));
    }

    /**
     * 跳转到网页详情界面
     */
    public void jumpHomePageWebDetailActivity(String info_id, String url,int zan,int comment,boolean is_like, String imgs,String content,String form) {

        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("info_id", info_id);
        bundle.putInt("zan",zan);
        bundle.putInt("comment",comment);
        bundle.putBoolean("is_like",is_like);
        bundle.putString("imgs",imgs);
        bundle.putString("content",content);
        bundle.putString("form",form);

        jumpActivity(HomePageWebDetailActivity.class,bundle);
    }


    public void jumpWebViewActivity(String url) {
        // An empty title matches none of the three tracked titles, so no analytics event is sent.
        jumpWebViewActivity(url,"");
    }

    public void jumpWebViewActivity(String url,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        // TextUtils.equals compares by content and accepts null, so a null title just skips all
        // three branches. Each matching title sends one MobclickAgent event with a fixed id before
        // the page opens.
        if(TextUtils.equals("公告",title)){
            MobclickAgent.onEvent(mContext, "Announcement");
        }else if(TextUtils.equals("校讯通",title)){
            MobclickAgent.onEvent(mContext, "SchoolNews");
        }else  if(TextUtils.equals("文件库",title)){
            MobclickAgent.onEvent(mContext, "Document");
        }
        jumpActivity(WebViewActivity.class,bundle);
    }

    public void jumpWebViewActivity(String url,String title,boolean istop) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        // This form adds istop and sends no analytics event, even for the titles the two-argument
        // form tracks.
        bundle.putBoolean("istop",istop);

        jumpActivity(WebViewActivity.class,bundle);
    }


    public void jumpMyCollectActivity() {
        // Defaults to non-send mode with an empty sender id, name and picture.
        jumpMyCollectActivity(false,"","","");
    }

    public void jumpMyCollectActivity(boolean isSend,String senderId,String senderName,String senderPictureMin){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend",isSend);
        bundle.putString("senderId",senderId);
        bundle.putString("senderName",senderName);
        bundle.putString("senderPictureMin",senderPictureMin);

        jumpResultActivity(MyCollectionActivity.class,bundle,2000);
    }


    /**
     * 吹哨
     */
    public void jumpWhistleBlowingActivity(String momentId,String reUserId,String reUserName){

        Bundle bundle = new Bundle();
        bundle.putString("momentId", momentId);
        bundle.putString("reUserId", reUserId);
        bundle.putString("reUserName", reUserName);

        jumpActivity(WhistleBlowingActivity.class,bundle);
    }

    /**
     * 根据动态id跳转到详情界面
     */
    public void jumpHomePageDetailActivity(String info_id, boolean isDiscover) {
        Bundle bundle = new Bundle();
        bundle.putString("info_id", info_id);
        bundle.putBoolean("discover", isDiscover);
        jumpResultActivity(HomePageDetailActivity.class,bundle,2000);

    }


    /**
     * 跳转到个人详情界面
     */
    public void jumpPeopleDetailActivity(String friendId){
        Bundle bundle = new Bundle();
        bundle.putString("friendId", friendId);
        jumpActivity(PeopleDetailActivity.class,bundle);
    }

    /**
     * 直接向制定的activity跳转，不传递任何参数
     * */
    public void jumpActivity(Class targetClass){
        // Adds no extras, so the target finds no bundleParam bundle.
        Intent i = new Intent(mContext, targetClass);
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        // resolveActivity returns null when no activity matches, and the call then does nothing.
        // The catch covers only a start that fails after the check passed, and logs its stack
        // trace.
        if(packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用指定的Intent跳转
     * */
    public void jumpActivity(Intent i){
        // The caller's intent is used unchanged, so its extras are wherever the caller put them,
        // not under bundleParam.
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        if(packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向制定的activity跳转，并传递参数
     * */
    public void jumpActivity(Class targetClass, Bundle bundle){
        Intent intent = new Intent(mContext,targetClass);
        // All arguments travel nested inside this single extra.
        intent.putExtra(BUNDLEPARAM,bundle);
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                mContext.startActivity(intent);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 动态跳转到对应的activity,并传递结果
     */
    public void jumpResultActivity(Intent i, int resultCode){
        // The int is passed as the request code of startActivityForResult and comes back in the
        // caller's onActivityResult. The cast needs an Activity context; otherwise it throws
        // ClassCastException, which this catch does not cover.
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        if(packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                ((Activity)mContext).startActivityForResult(i,resultCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向制定的activity跳转，需传递结果
     * */
    public void jumpResultActivity(Class targetClass, int resultCode){
        Intent intent = new Intent(mContext,targetClass);
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                ((Activity)mContext).startActivityForResult(intent,resultCode);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 向制定的activity跳转，需传递参数和结果
     * */
    public void jumpResultActivity(Class targetClass, Bundle bundle, int resultCode){
        Intent intent = new Intent(mContext,targetClass);
        intent.putExtra(BUNDLEPARAM,bundle);
        PackageManager packageManager = mContext.getPackageManager();
        mContext.getPackageManager();
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                ((Activity)mContext).startActivityForResult(intent,resultCode);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到视屏播放页面
     */
    public void jumpVedioShowActivity(String sourceUrl) {
        Bundle bundle = new Bundle();
        // String is Serializable, so putSerializable stores the URL as is; the receiver reads it
        // from the key resourceData.
        bundle.putSerializable("resourceData",sourceUrl);
        jumpActivity(VedioShowActivity.class,bundle);
    }

    /**
     * 跳转到新闻详情页面
     */
    public void jumpNewsActivtiy(String newsId){

        Bundle bundle = new Bundle();
        bundle.putString("newsId",newsId);
        jumpActivity(NewsActivity.class,bundle);
    }
    /**
     * 跳转到登录确认页面
     */
    public void jumpScanLoginActivity(String token) {
        Bundle bundle = new Bundle();
        // The token is stored under the key named key.
        bundle.putString("key",token);
        jumpActivity(ScanLoginActivity.class,bundle);
    }


}
