/*
 * Runs the home tab, which has a header area, a gallery, a pull-to-refresh list whose panel slides
 * over the header, and audio routing driven by the proximity sensor. Drag steps reach marginTop,
 * which moves the panel's shared top margin between distance (collapsed) and head_totle_height
 * (expanded), crossfades the header image with the menu icon and shifts the search bar.
 * head_totle_height is only known after the first layout pass, so initSubViews records it in a
 * one-shot pre-draw listener. The presenter sends adapters, text and refresh state back through
 * the IHomePageView setters. initAudioManager and onResume register the proximity listener, and
 * onPause removes it.
 */
package com.valteren.newchat.fragment.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeGalleryAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.HomePagePresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IHomePageView;
import com.valteren.newchat.widget.HomeCustomScroll;
import com.valteren.newchat.widget.MyGallery;
import com.valteren.newchat.widget.refresh.QQRefreshHeader;
import com.valteren.newchat.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as its own proximity SensorEventListener, its own click listener for the menu icon and
 * its own HomeCustomScroll listener, so all of those callbacks arrive on this instance.
 */
public class HomePageFragment extends BaseFragment<IHomePageView,HomePagePresenter> implements SensorEventListener, IHomePageView, View.OnClickListener, HomeCustomScroll.IHomeCustomScrollListener {

    private View empty;
    private FrameLayout f_layout;
    private LinearLayout ll_layout_search;
    private LinearLayout ll_tag;
    private HomeCustomScroll ll_content;
    private ImageView iv_top_bg;
    private ImageView iv_left_menu;
    private MyGallery my_gallery;
    private TextView tv_attend_class;
    private TextView tv_attend_rate;
    private TextView tv_super_sort;
    private RecyclerView rv_list;
    private RefreshLayout srl_refresh;
    private TextView tv_update_prompt;
    /**
     * Same LayoutParams object the content panel holds; methods change its topMargin in place and
     * then call setLayoutParams so the change is laid out again.
     */
    private ViewGroup.MarginLayoutParams params;
    private ViewGroup.MarginLayoutParams params_search;
    /**
     * Top margin of the fully expanded panel; it stays zero until the pre-draw listener in
     * initSubViews records it.
     */
    private int head_totle_height;
    private int distance;//最低高度
    private float f_proximiny;
    /**
     * Upper bound for the search bar's left margin when collapsed; initData sets it to 0.
     */
    private float menu_width;//菜单宽度
    /**
     * Lower bound of the search bar's left margin in setSearchWidthMenu, and the value restored
     * when the panel expands or resetView runs.
     */
    private int search_left_margin;//搜索框左边距
    /**
     * True after marginTop collapsed the panel with h == 0; onRefresh acts only while it is set,
     * and expanding or resetView clears it.
     */
    private boolean isRefresh = false;

    /**
     * Builds the fragment with the given position stored under the "position" argument key.
     */
    public static HomePageFragment instantiation(int position){
        HomePageFragment fragment=new HomePageFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected HomePagePresenter initPresenter() {
        return new HomePagePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_page;
    }


    @Override
    public void initData() {
        // getDimension returns pixels for the current screen density, and the cast drops the
        // fraction.
        distance= (int) getResources().getDimension(R.dimen.height_dp_80);
        menu_width = 0;
        search_left_margin= (int) getResources().getDimension(R.dimen.margin_dp_8);

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops presenter playback and removes the sensor listener while the page is hidden. The
        // audio mode is reset only when the sensor manager exists, which undoes the call or
        // communication mode that onSensorChanged may have set.
        MobclickAgent.onPageEnd("News");
        mPresenter.stopPlay();
        if(_sensorManager!=null){
            _sensorManager.unregisterListener(this);
            if(audioManager!=null){
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    @Override
    public void initSubViews() {
        empty=mView.findViewById(R.id.empty);
        ll_layout_search= (LinearLayout) mView.findViewById(R.id.ll_layout_search);
        f_layout= (FrameLayout) mView.findViewById(R.id.f_layout);
        ll_tag= (LinearLayout) mView.findViewById(R.id.ll_tag);
        ll_content= (HomeCustomScroll) mView.findViewById(R.id.ll_content);
        iv_top_bg= (ImageView) mView.findViewById(R.id.iv_top_bg);
        iv_left_menu= (ImageView) mView.findViewById(R.id.iv_left_menu);
        my_gallery= (MyGallery) mView.findViewById(R.id.my_gallery);
        tv_attend_class= (TextView) mView.findViewById(R.id.tv_attend_class);
        tv_attend_rate= (TextView) mView.findViewById(R.id.tv_attend_rate);
        tv_super_sort= (TextView) mView.findViewById(R.id.tv_super_sort);
        rv_list= (RecyclerView) mView.findViewById(R.id.rv_list);
        srl_refresh= (RefreshLayout) mView.findViewById(R.id.srl_refresh);
        tv_update_prompt= (TextView) mView.findViewById(R.id.tv_update_prompt);
        // Alpha 1 keeps unselected gallery items from being dimmed.
        my_gallery.setUnselectedAlpha(1.0f);
        rv_list.requestFocus();
        QQRefreshHeader header = new QQRefreshHeader(mContext);
        srl_refresh.setRefreshHeader(header);
        // Both LayoutParams objects are kept for the fragment's lifetime and changed by marginTop,
        // resetView and setSearchWidthMenu.
        params = (ViewGroup.MarginLayoutParams) ll_content.getLayoutParams();
        params_search = (ViewGroup.MarginLayoutParams) ll_layout_search.getLayoutParams();
        ll_content.setLayoutParams(params);
        ll_content.setListener(HomePageFragment.this);
        mPresenter.init();
        // Sizes are zero before layout, so the frame is measured just before its first draw. The
        // listener removes itself first so it runs once, and returning true lets that frame draw.
        f_layout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        f_layout.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = f_layout.getWidth();
                        int height = f_layout.getHeight();
                        // The expanded margin is the frame height plus the height_dp_5 dimension.
                        // For example, a 400px frame with that dimension at 10px gives 410, which
                        // becomes head_totle_height.
                        setContentHeight(f_layout.getHeight());
                        head_totle_height = params.topMargin;
                        return true;
                    }
                });
        setLlTagVisible(false);
        mPresenter.registerMsgListener();
    }

    @Override
    public void initListeners() {
        iv_left_menu.setOnClickListener(this);
        srl_refresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the presenter's time span and reloads the discovery list;
                // setRefresh(false) later ends the refreshing state.
                setRefresh(true);
                mPresenter.clearTimespan();
                mPresenter.getDiscoverys();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.updateByinfoid();
        MobclickAgent.onEvent(mContext, "NewsExpress");
        MobclickAgent.onPageStart("News");
        // Registers again only when initAudioManager has already created the sensor manager,
        // matching the unregister in onPause.
        if(_sensorManager!=null){
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_menu://左上角菜单按钮
                resetView();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(mView!=null){

            }
        }
    }


    @Override
    public void setContentHeight(int h) {
        // Sets the panel's top margin to the frame height h plus the height_dp_5 dimension.
        params.topMargin= (int) getResources().getDimension(R.dimen.height_dp_5)+h;
        ll_content.setLayoutParams(params);

    }

    @Override
    public void setLlTagVisible(boolean isVisibility) {
        ll_tag.setVisibility(ViewUtils.getVisible(isVisibility));
    }

    @Override
    public void setGalleryAdapter(HomeGalleryAdapter galleryAdapter) {
        my_gallery.setAdapter(galleryAdapter);
    }

    @Override
    public void setSelectSection(int sectionNumber) {
        my_gallery.setSelection(sectionNumber);

    }


    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setAdapter(adapter);
        adapter.bindToRecyclerView(rv_list);
        rv_list.setLayoutManager(layoutManager);

    }

    @Override
    public void setTvUpdateVisible(boolean isVisibility) {
        // The enter animation plays only when the prompt is shown; hiding switches visibility at
        // once.
        if(isVisibility){
            Animation enter_anim = AnimationUtils.loadAnimation(mContext, R.anim.tv_update_prompt_enter_anim);
            tv_update_prompt.startAnimation(enter_anim);
        }

        tv_update_prompt.setVisibility(ViewUtils.getVisible(isVisibility));

    }

    @Override
    public void setRefresh(boolean isRefresh) {
        // false ends the refresh layout's refresh, and true starts one on its own.
        if(!isRefresh){
            srl_refresh.refreshComplete();

        }else {
            srl_refresh.autoRefresh();
        }
    }
    @Override
    public void onRefresh() {
        // Acts only while isRefresh is set, which means marginTop collapsed the panel; it then
        // scrolls the list to the top and starts a refresh.
        if(isRefresh){
            mPresenter.scrollTop();
            setRefresh(true);
        }

    }


    @Override
    public int marginTop(int h) {
        // Adds a drag step h to the panel's top margin, clamps it to [distance, head_totle_height]
        // and returns the resulting margin. Two values are special: 0 snaps to collapsed and moves
        // the search bar to menu_width, and 1000 snaps to expanded and restores
        // search_left_margin. For example, with distance 160 and head_totle_height 410, a margin
        // of 300 plus h = -200 gives 100, which is clamped to 160.
        params.topMargin += h;

        if (params.topMargin < distance) {//往上滑到最低点布局不往上滑动了
            params.topMargin = distance;
        } else if (params.topMargin > head_totle_height) {//滑到最低高度不往下滑动了
            params.topMargin = head_totle_height;
        }
        // These snaps run after the clamp, so they override the value just clamped.
        if (h == 0) {//刷新时
            params.topMargin = distance;
            isRefresh = true;
            params_search.leftMargin = (int) menu_width;
            ll_layout_search.setLayoutParams(params_search);
        }else if(h==1000){//滑到顶部初始化高度

            params.topMargin = head_totle_height;
            isRefresh=false;
            params_search.leftMargin = search_left_margin;
            ll_layout_search.setLayoutParams(params_search);
        }

        ll_content.setLayoutParams(params);
        int scrollPlace = params.topMargin;
        // Gives how far the panel sits between collapsed and expanded. With distance 160 and
        // head_totle_height 410, a margin of 285 gives 125 / 250 = 0.5, so the header image and
        // menu icon are each half visible.
        float a = (float) (params.topMargin - distance) / (head_totle_height - distance);
        alpha(a);
        if (h == 0) {
            return scrollPlace;
        } else if (h == 1000) {

            return scrollPlace;
        }else {
            // Ordinary steps move the search bar opposite to the drag: h > 0 shrinks its left
            // margin and h < 0 grows it. The step is menu_width / (margin above collapsed) * 10,
            // so it grows near the collapsed position; for example, menu_width 100 at 50px above
            // collapsed gives 20.
            if(h>0){
                setSearchWidthMenu(-(menu_width/(params.topMargin - distance))*10.0f);
            }else if(h<0){
                setSearchWidthMenu(menu_width/(params.topMargin - distance)*10.0f);
            }
        }
        return scrollPlace;
    }

    /**
     * 重置布局与数据
     */
    private void resetView(){
        // Jumps straight back to the expanded state by restoring the panel margin, search margin,
        // header and menu alphas, the scroll view's own state and isRefresh, and then scrolling
        // the list to the top.
        params.topMargin = head_totle_height;
        ll_content.setLayoutParams(params);
        params_search.leftMargin = search_left_margin;
        ll_layout_search.setLayoutParams(params_search);
        iv_left_menu.setAlpha(0.0f);
        iv_top_bg.setAlpha(1.0f);
        ll_content.resetStatus();
        isRefresh=false;
        mPresenter.scrollTop();
    }

    /**
     * Crossfades the header image against the menu icon; their alphas always add up to 1.
     */
    public void alpha(float alpha) {
        iv_top_bg.setAlpha(alpha);
        iv_left_menu.setAlpha(1-alpha);
    }

    /**
     * Shifts the search bar's left margin by len, truncating to int, then clamps it: values at or
     * above menu_width become menu_width, and values at or below search_left_margin become
     * search_left_margin.
     */
    public void setSearchWidthMenu(float len) {
        params_search.leftMargin= (int) (params_search.leftMargin+len);
        if(params_search.leftMargin>=menu_width){
            params_search.leftMargin= (int) menu_width;
        }else if(params_search.leftMargin<=search_left_margin){
            params_search.leftMargin=search_left_margin;
        }
        ll_layout_search.setLayoutParams(params_search);
    }

    @Override
    public void setTvUpdateTxt(String content) {
        tv_update_prompt.setText(content);
    }

    /**
     * These three stay null until initAudioManager runs; onPause and onResume check the sensor
     * manager before using it.
     */
    private AudioManager audioManager = null;// 控制音频输入输出设备
    private SensorManager _sensorManager = null;// 传感器
    private Sensor mProximiny = null; // 距离传感器
    @Override
    public void initAudioManager() {
        if(audioManager==null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        if(_sensorManager==null) {
            _sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            if(mProximiny==null) {
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            if(mProximiny==null) {
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The latest reading is kept even when there is no audio manager yet.
        f_proximiny = event.values[0];
        if(audioManager==null){
            return;
        }
        // A reading equal to the sensor's maximum range means nothing is close, so sound goes to
        // the speaker in normal mode. Any other reading routes sound to the earpiece, using
        // communication mode on API 11 and above and in-call mode below that.
        if (f_proximiny == mProximiny.getMaximumRange()) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            // 关闭扬声器
            audioManager.setSpeakerphoneOn(false);
            // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API>=11
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }
    /**
     * Accuracy changes are ignored; only the readings matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
