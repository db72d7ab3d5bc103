/*
 * Shows a web page whose URL arrives in the launch bundle, with like, comment and share controls
 * under it. initSubViews binds the views, configures and loads the WebView, fills the like and
 * comment counts from the bundle, and then calls mPresenter.init(). initListeners wires the three
 * click targets and makes link navigation stay inside the WebView. The bundle getters are what the
 * presenter reads, and setZanImg, setZanCount and setCommtentCount are how it writes updated state
 * back to the screen.
 */
package com.valteren.newchat.activity.home;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.HomePageWebDetailPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IHomePageWebDetailView;

public class HomePageWebDetailActivity extends BaseActivity<IHomePageWebDetailView, HomePageWebDetailPresenter>
        implements IHomePageWebDetailView, View.OnClickListener {
    //webview
    private WebView webView;

    private ImageView iv_zan;
    private ImageView iv_share;
    private TextView tv_zan_count;
    private TextView tv_revert_count;
    private LinearLayout ll_zan;
    private LinearLayout ll_revert;

    @Override
    protected HomePageWebDetailPresenter initPresenter() {
        return new HomePageWebDetailPresenter(mContext);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page_web_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        webView = (WebView) findViewById(R.id.wb);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        ll_revert = (LinearLayout) findViewById(R.id.ll_revert);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        tv_revert_count = (TextView) findViewById(R.id.tv_revert_count);

        webView.getSettings().setJavaScriptEnabled(true);//设置支持javascript脚本
        // WebView content debugging is turned on only when the FLAG_DEBUGGABLE bit is set in the
        // app's ApplicationInfo flags, so a build without that flag keeps it off.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//可调试构建时开启WebView内容调试
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(getUrl());

        // A zero count shows an empty label rather than "0": a bundle with zan 0 gives "", and zan
        // 5 gives "5". Bundle.getInt also returns 0 for a missing key, so an absent count shows
        // blank too.
        tv_zan_count.setText(getZanCount() == 0 ? "" : "" + getZanCount());
        tv_revert_count.setText(getCommentCount() == 0 ? "" : "" + getCommentCount());

        // The presenter is started only after every view field is bound, so its callbacks into
        // setZanImg or setZanCount find iv_zan and tv_zan_count already set.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        ll_zan.setOnClickListener(this);
        ll_revert.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        // 设置在WebView内部加载页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps each followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_revert:
                // Tapping the comment area opens the detail screen for the same info_id, passing
                // true as the second argument.
                JumpActivityUtils.getInstance(mContext).jumpHomePageDetailActivity(getInfoId(), true);
                break;
            case R.id.ll_zan:
                mPresenter.zan();
                break;
            case R.id.iv_share:
                mPresenter.share();
                break;
        }
    }

    @Override
    public String getUrl() {
        return getBundle().getString("url");
    }

    @Override
    public String getInfoId() {
        return getBundle().getString("info_id");
    }

    @Override
    public int getZanCount() {
        return getBundle().getInt("zan");
    }

    @Override
    public int getCommentCount() {
        return getBundle().getInt("comment");
    }

    @Override
    public boolean getIsLike() {
        return getBundle().getBoolean("is_like");
    }

    @Override
    public void setZanImg(int resid) {
        iv_zan.setImageResource(resid);
    }

    @Override
    public void setZanCount(int count) {
        // Applies the same zero-as-blank rule used when the counts are first shown.
        tv_zan_count.setText(count == 0 ? "" : "" + count);
    }

    @Override
    public void setCommtentCount(int count) {
        tv_revert_count.setText(count == 0 ? "" : "" + count);
    }

    @Override
    public String getImgs() {
        return getBundle().getString("imgs");
    }

    @Override
    public String getContent() {
        return getBundle().getString("content");
    }

    @Override
    public String getCust_name() {
        // The customer name is read from the bundle key "form".
        return getBundle().getString("form");
    }
}
