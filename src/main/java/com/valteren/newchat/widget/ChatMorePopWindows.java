/*
 * Builds the long-press popup menu for one chat message and decides which actions it offers from
 * the message's content type, chat type, sender and age. The constructor inflates the layout,
 * shows or hides each action, and measures the content so getWidth and getHight can be used to
 * position the popup. It then wires every action to the single onClick. The menu has two pages,
 * switched by the left and right "more" buttons: setRightMoreVisible and setLeftMoreVisible flip
 * the collect and multi-select entries and call setNormalVisible to hide or show the rest. Action
 * taps other than copy go to the IChatMoreListener as a string flag with the message and its list
 * position, and the popup is then dismissed.
 */
package com.valteren.newchat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.utils.CommonUtils;

/**
 * 底部聊天界面的弹窗
 */

public class ChatMorePopWindows extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mView;
    /**
     * Must be set with setChatMoreListener before any action other than copy or the two page
     * buttons is tapped, because onClick calls it without a null check.
     */
    private IChatMoreListener chatMoreListener;
    private MessageBean mItems;//消息的内容
    /**
     * List position of the message; it is passed back unchanged in every listener callback.
     */
    private int position;

    private LinearLayout ll_bg;//弹窗区域的背景

    private LinearLayout ll_left_more;//展开弹窗的按钮
    private LinearLayout ll_right_more;//缩进弹窗的按钮与折叠弹窗的按钮科技互换区域

    private LinearLayout ll_menu_copy;//复制
    private LinearLayout ll_menu_translate;//翻译
    private LinearLayout ll_menu_transpond;//转发
    private LinearLayout ll_menu_withdraw;//撤回
    private LinearLayout ll_menu_collect;//收藏
    private LinearLayout ll_menu_delete;//删除
    private TextView tv_menu_multipe;//多选

   public interface IChatMoreListener {
        void onChatMore(String flag, MessageBean msg, int position);//flag：点击的工具项标识
    }

    /**
     * mItems must be non-null, with non-null content type, chat type, rec id and user id, because
     * initView and setNormalVisible compare these with equals. initView must run first, since
     * initListener uses the views it finds and initConfiguration installs mView as the content.
     */
    public ChatMorePopWindows(Context context, MessageBean mItems, int position) {
        super(context);
        this.mContext = context;
        this.mItems = mItems;
        this.position = position;
        initView();
        initListener();
        initConfiguration();
    }

    void initConfiguration(){
        setContentView(mView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable, so that
        // touches outside the popup can close it.
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
    }
    void  initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_more_popwindows, null);
        ll_bg = (LinearLayout) mView.findViewById(R.id.ll_bg);

        ll_left_more = (LinearLayout) mView.findViewById(R.id.ll_left_more);

        ll_menu_copy = (LinearLayout) mView.findViewById(R.id.ll_menu_copy);
        ll_menu_translate = (LinearLayout) mView.findViewById(R.id.ll_menu_translate);
        ll_menu_transpond = (LinearLayout) mView.findViewById(R.id.ll_menu_transpond);
        ll_menu_withdraw = (LinearLayout) mView.findViewById(R.id.ll_menu_withdraw);
        ll_menu_collect = (LinearLayout) mView.findViewById(R.id.ll_menu_collect);
        ll_menu_delete = (LinearLayout) mView.findViewById(R.id.ll_menu_delete);
        tv_menu_multipe = (TextView) mView.findViewById(R.id.tv_menu_multipe);

        ll_right_more = (LinearLayout) mView.findViewById(R.id.ll_right_more);

        // System messages stop here. They get no background, no visibility changes and no measure,
        // so getWidth and getHight return 0 for them.
        if(mItems.getChatContentType().equals(ChatContentType.Sys.value())){
            return;
        }
        // Chooses the background drawable by whether the message's rec id equals the stored itcode
        // user info.
        if(mItems.getRecId().equals(Constants.getUserInfo("itcode",mContext))){
            ll_bg.setBackgroundResource(R.drawable.a55_right);
        }else{
            ll_bg.setBackgroundResource(R.drawable.a55_left);
        }
        // Group text messages show the right page button and hide collect. Group non-text messages
        // show collect. All other chats only show the right page button here, and setNormalVisible
        // then adds the actions for each content type.
        if(mItems.getImType().equals(ImType.Group.value())){
            if(mItems.getChatContentType().equals(ChatContentType.Txt.value())){
                setRightMoreVivible(true);
                setMultipeVisible(false);
                setCollectVisible(false);
            }else{
                setMultipeVisible(true);
                setCollectVisible(true);
            }
        }else{
            setRightMoreVivible(true);
        }
        setNormalVisible(true);
        //通知控件测量子控件尺寸的方式确定整个控件的尺寸
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with both specs UNSPECIFIED gives the natural content size, which getWidth and
        // getHight report before the popup is shown.
        mView.measure(w, h);
    }

    void initListener(){
        ll_left_more.setOnClickListener(this);

        ll_menu_copy.setOnClickListener(this);
        ll_menu_translate.setOnClickListener(this);
        ll_menu_transpond.setOnClickListener(this);
        ll_menu_withdraw.setOnClickListener(this);
        ll_menu_collect.setOnClickListener(this);
        ll_menu_delete.setOnClickListener(this);
        tv_menu_multipe.setOnClickListener(this);
        ll_right_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two page buttons return without dismissing, so the popup stays open on the other
        // page. Every other id falls through to dismiss.
        switch (v.getId()) {
            case R.id.ll_left_more://向左点击展开
                setLeftMoreVisible();
                return;
            case R.id.ll_right_more://向右点击缩进
                setRightMoreVisible();
                return;
            case R.id.ll_menu_copy://复制文字
                // Copy is handled here and never reaches the listener.
                CommonUtils.copyTxt(mContext,mItems.getContent());
                break;
            case R.id.ll_menu_translate://翻译
                // The flags passed are translate, transpond, widthdraw, collect, delete and
                // multipe; the listener must match these exact strings.
                chatMoreListener.onChatMore("translate",mItems,position);
                break;
            case R.id.ll_menu_transpond://转发
                chatMoreListener.onChatMore("transpond",mItems,position);
                break;
            case R.id.ll_menu_withdraw://撤回
                chatMoreListener.onChatMore("widthdraw",mItems,position);
                break;
            case R.id.ll_menu_collect://收藏
                chatMoreListener.onChatMore("collect",mItems,position);
                break;
            case R.id.ll_menu_delete://删除
                chatMoreListener.onChatMore("delete",mItems,position);
                break;
            case R.id.tv_menu_multipe://多选
                chatMoreListener.onChatMore("multipe",mItems,position);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Shows or hides the first-page actions for the message's content type. isVisible is true for
     * the first page and false when the right page is opened. For audio messages, only delete
     * follows isVisible.
     */
    void setNormalVisible(boolean isVisible){
        if(mItems.getChatContentType().equals(ChatContentType.Txt.value())){
            if(mItems.getContent().startsWith("http://")||mItems.getContent().startsWith("https://")){
                if(mItems.getImType().equals(ImType.User.value())){//单聊
                    setCopyVisible(isVisible);
                    setTranslateVisible(isVisible);
                    setTranspondVisible(isVisible);
                    setDeleteVisible(isVisible);
                }else if(mItems.getImType().equals(ImType.Group.value())){//群聊
                    setRightMoreVivible(false);
                    setDeleteVisible(isVisible);
                    setMultipeVisible(isVisible);
                    setCollectVisible(isVisible);
                }
            }else{
                setCopyVisible(isVisible);
                setTranslateVisible(isVisible);
                setTranspondVisible(isVisible);
                setDeleteVisible(isVisible);
            }
        }else if(mItems.getChatContentType().equals(ChatContentType.Image.value())){
            setTranspondVisible(isVisible);
            setDeleteVisible(isVisible);
            setCollectVisible(isVisible);
        }else if(mItems.getChatContentType().equals(ChatContentType.Audio.value())){
            setDeleteVisible(isVisible);
            setMultipeVisible(false);
            setCollectVisible(false);
        }
        // Withdraw ignores isVisible: on either page it shows only for the user's own message sent
        // less than two minutes ago. 1000*60*2 is 120000 ms, so a message 90 s old gives 90000 <
        // 120000 and shows withdraw, while one 150 s old hides it. Math.abs also measures a
        // timestamp ahead of the clock by its distance.
        if(mItems.getUserId().equals(Constants.getUserInfo("itcode",mContext))){
            if(Math.abs(System.currentTimeMillis()-mItems.getTs())>=1000*60*2){
                setWithdrawVisible(false);
            }else{
                setWithdrawVisible(true);
            }
        }else{
            setWithdrawVisible(false);
        }
    }

    /**
     * Handles a tap on the right page button. It shows the left button, hides the right one, calls
     * the collect and multi-select setters with true for text and image messages, then hides the
     * first-page actions.
     */
    void setRightMoreVisible(){
        setLeftMoreVisible(true);
        setRightMoreVivible(false);
        if(mItems.getChatContentType().equals(ChatContentType.Txt.value())||mItems.getChatContentType().equals(ChatContentType.Image.value())){
            setCollectVisible(true);
            setMultipeVisible(true);
        }
        setNormalVisible(false);
    }

    /**
     * The reverse of setRightMoreVisible, returning to the first page. setNormalVisible(true) runs
     * last, so its per-type choices win. For an image message, collect is set to false here, and
     * then setNormalVisible makes it visible again.
     */
    void setLeftMoreVisible(){
        setLeftMoreVisible(false);
        setRightMoreVivible(true);
        if(mItems.getChatContentType().equals(ChatContentType.Txt.value())||mItems.getChatContentType().equals(ChatContentType.Image.value())){
            setCollectVisible(false);
            setMultipeVisible(false);
        }
        setNormalVisible(true);
    }

    private void setLeftMoreVisible(boolean isVisible) {
        if(isVisible){
            ll_left_more.setVisibility(View.VISIBLE);
        }else{
            ll_left_more.setVisibility(View.GONE);
        }
    }

    private void setRightMoreVivible(boolean isVisible) {
        if(isVisible){
            ll_right_more.setVisibility(View.VISIBLE);
        }else{
            ll_right_more.setVisibility(View.GONE);
        }
    }

    private void setCopyVisible(boolean isVisible) {
        if(isVisible){
            ll_menu_copy.setVisibility(View.VISIBLE);
        }else{
            ll_menu_copy.setVisibility(View.GONE);
        }
    }

    private void setTranslateVisible(boolean isVisible) {
        if (isVisible){
           ll_menu_translate.setVisibility(View.VISIBLE);
        }else {
            ll_menu_translate.setVisibility(View.GONE);
        }
    }

    private void setTranspondVisible(boolean isVisible) {
        ll_menu_transpond.setVisibility(View.GONE);
    }

    private void setWithdrawVisible(boolean isVisible) {
        if (isVisible){
            ll_menu_withdraw.setVisibility(View.VISIBLE);
        }else {
            ll_menu_withdraw.setVisibility(View.GONE);
        }
    }

    private void setCollectVisible(boolean isVisible) {
        if(isVisible){
            ll_menu_collect.setVisibility(View.VISIBLE);
        }else{
            ll_menu_collect.setVisibility(View.GONE);
        }
    }

    private void setDeleteVisible(boolean isVisible) {
        if(isVisible){
            ll_menu_delete.setVisibility(View.VISIBLE);
        }else{
            ll_menu_delete.setVisibility(View.GONE);
        }
    }

    private void setMultipeVisible(boolean isVisible) {
        if(isVisible){
            tv_menu_multipe.setVisibility(View.GONE);
        }else{
            tv_menu_multipe.setVisibility(View.GONE);
        }
    }


    /**
     * Measured height of the content from initView; it is 0 for system messages, which skip the
     * measure.
     */
    public int getHight() {
        return mView.getMeasuredHeight();
    }

    /**
     * Overrides PopupWindow.getWidth to return the measured content width instead of the
     * WRAP_CONTENT value passed to setWidth.
     */
    @Override
    public int getWidth() {
        return mView.getMeasuredWidth();
    }

    public void setChatMoreListener(IChatMoreListener moreListener){
        this.chatMoreListener = moreListener;
    }

}
