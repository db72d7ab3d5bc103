/*
 * Shows a user profile: a header with the cover, avatar, counts and follow, chat and edit buttons,
 * above a RecyclerView of that user's moments. PeopleDetailPresenter fills the screen through the
 * IPeopleDetailView callbacks. The header fields are assigned only in addHead, so the presenter
 * must call it during init, before initListeners attaches clicks to them. Comparing getFriendId()
 * with the stored "itcode" decides whether this is the signed-in user's own profile, which changes
 * the click targets, the right button and the follow icon. Returning from the edit screen reloads
 * the account and the list, and a delete result turns off the refresh done in onResume.
 */
package com.valteren.newchat.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.mine.EditProfileActivity;
import com.valteren.newchat.activity.mine.FansActivity;
import com.valteren.newchat.activity.mine.VisitActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.GenderType;
import com.valteren.newchat.presenter.PeopleDetailPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IPeopleDetailView;
import com.valteren.newchat.widget.TopBarView;
import com.valteren.newchat.widget.ViewEmpty;

@SuppressWarnings("all")
public class PeopleDetailActivity extends BaseActivity<IPeopleDetailView, PeopleDetailPresenter>
        implements IPeopleDetailView, View.OnClickListener {
    private TopBarView topbar;
    private RecyclerView rv_list;

    //topbar
    private ImageView iv_top_edit;
    private ImageView iv_top_head;
    private TextView tv_top_name;
    private LinearLayout ll_top_layout;

    //header
    private RelativeLayout rl_layout;
    private FrameLayout ll_bg;
    private LinearLayout ll_attention;//关注跳转
    private LinearLayout ll_fans;//粉丝跳转
    private LinearLayout ll_visit;//访客跳转
    private LinearLayout ll_theme;
    private ImageView iv_head;
    private ImageView iv_attention_status;
    private ImageView iv_chat;
    private ImageView iv_edit;
    private TextView tv_name;
    private TextView tv_college;
    private TextView tv_class;
    private TextView tv_attention_count;
    private TextView tv_fans_count;
    private TextView tv_visit_count;
    private TextView tv_theme_count;

    private View empty;

    /**
     * Starts false and becomes true only after a RESULT_OK for request 2000. It then stays true,
     * so every later onResume skips updateByinfoid.
     */
    private boolean isdelete = false;

    @Override
    protected PeopleDetailPresenter initPresenter() {
        return new PeopleDetailPresenter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_people_detail;
    }

    @Override
    public void initData() {}

    @Override
    public void initSubViews() {
        empty = findViewById(R.id.empty);

        topbar = (TopBarView) findViewById(R.id.topbar);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);

        //top
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);
        tv_top_name = (TextView) findViewById(R.id.tv_top_name);
        iv_top_edit = (ImageView) findViewById(R.id.iv_top_edit);
        iv_top_head = (ImageView) findViewById(R.id.iv_top_head);

        //设置分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.rv_list_divider_hui));
        rv_list.addItemDecoration(dividerItemDecoration);
        // A null item animator turns off the default add, remove and change animations for list
        // updates.
        rv_list.setItemAnimator(null);

        rv_list.setFocusableInTouchMode(false);
        rv_list.requestFocus();

        // The presenter is started before the isScreen margin adjustment below.
        mPresenter.init();

        if (isScreen){
            // The cast assumes rl_layout sits inside a FrameLayout; with any other parent it
            // throws ClassCastException. The 44 is raw pixels.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_layout.getLayoutParams();
            params.topMargin = 44;
            rl_layout.setLayoutParams(params);
        }
    }

    @Override
    public void initListeners() {
        iv_attention_status.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_top_edit.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        rv_list.addOnScrollListener(mPresenter.onScrollListener);

        //如果是自己
        if (getFriendId().equals(Constants.getUserInfo("itcode", mContext))){
            ll_attention.setOnClickListener(this);
            ll_fans.setOnClickListener(this);
            ll_visit.setOnClickListener(this);
            ll_theme.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isdelete){
            // Each resume refreshes the data through the presenter until a delete result has set
            // isdelete.
            mPresenter.updateByinfoid();
        }
    }

    @Override
    public void setAdapter(BaseQuickAdapter adaper, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adaper);
    }

    @Override
    public void setEmptyLayoutVisible(boolean visible, boolean is_network) {
        // For a network failure, this shows the wifi icon, the network text and a retry that
        // reloads moments with an empty argument. Otherwise it shows the people-detail empty icon
        // and the start text, with no click handler.
        ViewEmpty.setEmpty(empty, is_network ? R.mipmap.icon_empty_wifi : R.mipmap.icon_empty_people_detail,
                is_network ? R.string.text_empty_network : R.string.text_emptyrecord_start,
                is_network ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.getMomentsList("");
                    }
                } :  null);
        empty.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setBackgroundClick() {
        // Tapping the cover opens the add-photo menu only after the presenter has enabled it
        // through this call.
        ll_bg.setOnClickListener(this);
    }

    @Override
    public void setLayoutBackground(String url) {
        LoadImage.displayBackground(mContext, url, ll_bg);
    }

    @Override
    public void setRightBitmap(int resid) {
        // The right top bar button opens profile editing on the user's own profile and the
        // presenter's menu on anyone else's.
        topbar.setOnClickRightImageView(resid, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFriendId().equals(Constants.getUserInfo("itcode", mContext)))
                    jumpEditProfileActivity();
                else
                    mPresenter.showMenu();
            }
        });
    }

    @Override
    public void setTopbarBackgroundColor(int color_id) {
        topbar.setBackgroundColor(getResources().getColor(color_id));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//5.0以上的状态栏变色
            getWindow().setStatusBarColor(getResources().getColor(color_id));
        }
        if (color_id == R.color.transparent) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void addHead(View header) {
        ll_bg = (FrameLayout) header.findViewById(R.id.ll_bg);
        ll_attention = (LinearLayout) header.findViewById(R.id.ll_attention);
        ll_fans = (LinearLayout) header.findViewById(R.id.ll_fans);
        ll_visit = (LinearLayout) header.findViewById(R.id.ll_visit);
        ll_theme = (LinearLayout) header.findViewById(R.id.ll_theme);
        iv_head = (ImageView) header.findViewById(R.id.iv_head_head);
        iv_attention_status = (ImageView) header.findViewById(R.id.iv_attention_status);
        iv_chat = (ImageView) header.findViewById(R.id.iv_chat);
        iv_edit = (ImageView) header.findViewById(R.id.iv_edit);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_college = (TextView) header.findViewById(R.id.tv_college);
        tv_class = (TextView) header.findViewById(R.id.tv_class);
        tv_attention_count = (TextView) header.findViewById(R.id.tv_attention_count);
        tv_fans_count = (TextView) header.findViewById(R.id.tv_fans_count);
        tv_visit_count = (TextView) header.findViewById(R.id.tv_visit_count);
        tv_theme_count = (TextView) header.findViewById(R.id.tv_theme_count);
    }

    @Override
    public String getFriendId() {
        return getBundle().getString("friendId");
    }

    @Override
    public void setData(AccountInfoBean bean) {
        tv_name.setText(bean.getName());
        tv_top_name.setText(bean.getName());
        tv_college.setText(bean.getSchoolName());
        // Counts are joined with "" to make a String, because TextView.setText(int) would treat a
        // bare int as a string resource id.
        tv_fans_count.setText("" + bean.getFansCount());
        tv_visit_count.setText("" + bean.getVisitorCount());
        tv_attention_count.setText("" + bean.getFollowCount());
        tv_class.setText(bean.getDepartment());

        //设置关注状态
        mPresenter.setAttention(bean.isFollow());

        // Both avatars load the same small picture. The default head is the male one only when the
        // gender equals GenderType.MALE's value.
        LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(bean.getGender().equals(GenderType.MALE.Value())), iv_head);
        LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(bean.getGender().equals(GenderType.MALE.Value())), iv_top_head);

        // An empty or null cover leaves the current background unchanged.
        if (!TextUtils.isEmpty(bean.getCover()))
            setLayoutBackground(bean.getCover());

        // The follow icon is set only on other people's profiles: followed shows
        // icon_yet_attention, and not followed shows icon_attention.
        if (!Constants.getUserInfo("itcode", mContext).equals(getFriendId())){
            if (bean.isFollow()){
                setIvAttentionStatus(R.mipmap.icon_yet_attention);
            }else{
                setIvAttentionStatus(R.mipmap.icon_attention);
            }
        }
    }

    @Override
    public void setIvAttentionStatus(int status) {
        iv_attention_status.setImageResource(status);
    }

    @Override
    public void setIvAttentionVisible(boolean visible) {
        iv_attention_status.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTopBarHeadVisible(boolean visible) {
        ll_top_layout.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTopBarEditVisible(boolean visible) {
        iv_top_edit.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTopBarRightVisible(boolean visible) {
        topbar.setRightItemVisible(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTopBarBackImg(int res_id) {
        topbar.setBackImage(res_id);
    }

    @Override
    public void setIvChatVisible(boolean visible) {
        iv_chat.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setIvEditVisible(boolean visible) {
        iv_edit.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void jumpFansActivity(Bundle bundle) {
        jumpActivity(FansActivity.class, bundle);
    }

    @Override
    public void jumpPictureBrowseActivity(Bundle bundle) {
        jumpActivity(PictureBrowseActivity.class, bundle);
    }

    @Override
    public void jumpVisitActivity(Bundle bundle) {
        jumpActivity(VisitActivity.class, bundle);
    }

    @Override
    public void jumpEditProfileActivity() {
        // Request code 1000 matches the edit branch in onActivityResult, which reloads the account
        // and moments.
        jumpResultActivity(EditProfileActivity.class, 1000);
    }

    @Override
    public void jumpSingleChatActivity(Bundle bundle) {
        jumpActivity(SingleChatActivity.class, bundle);
    }

    @Override
    public void jumpPraiseActivity(Bundle bundle) {
        jumpActivity(PraiseActivity.class, bundle);
    }

    @Override
    public void jumpWhistleBlowingActivity(Bundle bundle) {
        jumpActivity(WhistleBlowingActivity.class, bundle);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_attention_status:
                mPresenter.attention();
                break;
            case R.id.iv_chat:
                mPresenter.jumpSingleChatActivity();
                break;
            case R.id.iv_edit:
            // The header edit icon and the top bar edit icon open the same edit screen.
            case R.id.iv_top_edit:
                jumpEditProfileActivity();
                break;
            case R.id.ll_attention:
                // The follow count and the fans count open the same screen, with false for follows
                // and true for fans.
                JumpActivityUtils.getInstance(mContext).jumpFansActivity(false);
                break;
            case R.id.ll_fans:
                JumpActivityUtils.getInstance(mContext).jumpFansActivity(true);
                break;
            case R.id.ll_visit:
                JumpActivityUtils.getInstance(mContext).jumpVisitActivity();
                break;
            case R.id.ll_bg:
                mPresenter.showAddPhotoMenu();
                break;
            case R.id.ll_theme:
                JumpActivityUtils.getInstance(mContext).jumpThemeActivity();
                break;
            case R.id.iv_head_head:
                mPresenter.jumpHeadBrowseActivity(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here. Every result is still passed to super
        // afterwards.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1000://编辑资料返回
                    mPresenter.getAccount();
                    mPresenter.getMomentsList("");
                    break;
                case 2000://删除条目返回
                    // After a delete, the presenter removes the item locally and isdelete blocks
                    // later onResume refreshes.
                    mPresenter.deleteItem();
                    isdelete = true;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
