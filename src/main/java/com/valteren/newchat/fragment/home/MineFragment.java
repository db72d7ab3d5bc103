/*
 * Runs the profile tab, which has a header with avatar, name, department and follow, fan and
 * visitor counts, plus rows that each open another screen. Every resume asks the presenter for
 * user info, which comes back through setData or through the narrower setHead, setUserName and
 * setEnterprise calls. When the account has a small picture, setData shows it and caches both
 * picture URLs in shared preferences; otherwise it falls back to the cached small picture. All
 * clicks go through one onClick switch into JumpActivityUtils.
 */
package com.valteren.newchat.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.GenderType;
import com.valteren.newchat.presenter.MinePresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.IMineView;

public class MineFragment extends BaseFragment<IMineView,MinePresenter> implements IMineView, View.OnClickListener {

    /**
     * Header block; clicking it opens the current user's own detail page.
     */
    private RelativeLayout r_layout;
    private ImageView iv_head;
    private TextView tv_username;
    private TextView tv_college;
    private TextView tv_attention_count;
    private TextView tv_fans_count;
    private TextView tv_visit_count;
    private TextView tv_theme_count;
    private LinearLayout ll_attention;
    private LinearLayout ll_fans;
    private LinearLayout ll_visit;
    private LinearLayout ll_theme;
    private LinearLayout ll_my_collect;
    private LinearLayout ll_scan;
    private LinearLayout ll_blacklist;
    private LinearLayout ll_system_setting;
    private LinearLayout ll_feed_back;


    /**
     * Builds the fragment with its tab position stored under the "position" argument key.
     */
    public static MineFragment instantiation(int position){
        MineFragment fragment=new MineFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MinePresenter initPresenter() {
        return new MinePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        r_layout = (RelativeLayout) mView.findViewById(R.id.r_layout);
        iv_head = (ImageView) mView.findViewById(R.id.iv_head);
        tv_username = (TextView) mView.findViewById(R.id.tv_username);
        tv_college = (TextView) mView.findViewById(R.id.tv_college);
        tv_attention_count = (TextView) mView.findViewById(R.id.tv_attention_count);
        tv_fans_count = (TextView) mView.findViewById(R.id.tv_fans_count);
        tv_visit_count = (TextView) mView.findViewById(R.id.tv_visit_count);
        tv_theme_count = (TextView) mView.findViewById(R.id.tv_theme_count);
        ll_attention = (LinearLayout) mView.findViewById(R.id.ll_attention);
        ll_fans = (LinearLayout) mView.findViewById(R.id.ll_fans);
        ll_visit = (LinearLayout) mView.findViewById(R.id.ll_visit);
        ll_theme = (LinearLayout) mView.findViewById(R.id.ll_theme);
        ll_my_collect = (LinearLayout) mView.findViewById(R.id.ll_my_collect);
        ll_scan = (LinearLayout) mView.findViewById(R.id.ll_scan);
        ll_blacklist = (LinearLayout) mView.findViewById(R.id.ll_blacklist);
        ll_system_setting = (LinearLayout) mView.findViewById(R.id.ll_system_setting);
        ll_feed_back = (LinearLayout) mView.findViewById(R.id.ll_feed_back);
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        // Every clickable row uses this fragment as its listener, and onClick tells them apart by
        // id.
        r_layout.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_visit.setOnClickListener(this);
        ll_theme.setOnClickListener(this);
        ll_my_collect.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        ll_blacklist.setOnClickListener(this);
        ll_system_setting.setOnClickListener(this);
        ll_feed_back.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetches user info again on every resume, so the header shows the latest data each time
        // the tab appears.
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.r_layout:
                // Opens the detail page for the stored "itcode" of the current user.
                JumpActivityUtils.getInstance(mContext).jumpPeopleDetailActivity(Constants.getUserInfo("itcode",getContext()));
                break;
            case R.id.ll_attention:
                // The follow row and the fans row open the same fans screen, passing false for the
                // follow row and true for the fans row.
                JumpActivityUtils.getInstance(mContext).jumpFansActivity(false);
                break;
            case R.id.ll_fans:
                JumpActivityUtils.getInstance(mContext).jumpFansActivity(true);
                break;
            case R.id.ll_visit:
                JumpActivityUtils.getInstance(mContext).jumpVisitActivity();
                break;
            case R.id.ll_theme:
                JumpActivityUtils.getInstance(mContext).jumpThemeActivity();
                break;
            case R.id.ll_my_collect:
                JumpActivityUtils.getInstance(mContext).jumpMyCollectActivity();
                break;
            // The scan, blacklist, feedback and settings rows each open their own screen with no
            // arguments.
            case R.id.ll_scan:
                JumpActivityUtils.getInstance(mContext).jumpScanActivity();
                break;
            case R.id.ll_blacklist:
                JumpActivityUtils.getInstance(mContext).jumpBlackListActivity();
                break;
            case R.id.ll_feed_back:
                JumpActivityUtils.getInstance(mContext).jumpFeedBackActivity();
                break;
            case R.id.ll_system_setting:
                JumpActivityUtils.getInstance(mContext).jumpSettingActivity();
                break;
        }
    }

    @Override
    public void setData(AccountInfoBean accountInfoBean) {
        // When a small picture is present, it is shown and both URLs are cached. The else branch
        // reuses the cached picture_min, so an account without one still shows the last known
        // avatar. In both cases the default head depends on whether the gender equals the MALE
        // value.
        if (accountInfoBean.getPictureMin() != null) {
            LoadImage.displayCircle(mContext, accountInfoBean.getPictureMin(), Constants.getUserDefaultHead(accountInfoBean.getGender().equals(GenderType.MALE.Value())), iv_head);
            SharedPreferencesUtils.getInstance(mContext).put("picture",accountInfoBean.getPicture());
            SharedPreferencesUtils.getInstance(mContext).put("picture_min",accountInfoBean.getPictureMin());
        } else {
            LoadImage.displayCircle(mContext, Constants.getUserInfo("picture_min",mContext), Constants.getUserDefaultHead(accountInfoBean.getGender().equals(GenderType.MALE.Value())), iv_head);
        }
        tv_username.setText(accountInfoBean.getName());
        tv_college.setText(accountInfoBean.getDepartment());
        // Counts are turned into strings first, because TextView.setText(int) would treat a number
        // as a string resource id.
        tv_attention_count.setText(accountInfoBean.getFollowCount()+"");
        tv_fans_count.setText(accountInfoBean.getFansCount()+"");
        tv_visit_count.setText(accountInfoBean.getVisitorCount()+"");
      }

    @Override
    public void setHead(String value) {
        // Unlike setData, this always uses the male default head as the fallback.
        LoadImage.displayCircle(mContext, value, Constants.getUserDefaultHead(true), iv_head);

    }

    @Override
    public void setUserName(String username) {
        tv_username.setText(username);
    }

    @Override
    public void setEnterprise(String department) {
        // The department text goes into the college label, the same field setData fills.
        tv_college.setText(department);
    }
}
