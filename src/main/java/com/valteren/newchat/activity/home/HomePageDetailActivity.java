/*
 * Shows one post in detail: author, text, photos, likes and comments, with a reply bar and an
 * emoji panel under the list. In discover mode it also shows a title, a video tile, a voice clip
 * player with a progress bar and a source line. The activity is a passive view: the presenter
 * builds the adapters and layout managers, loads the detail on every resume, and pushes results
 * back through setters such as addHead, setData and setVoiceData. Header widgets come only from
 * the view passed to addHead, so header fields stay null until that call. A proximity sensor
 * switches audio between speaker and earpiece, and a loop counter keeps only one progress-polling
 * chain alive.
 */
package com.valteren.newchat.activity.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.fragment.FaceFragment;
import com.valteren.newchat.adapter.CommentDetailAdapter;
import com.valteren.newchat.adapter.ZanAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.HomePageDetailPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.FileSizeUtils;
import com.valteren.newchat.utils.SoundUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IHomePageDetailView;
import com.valteren.newchat.widget.TopBarView;
import com.valteren.newchat.widget.ViewEmpty;
import com.umeng.analytics.MobclickAgent;

/**
 * Sensor, click and item-click callbacks all arrive here; most of them only forward to mPresenter,
 * which calls back through the view interface.
 */
public class HomePageDetailActivity extends BaseFragmentActivity<IHomePageDetailView,HomePageDetailPresenter> implements SensorEventListener,IHomePageDetailView,View.OnClickListener,AdapterView.OnItemClickListener{
    /*RecyclerView头View*/
    private View empty;
    /**
     * Set by addHead from the header view, not from the activity layout.
     */
    private RecyclerView rv_list_photo;
    private RecyclerView rv_list_zan;
    private RecyclerView rv_list_comments;
    private ImageView iv_head;
    private ImageView iv_zan;
    private ImageView iv_share;
    private LinearLayout ll_revert;
    private LinearLayout ll_zan;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_zan_count;
    private TextView tv_zan;
    private TextView tv_revert_count;
    private TextView tv_comment;
    private TextView tv_source;
    private TextView tv_author;
    private TextView tv_school;
    /*发现模块*/
    private TextView tv_title;
    private RelativeLayout rl_vedio;
    private ImageView iv_video;
    private RelativeLayout rl_voice;
    private TextView tv_voice_name;
    private TextView tv_voice_size;
    private TextView tv_duration;
    private ImageView iv_voice_start;
    private SeekBar sb_voice;
    private TextView tv_currenttime;

    private EditText et_reply;
    private ImageView iv_face;
    private Button btn_send;
    private TopBarView topbar;
    private LinearLayout ll_bottom;
    private View empty_view;
    /**
     * Filled by setVoiceData and handed to the presenter when iv_voice_start is tapped; null until
     * then.
     */
    private String voicePath;//语音路径
    /**
     * Generation counter for the progress loop. Each startPlayThread raises it, so an older chain
     * sees a mismatch and stops: the first play runs loop 1, a replay starts loop 2, and loop 1
     * exits on its next tick.
     */
    private int voiceLoopId;

    //距离传感器切换听筒与扬声器
    private AudioManager audioManager = null;
    /**
     * Last proximity reading, compared with the sensor's maximum range in onSensorChanged.
     */
    private float f_proximiny;
    /**
     * Stays null until initAudioManager runs, which is why onResume and onPause check it before
     * touching the listener.
     */
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    @Override
    protected HomePageDetailPresenter initPresenter() {
        return new HomePageDetailPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page_detail;
    }



    //初始化数据
    @Override
    public void initData() {
        // Created here because initSubViews calls setEtView on it, so initData must run before
        // initSubViews.
        mFragment = FaceFragment.instantiation(0);
    }

    //初始化Widget
    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        empty_view = findViewById(R.id.empty_view);
        rv_list_comments = (RecyclerView) findViewById(R.id.rv_list_comments);
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
        et_reply = (EditText) findViewById(R.id.et_reply);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // Binds the emoji fragment to the reply box it writes into.
        mFragment.setEtView(et_reply);
        // Runs after the views it may call back into have been found.
        mPresenter.init();
        topbar.setTitleStyle(1);
        // With no item animator, comment list changes are drawn without animations.
        rv_list_comments.setItemAnimator(null);
    }

    //初始化数据监听
    @Override
    public void initListeners() {
        ll_revert.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        tv_zan_count.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Until it is tapped, the box cannot take focus, so a tap reaches onClick, which makes it
        // focusable, closes the emoji panel and opens the keyboard.
        et_reply.setFocusable(false);
        et_reply.setOnClickListener(this);
        // Only discover mode has the video tile (addHead assigns rl_vedio only then); other posts
        // instead get a settings icon in the top bar that opens the presenter's menu.
        if(isDiscover())
        rl_vedio.setOnClickListener(this);
        else
            topbar.setOnClickRightImageView(R.mipmap.icon_me_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.showMenu(v);
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the post on every resume, so coming back from another screen refreshes likes and
        // comments.
        mPresenter.getMomentDetail();
        MobclickAgent.onPageStart("NewsDetail");
        // Registers again only if initAudioManager has already created the manager; onPause
        // unregisters it.
        if (_sensorManager != null) {
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetail");
        MobclickAgent.onPageEnd("NewsDetailDebug");
        // Leaving the screen stops any voice clip that is playing.
        stopPlay();
        if (_sensorManager != null) {
            _sensorManager.unregisterListener(this);
        }
    }

    //更新适配器
    @Override
    public void setAdapter(BaseQuickAdapter photoAdapter, ZanAdapter zanAdapter,CommentDetailAdapter commentAdapter) {
        rv_list_photo.setAdapter(photoAdapter);
        rv_list_zan.setAdapter(zanAdapter);
        rv_list_comments.setAdapter(commentAdapter);
    }

    @Override
    public void setGridLayoutManager(GridLayoutManager layoutManager) {
        rv_list_photo.setLayoutManager(layoutManager);
    }

    /*表情容器*/
    private FrameLayout fl_layout;
    private FaceFragment mFragment;
    @Override
    public void setLayoutFaceVisible(boolean visible) {
        // Shows or hides the emoji container; the keyboard is handled by the callers.
        fl_layout.setVisibility(ViewUtils.getVisible(visible));

        if (fl_layout.getVisibility() == View.VISIBLE) {
            FragmentManager fm = getSupportFragmentManager();
            // The fragment is added into fl_layout the first time and only shown afterwards;
            // hiding the container leaves it attached.
            if (!mFragment.isAdded())
                fm.beginTransaction().add(R.id.fl_layout, mFragment).commit();
            else
                fm.beginTransaction().show(mFragment).commit();
            // While the panel is open the button shows the keyboard icon, so the next tap switches
            // back to typing.
            iv_face.setImageResource(R.mipmap.icon_keyword);
        } else {
            iv_face.setImageResource(R.mipmap.icon_face);

        }
    }

    @Override
    public void setTvZanVisible(boolean visible) {
        tv_zan.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTvCommentVisible(boolean visible) {
        tv_comment.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setTvCommentCount(int count) {
        // A zero count leaves the previous label unchanged; the empty state itself comes from
        // setLayoutNoContentVisible.
        if(count == 0)
            return;
        // For example, with 3 comments the label reads "<new comment text> (3)".
        tv_comment.setText( ( String.format("%s (%d)",getString(R.string.text_new_comment), count )));
    }

    @Override
    public void setLayoutNoContentVisible(boolean visible, boolean isNetwork) {
        // A network case uses the wifi icon and a retry click that reloads the detail; otherwise
        // it shows the no-comment icon and text with no click action.
        ViewEmpty.setEmpty(empty,isNetwork ? R.mipmap.icon_empty_wifi : R.mipmap.icon_empty_comment,isNetwork ? R.string.text_empty_network : R.string.text_empty_comment, isNetwork ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMomentDetail();
            }
        } : null);
        empty.setVisibility(ViewUtils.getVisible(visible));
        // The comments title is hidden whenever the header's empty state is showing.
        setTvCommentVisible(!visible);
    }

    @Override
    public void setZanListVisible(boolean visible) {
        rv_list_zan.setVisibility(ViewUtils.getVisible(visible));
        setTvZanVisible(visible);
    }

    @Override
    public boolean isDiscover() {
        // Discover mode comes from the boolean "discover" in the launch bundle; with no bundle or
        // no key it is false.
        return getBundle() != null?getBundle().getBoolean("discover",false):false;
    }
    //更新布局管理器
    @Override
    public void setLayoutManager(GridLayoutManager layoutManager, LinearLayoutManager commentLayoutManager) {
        rv_list_zan.setLayoutManager(layoutManager);
        rv_list_comments.setLayoutManager(commentLayoutManager);
    }

    @Override
    public void setBottomLayoutVisible(boolean visible) {
        ll_bottom.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // Full-screen network error with a retry that reloads the detail; the comment list is
        // hidden while it shows.
        ViewEmpty.setEmpty(empty_view,R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMomentDetail();
            }
        });
        empty_view.setVisibility(ViewUtils.getVisible(visible));
        rv_list_comments.setVisibility(ViewUtils.getVisible(!visible));
    }

    @Override
    public void setNoDataVisible(boolean visible,String msg) {
        // Full-screen empty state with the default icon, a fixed string resource and no retry
        // action.
        ViewEmpty.setEmpty(empty_view,R.mipmap.icon_empty_default,R.string.text_empty_dymicdel);
        empty_view.setVisibility(ViewUtils.getVisible(visible));
        rv_list_comments.setVisibility(ViewUtils.getVisible(!visible));
    }

    //获取焦点
    @Override
    public void setRequestFocus() {
        // Turns on the focus that initListeners switched off, so the box can take typing.
        et_reply.setFocusable(true);
        et_reply.setFocusableInTouchMode(true);
        et_reply.requestFocus();
    }

    @Override
    public String getReplyTxt() {
        return et_reply.getText().toString();
    }

    @Override
    public void clearReplyTxt() {
        et_reply.setText("");
    }

    @Override
    public void setReplyHint(String hint) {
        et_reply.setHint(hint);
    }

    //获取动态Id
    @Override
    public String getInfoId() {
        // Id of the post to load; empty string when the key is absent.
        return getBundle().getString("info_id","");
    }

    /**
     * Receives the inflated list header and looks up every header widget in it; initListeners and
     * setData use these fields, so this must run before them.
     */
    @Override
    public void addHead(View view) {//给ＲＣ添加头部
        /*RecyclerView头部控件初始化*/
        rv_list_photo = view.findViewById(R.id.rv_list_photo);
        rv_list_zan = view.findViewById(R.id.rv_list_zan);
        iv_head = view.findViewById(R.id.iv_head);
        iv_zan = view.findViewById(R.id.iv_zan);
        ll_revert = view.findViewById(R.id.ll_revert);
        ll_zan = view.findViewById(R.id.ll_zan);
        iv_share = view.findViewById(R.id.iv_share);
        tv_name = view.findViewById(R.id.tv_name);
        tv_school = view.findViewById(R.id.tv_college);
        // In discover mode the content view is expected to be an ExpandableTextView; the cast only
        // checks that type, since the field is a plain TextView.
        if(isDiscover())
        tv_content = (ExpandableTextView) view.findViewById(R.id.tv_content);
        else
        tv_content = view.findViewById(R.id.tv_content);
        tv_time = view.findViewById(R.id.tv_date);
        tv_zan_count = view.findViewById(R.id.tv_zan_count);
        tv_zan = view.findViewById(R.id.tv_zan);
        tv_comment = view.findViewById(R.id.tv_comment);
        tv_revert_count = view.findViewById(R.id.tv_revert_count);
        tv_source = view.findViewById(R.id.tv_source);
        tv_author = view.findViewById(R.id.tv_author);
        empty = view.findViewById(R.id.empty);
        // Discover-only widgets; in other modes they stay null, which is why the voice methods
        // check for null.
        if(isDiscover()){
            /*发现模块*/
            rl_vedio = view.findViewById(R.id.rl_vedio);
            iv_video = view.findViewById(R.id.iv_video);
            tv_title = view.findViewById(R.id.tv_title);
            rl_voice = view.findViewById(R.id.rl_voice);
            tv_voice_name = view.findViewById(R.id.tv_voice_name);
            tv_voice_size = view.findViewById(R.id.tv_voice_size);
            tv_duration = view.findViewById(R.id.tv_duration);
            iv_voice_start = view.findViewById(R.id.iv_voice_start);
            iv_voice_start.setOnClickListener(this);
            tv_source.setOnClickListener(this);
            sb_voice = view.findViewById(R.id.sb_voice);
            tv_currenttime = view.findViewById(R.id.tv_currenttime);
            // A TextView only scrolls marquee text while selected, so the long file name can
            // scroll.
            tv_voice_name.setSelected(true);
            // Returning true consumes every touch, so the user cannot drag the bar; it only
            // displays playback progress.
            sb_voice.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void setData(HomePageBean bean) {//设置数据
        // Loads the avatar as a circle, with the default head image as the fallback.
        LoadImage.displayCircle(mContext,bean.getPictureMin(), Constants.getUserDefaultHead(true),iv_head);
        setZan(bean.isLiked());
        tv_name.setText(bean.getName());
        tv_school.setText(bean.getDepartment());
        // Empty content hides the text view instead of leaving a blank line.
        tv_content.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(bean.getContent())));
        tv_content.setText(EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext,bean.getContent()));
        if(isDiscover()){
            tv_title.setText(bean.getTitle());
        }
        tv_time.setText(TimeUtils.toToday(bean.getCreateTime()));
        // A post with zero comments shows the header's no-comment state rather than a network
        // error.
        setLayoutNoContentVisible(bean.getCommentCount() == 0, false);
        setZanCount(bean.getLikeCount());
        setCommentCount(bean.getCommentCount());
        setTvCommentCount(bean.getCommentCount());
        // The like list and its title appear only when at least one like is returned.
        setZanListVisible(bean.getLikeDTOList().size() != 0);
        if(isDiscover()){
            // Source type 1 shows the original label and the author, and type 2 the repost label
            // and the derivation. Any other value shows unknown source and leaves the author text
            // as it was.
            if (bean.getSourceType() == 1 && tv_source != null) {
                tv_source.setText("原创");
                tv_author.setText(bean.getAuthor());
            } else if (bean.getSourceType() == 2) {
                tv_source.setText("转载自");
                tv_author.setText(bean.getDerivation());
            } else {
                tv_source.setText("未知来源");
            }
        }
    }

    //判断是否显示赞
    @Override
    public void setZan(boolean isZan) {
        iv_zan.setImageResource(isZan ? R.mipmap.icon_heart_active : R.mipmap.icon_heart_nonmal);
    }

    @Override
    public void setZanCount(int count) {
        // Zero shows a blank label instead of "0"; for example, 5 shows "5".
        tv_zan_count.setText(count!=0?""+count:"");
    }

    @Override
    public void setCommentCount(int count) {
        // Same rule as the like count: zero leaves the label blank.
        tv_revert_count.setText(count!=0?""+count:"");
    }

    @Override
    public void setLayoutZanVisible(boolean visible) {
        ll_zan.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void setLayoutCommentVisible(boolean visible) {
        tv_comment.setVisibility(ViewUtils.getVisible(visible));
    }

    @Override
    public void jumpSingleChatActivity(Bundle bundle) {
        jumpActivity(SingleChatActivity.class, bundle);
    }

    @Override
    public void jumpWhistleBlowingActivity(Bundle bundle) {
        jumpActivity(WhistleBlowingActivity.class,bundle);
    }

    @Override
    public void jumpPraiseActivity(Bundle bundle) {
        jumpActivity(PraiseActivity.class,bundle);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setResultFinish() {
        // Tells the caller with RESULT_OK that something changed, then closes.
        setResult(RESULT_OK);
        finishActivity();
    }

    @Override
    public RecyclerView getRvListView() {
        return rv_list_photo;
    }

    @Override
    public void setRlVideoVisity(boolean rlVideoVisity) {
        rl_vedio.setVisibility(ViewUtils.getVisible(rlVideoVisity));
    }

    @Override
    public void setRvImageVisity(boolean rlVideoVisity) {
        rv_list_photo.setVisibility(ViewUtils.getVisible(rlVideoVisity));
    }

    @Override
    public void setVideoImage(String image) {

        LoadImage.display_single_circle(mContext,image,iv_video);
    }

    @Override
    public void setVoiceVisible(boolean voiceVisible) {
        rl_voice.setVisibility(ViewUtils.getVisible(voiceVisible));
    }

    @Override
    public void setVoiceData(HomePageBean.Aideo aideo) {
            // The path is kept for the play button; the clip length is in seconds, so 65 becomes
            // 65000 ms before formatting.
            voicePath = aideo.getUrl();
            tv_voice_name.setText(aideo.getFileName());
            tv_voice_size.setText(FileSizeUtils.FormetFileSize(aideo.getLength()));
            tv_duration.setText(TimeUtils.millisToStringShort(aideo.getTimeLength()*1000));
    }
    //点击监听
    @Override
    public void onClick(View v) {
        // Each branch either forwards to the presenter or adjusts focus, the keyboard and the
        // emoji panel before doing so.
        switch (v.getId()) {
            case R.id.rl_vedio:
                mPresenter.jumpShowVideo();
                break;
            case R.id.tv_source://原文
                mPresenter.jumpWebDetail();
                break;
            case R.id.iv_head://跳转头像
                mPresenter.jumpPeopleDetailActivity();
                break;
            // Enables focus, closes the emoji panel and opens the keyboard before the presenter
            // sets up the reply target.
            case R.id.et_reply:
                setRequestFocus();
                setLayoutFaceVisible(false);
                DeviceUtils.showKeyboard(mContext, et_reply);
                mPresenter.reply();
                break;
            case R.id.ll_revert:
                // Same as tapping the box, but the emoji panel is left alone and the keyboard call
                // is not given the box.
                setRequestFocus();
                DeviceUtils.showKeyboard(mContext);
                mPresenter.reply();
                break;
            case R.id.iv_share:
                mPresenter.share();
                break;
            case R.id.ll_zan:
                mPresenter.zan();
                break;
            case R.id.tv_zan_count:
                mPresenter.jumpPraiseActivity();
                break;
            case R.id.iv_whistle_blowing:
                mPresenter.showMenu(v);
                break;
            case R.id.iv_face:
                // With the panel open, a tap switches back to the keyboard and stops here.
                if (fl_layout.getVisibility() == View.VISIBLE) {
                    setLayoutFaceVisible(false);
                    setRequestFocus();
                    DeviceUtils.showKeyboard(mContext, et_reply);
                    return;
                }
                // The keyboard hide is requested first, and the panel is shown only after an 80 ms
                // delay.
                DeviceUtils.hideKeyboard(mContext, et_reply);
                //延时80毫秒执行弹出表情按钮的点击事件
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        setLayoutFaceVisible(true);
                    }
                }, 80);
                break;
            case R.id.btn_send:
                // After sending, both the keyboard and the emoji panel are closed.
                mPresenter.sendCommtent();
                DeviceUtils.hideKeyboard(mContext, et_reply);
                setLayoutFaceVisible(false);
                break;
            case R.id.iv_voice_start:
                mPresenter.playVoice(voicePath);
                break;
        }
    }

    //跳转个人信息界面
    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class,bundle);
    }

    //点击监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.onItemClick(parent,view,position,id);
    }

    @Override
    public void setIvVoiceIcon(boolean flag) {
        // The play button's selected state marks playback, and doVoiceLoop keeps polling only
        // while it is set.
        if (iv_voice_start != null) {
            iv_voice_start.setSelected(flag);
        }
        // On stop the bar and the time label go back to zero.
        if (!flag) {
            if (sb_voice != null) {
                sb_voice.setProgress(0);
                tv_currenttime.setText("0:00");
            }
        }
    }
    //语音播放进度
    @Override
    public void startPlayThread(final SoundUtils mSoundUtil) {
        // Without the discover header there is no bar, so nothing is polled.
        if (sb_voice != null) {
            // The bar's range is the clip duration, in the same unit as getCurrentPosition.
            sb_voice.setMax(mSoundUtil.getDuration());
            // The new id makes any earlier polling chain stop.
            final int loopId = ++voiceLoopId;
            sb_voice.post(new Runnable() {
                @Override
                public void run() {
                    doVoiceLoop(mSoundUtil, loopId);
                }
            });
        }
    }
    //语音播放进度UI更新
    private void doVoiceLoop(final SoundUtils mSoundUtil, final int loopId) {
        // Polls the player and reschedules itself on the seek bar.
        if (sb_voice != null && loopId == voiceLoopId) {
            // Captures the current bar, so a queued tick stops if sb_voice has since been
            // replaced.
            final View lastView = sb_voice;
            if (iv_voice_start == null || !iv_voice_start.isSelected())
                return;
            // Updates only while progress is within the bar's maximum; the chain keeps running
            // either way until playback stops.
            if (sb_voice.getProgress() <= sb_voice.getMax()) {
                sb_voice.setProgress(mSoundUtil.getCurrentPosition());
                tv_currenttime.setText(TimeUtils.millisToStringShort(mSoundUtil.getCurrentPosition()));
            }
            // Repeats every 20 ms, about 50 updates per second. A chain stops when playback is
            // off, a newer chain has started, or sb_voice is null on entry.
            sb_voice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(lastView != sb_voice)
                        return;
                    doVoiceLoop(mSoundUtil, loopId);
                }
            }, 20);
        }
    }

    //初始化音频管理器
    @Override
    public void initAudioManager() {
        // Gets both system services the first time; every call registers the proximity listener
        // again.
        if (audioManager == null) {
            audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if(_sensorManager==null){
            _sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            if(mProximiny==null){
                //近距离传感器
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            if(mProximiny==null){
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first value of the event is read as the distance.
        f_proximiny = event.values[0];
        if (audioManager != null) {
            // 远离时使用扬声器，靠近时切换为听筒
            if (f_proximiny == mProximiny.getMaximumRange()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                // MODE_IN_COMMUNICATION is used from Honeycomb on; older releases use
                // MODE_IN_CALL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
        }
    }

    /**
     * Accuracy changes do not affect routing.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Acts only when the presenter holds a non-empty play path. It clears the path, stops the
     * shared player, drops the keep-screen-on flag and resets the button. Clearing the selected
     * state also ends the progress loop on its next tick.
     */
    public void stopPlay(){
        if(!TextUtils.isEmpty(mPresenter.playPath)){
            mPresenter.playPath = "";
            SoundUtils.getInstance().stopPlayer();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setIvVoiceIcon(false);
        }
    }
}
