package com.valteren.newchat.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.fragment.home.AppFragment;
import com.valteren.newchat.fragment.home.DynamicFragment;
import com.valteren.newchat.fragment.home.HomePageFragment;
import com.valteren.newchat.fragment.home.MessageFragment;
import com.valteren.newchat.fragment.home.MineFragment;
import com.valteren.newchat.fragment.home.TeacherAppFragment;
import com.valteren.newchat.fragment.home.TeacherHomeFragment;
import com.valteren.newchat.presenter.HomePresenter;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IHomeView;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class HomeActivity extends BaseFragmentActivity<IHomeView, HomePresenter> implements IHomeView, View.OnClickListener {

    private RelativeLayout r_layout;
    private LinearLayout l_layout;
    private FrameLayout f_layout;
    private FragmentAdapter mAdapter;
    private Fragment[] mFragments;
    private ImageView[] mIv;
    private TextView[] mTv;
    private TextView[] mBadge;
    private FrameLayout[] mTab;
    private int old_position = -1;
    private int current_position = 0;
    private String userType;
    private int tag_count = 5;
    private int unredmsg_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(mContext);
    }

    @Override
    public void initData() {
        // Each user gets a LitePal database named after their "itcode". This is done first, so
        // later database work on this screen goes to that user's database.
        LitePalDB dbName = LitePalDB.fromDefault(Constants.getUserInfo("itcode", mContext));
        LitePal.use(dbName);

        userType = Constants.getUserInfo("user_type", mContext);
        // Only "0" means student. Any other value, including null, takes the three-tab teacher
        // layout.
        if (TextUtils.equals("0", userType)) {
            tag_count = 5;
            mFragments = new Fragment[]{
                    HomePageFragment.instantiation(0),
                    DynamicFragment.instantiation(1),
                    AppFragment.instantiation(2),
                    MessageFragment.instantiation(3),
                    MineFragment.instantiation(4)
            };
            MobclickAgent.onEvent(mContext, "student");
        } else {
            tag_count = 3;
            mFragments = new Fragment[]{
                    TeacherHomeFragment.instantiation(0),
                    TeacherAppFragment.instantiation(1),
                    MineFragment.instantiation(2)
            };
            MobclickAgent.onEvent(mContext, "teacher");
        }
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        // Tab arrays are sized from tag_count. Their indices must match the order of mFragments
        // and the positions chosen in onClick.
        mTab = new FrameLayout[tag_count];
        mIv = new ImageView[tag_count];
        mTv = new TextView[tag_count];
        mBadge = new TextView[tag_count];
    }

    @Override
    public void initSubViews() {
        r_layout = (RelativeLayout) findViewById(R.id.r_layout);
        l_layout = (LinearLayout) findViewById(R.id.l_layout);
        f_layout = (FrameLayout) findViewById(R.id.f_layout);

        if (TextUtils.equals("0", userType)) {
            mTab[0] = (FrameLayout) findViewById(R.id.fl_home);
            mTab[1] = (FrameLayout) findViewById(R.id.fl_dynamic);
            mTab[2] = (FrameLayout) findViewById(R.id.fl_app);
            mTab[3] = (FrameLayout) findViewById(R.id.fl_message);
            mTab[4] = (FrameLayout) findViewById(R.id.fl_mine);

            mIv[0] = (ImageView) findViewById(R.id.iv_home);
            mIv[1] = (ImageView) findViewById(R.id.iv_dynamic);
            mIv[2] = (ImageView) findViewById(R.id.iv_app);
            mIv[3] = (ImageView) findViewById(R.id.iv_message);
            mIv[4] = (ImageView) findViewById(R.id.iv_mine);

            mTv[0] = (TextView) findViewById(R.id.tv_home);
            mTv[1] = (TextView) findViewById(R.id.tv_dynamic);
            mTv[2] = (TextView) findViewById(R.id.tv_app);
            mTv[3] = (TextView) findViewById(R.id.tv_message);
            mTv[4] = (TextView) findViewById(R.id.tv_mine);

            mBadge[0] = (TextView) findViewById(R.id.iv_home_badge);
            mBadge[1] = (TextView) findViewById(R.id.iv_dynamic_badge);
            mBadge[2] = (TextView) findViewById(R.id.iv_app_badge);
            mBadge[3] = (TextView) findViewById(R.id.iv_msg_badge);
            mBadge[4] = (TextView) findViewById(R.id.iv_mine_badge);

        } else {
            // Teachers have no message or dynamic tab, so the remaining three tabs become indices
            // 0 to 2.
            findViewById(R.id.fl_message).setVisibility(View.GONE);
            findViewById(R.id.fl_dynamic).setVisibility(View.GONE);
            mTab[0] = (FrameLayout) findViewById(R.id.fl_home);
            mTab[1] = (FrameLayout) findViewById(R.id.fl_app);
            mTab[2] = (FrameLayout) findViewById(R.id.fl_mine);

            mIv[0] = (ImageView) findViewById(R.id.iv_home);
            mIv[1] = (ImageView) findViewById(R.id.iv_app);
            mIv[2] = (ImageView) findViewById(R.id.iv_mine);

            mBadge[0] = (TextView) findViewById(R.id.iv_home_badge);
            mBadge[1] = (TextView) findViewById(R.id.iv_app_badge);
            mBadge[2] = (TextView) findViewById(R.id.iv_mine_badge);

            mTv[0] = (TextView) findViewById(R.id.tv_home);
            mTv[1] = (TextView) findViewById(R.id.tv_app);
            mTv[2] = (TextView) findViewById(R.id.tv_mine);
        }
        // old_position is still -1 here, so the first call always loads a fragment rather than
        // refreshing.
        setFragment(current_position);
        mPresenter.init();
        mPresenter.registerMsgListener();
        LogUtils.e("-----key---" + sHA1(this));

    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * for example bytes 0x0A, 0xFF give "0A:FF". A 20-byte digest gives 59 characters. Returns
     * null if the package or the algorithm is not found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // The mask stops sign extension: byte -1 becomes 255 and prints "FF" rather than
                // "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Pads single digits, so 0x0A gives "0A" and every byte takes two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon left by the loop.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initListeners() {
        if (TextUtils.equals("0", userType)) {
            mTab[0].setOnClickListener(this);
            mTab[1].setOnClickListener(this);
            mTab[2].setOnClickListener(this);
            mTab[3].setOnClickListener(this);
            mTab[4].setOnClickListener(this);
        } else {
            mTab[0].setOnClickListener(this);
            mTab[1].setOnClickListener(this);
            mTab[2].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // fl_app and fl_mine map to different indices by user type because the teacher arrays are
        // shorter. An unknown id leaves current_position unchanged.
        switch (v.getId()) {
            case R.id.fl_home:
                current_position = 0;
                break;
            case R.id.fl_dynamic:
                current_position = 1;
                break;
            case R.id.fl_app:
                if (TextUtils.equals("0", userType)) {
                    current_position = 2;
                } else {
                    current_position = 1;
                }
                break;
            case R.id.fl_message:
                current_position = 3;
                break;
            case R.id.fl_mine:
                if (TextUtils.equals("0", userType)) {
                    current_position = 4;
                } else {
                    current_position = 2;
                }
                break;
            default:
                break;

        }

        setFragment(current_position);
    }

    @Override
    public void setFragment(int position) {
        // Tapping the tab that is already selected does not swap fragments. It calls onRefresh on
        // the home fragment at index 0.
        if (old_position == position) {
            if (mFragments[0] instanceof HomePageFragment) {
                ((HomePageFragment) mFragments[0]).onRefresh();
            } else if (mFragments[0] instanceof TeacherHomeFragment) {
                ((TeacherHomeFragment) mFragments[0]).onRefresh();
            }
        } else {
            Fragment fragment = (Fragment) mAdapter.instantiateItem(f_layout, position);
            mAdapter.setPrimaryItem(f_layout, 0, fragment);
            mAdapter.finishUpdate(f_layout);
            setStatus(position);
        }

    }

    @Override
    public void setUnread(int count) {
        if (TextUtils.equals("0", userType)) {
            unredmsg_count = count;
            // The badge is hidden at zero. Above 99 it shows "99+" and the real count is kept in
            // unredmsg_count, so 150 shows "99+" but getUnread returns 150.
            mBadge[3].setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            mBadge[3].setText(count > 99 ? String.format("%d+", 99) : String.format("%d", count));
        }
    }

    @Override
    public int getUnread() {
        // Reads the count back from the badge text. Empty text gives 0, and "99+" cannot be
        // parsed, so the stored count is used. Non-students always get 0.
        if (TextUtils.equals("0", userType)) {
            if (mBadge[3].getText().toString() == null
                    || TextUtils.isEmpty(mBadge[3].getText().toString())) {
                return 0;
            } else {
                if (mBadge[3].getText().toString().equals("99+")) {
                    return unredmsg_count;
                } else {
                    return Integer.parseInt(mBadge[3].getText().toString());
                }
            }
        }
        return 0;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean getBundleNewStudent() {
        // False when the "bundleParam" bundle or its "isNewStudent" key is absent.
        return getIntent().getBundleExtra("bundleParam") != null ? getIntent().getBundleExtra("bundleParam").getBoolean("isNewStudent", false) : false;
    }

    private void setStatus(int position) {
        // The new tab is selected before the old one is cleared. -1 means no tab has been selected
        // yet.
        mIv[position].setSelected(true);
        mTv[position].setSelected(true);
        if (old_position != -1) {
            mIv[old_position].setSelected(false);
            mTv[old_position].setSelected(false);
        }
        old_position = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees key events first; returning true consumes the event.
        if (mPresenter.back(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before the base class tears the activity down.
        mPresenter.exit();
        super.onDestroy();
    }
}
