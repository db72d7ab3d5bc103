/*
 * Runs the home feed screen: a weather gallery on top and a paged list of discovery posts below,
 * both bound to the view in init. Posts are read from local history first; an empty local page
 * falls through to getUpDiscoverys, and a first load with no cursor also calls getDiscoverys. The
 * fields id and isRefresh act as the request cursor and mode: load-more and clearTimespan set them
 * before getHistory, and setData reads them to replace or append rows. Row taps lead to detail,
 * like, share, a collect menu, video, news or voice playback. Only one voice clip plays at a time,
 * tracked by playOldPosition and the captured row views. Collection changes from elsewhere arrive
 * through ICollectionListener once registerMsgListener is called.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeDiscoverAdapter;
import com.valteren.newchat.adapter.HomeGalleryAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.WeatherBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.interfaces.ICollectionListener;
import com.valteren.newchat.model.IHomeDiscoverModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeDiscoverModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.SoundUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.IHomePageView;
import com.valteren.newchat.widget.CustomPosPopupWindow;

import java.util.List;

public class HomePagePresenter extends BasePresenterImpl<IHomePageView> implements ICollectionListener {
    private RecyclerView.LayoutManager layoutManager;

    private HomeDiscoverAdapter mAdapter;
    private HomeGalleryAdapter mGalleryAdapter;

    private IHomePageModel homePageModel;
    private IMyCollectionModel collectionModel;

    private IHomeDiscoverModel discoverModel;

    /**
     * Collection type tag sent with every add-collection request from this feed.
     */
    private String collectionType = "Discovery";

    /**
     * Paging cursor: empty means a first load, the last row's info_id is used for load-more, and
     * the first row's info_id (set by clearTimespan) is used for refresh.
     */
    private String id = "";    //当前请求的目标ID
    /**
     * true replaces the list in setData; false appends and drives the adapter's load-more end or
     * complete state.
     */
    private boolean isRefresh = true;    //当前请求类型

    private SoundUtils mSoundUtil;

    /**
     * Row opened in the detail screen, so updateByinfoid can reload just that row on return; -1
     * means none.
     */
    private int click_position = -1;

    public HomePagePresenter(Context context) {
        super(context);

        this.homePageModel = new HomePageModelImpl(getContext());

        this.collectionModel = new MyCollectionModelImpl(getContext());


        this.discoverModel = new HomeDiscoverModelImpl(getContext());

        mSoundUtil = SoundUtils.getInstance();
    }

    /**
     * Must run after the view is attached, since it calls getView() to bind both adapters; it ends
     * by starting the first history load with the cursor still empty.
     */
    public void init() {

        mGalleryAdapter = new HomeGalleryAdapter(getContext(), null, null);
        getView().setGalleryAdapter(mGalleryAdapter);
        getWeather();

        mAdapter = new HomeDiscoverAdapter(R.layout.item_home_discover, null);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        getView().setAdapter(mAdapter, layoutManager);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the last loaded row as the cursor so the next page continues after it;
                // getHistory then goes local first and falls back to the network.
                id = mAdapter.getItem(mAdapter.getData().size() - 1).getInfo_id();
                isRefresh = false;
                getHistory();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered before leaving so updateByinfoid can refresh this row when the user
                // comes back.
                click_position = position;
                HomePageBean bean = mAdapter.getItem(position);
                JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final HomePageBean bean = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_revert:    //评论
                        click_position = position;
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
                        break;
                    case R.id.ll_zan:    //赞
                        // Sends the flipped like state with the current count; the count is
                        // adjusted in likeOrDisLike.
                        likeOrDisLike(bean.getInfo_id(), !bean.isLiked(), bean.getLikeCount(), position);
                        break;
                    case R.id.iv_share:    //分享
                        final HomePageBean shareItem = mAdapter.getItem(position);
                        // Passes the first image's min URL as the share picture, or an empty
                        // string when the post has no images.
                        ShareManager.getInstance().showMenu(getContext(), shareItem.getInfo_id(), shareItem.getContent(), shareItem.getName(),
                                shareItem.getImages() == null || shareItem.getImages().isEmpty() ? "" : shareItem.getImages().get(0).getMin().getUrl());
                        break;
                    case R.id.iv_more:    //更多
                        CustomPosPopupWindow mPopupWindow = new CustomPosPopupWindow((Activity) getContext());
                        // Icon and label reflect the row's current isCollection flag, so the menu
                        // offers add when not collected and cancel when collected.
                        mPopupWindow
                                .addMenuItem(
                                        bean.isCollection() ? R.mipmap.icon_my_collect : R.mipmap.icon_collect,
                                        bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect))
                                .setMenuListener(new CustomPosPopupWindow.MenuListener() {
                                    @Override
                                    public void onItemSelected(int menuPosition, String item) {
                                        // The choice is matched by comparing the selected label
                                        // with the same string resources used to build the menu.
                                        if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                                            addCollection(bean.getInfo_id(), position);
                                        } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                                            disCollection(bean.getInfo_id(), position);
                                        }
                                    }
                                }).showPopupWindow(view);
                        break;
                    case R.id.iv_voice_start:    //语音
                        playVoice(position);
                        break;
                    case R.id.rl_vedio:
                        JumpActivityUtils.getInstance(mContext).jumpVedioShowActivity(bean.getSourceUrl());
                        break;
                    case R.id.iv_head:
                        JumpActivityUtils.getInstance(getContext()).jumpNewsActivtiy(bean.getNewsID() + "");
                        break;
                }
            }
        });

        getHistory();
    }

    /**
     * Sets the play icon and row play flag for the current clip; with flag false and a SeekBar
     * captured, it also resets that row to zero progress and "0:00" and redraws it.
     */
    private void setIvVoiceIcon(boolean flag) {
        if (iv_voice != null && playOldPosition != -1) {
            iv_voice.setSelected(flag);
            mAdapter.getData().get(playOldPosition).setPlay(flag);
        }

        if (flag == false && sb_voice != null && playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        }

    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (playOldPosition != -1) {
            SoundUtils.getInstance().stopPlayer();
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
            playOldPosition = -1;
        }
    }

    /**
     * Position of the row whose clip is loaded, or -1; the three views below are that row's
     * controls, looked up when playback starts.
     */
    private int playOldPosition = -1;
    private ImageView iv_voice = null;
    private SeekBar sb_voice = null;
    private TextView tv_currenttime = null;

    /**
     * Tapping the row already loaded toggles pause and resume; tapping another row stops the
     * player, resets the old row, captures the new row's views and starts its clip.
     */
    private void playVoice(final int position) {
        //如果点击为当前播放item,返回
        if (position == playOldPosition) {
            if (SoundUtils.getInstance().isPlay()) {
                SoundUtils.getInstance().isPause();
                if (iv_voice != null) {
                    setIvVoiceIcon(false);
                }
            } else {
                // Resumes, and restarts the progress loop only if the player reports it is playing
                // again.
                SoundUtils.getInstance().isSttart();
                if (SoundUtils.getInstance().isPlay() && iv_voice != null) {
                    setIvVoiceIcon(true);
                    startPlayThread();
                }
            }
            return;
        }

        //停止当前播放，清空属性
        SoundUtils.getInstance().stopPlayer();
        if (iv_voice != null) {
            setIvVoiceIcon(false);
        }

        // Lets the view prepare audio before a new clip starts.
        getView().initAudioManager();

        //上一项播放控件恢复
        if (playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        }

        playOldPosition = position;
        String path = mAdapter.getData().get(position).getAideo().getUrl();
        // Row views are read from the adapter for this position; a row not currently laid out
        // yields null views, which the later null checks skip.
        iv_voice = (ImageView) mAdapter.getViewByPosition(position, R.id.iv_voice_start);
        sb_voice = (SeekBar) mAdapter.getViewByPosition(position, R.id.sb_voice);
        tv_currenttime = (TextView) mAdapter.getViewByPosition(position, R.id.tv_currenttime);

        //播放过程中保持屏幕常亮
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On completion the row is reset and the shared playback state is cleared, which also ends
        // doVoiceLoop because sb_voice becomes null.
        mSoundUtil.playRecorder(getContext(), path, new SoundUtils.IOnCompletionListener() {
            @Override
            public void onComplete() {
                setIvVoiceIcon(false);
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                sb_voice = null;
                iv_voice = null;
                playOldPosition = -1;
            }
        });

        // The icon and progress loop start only if the player reports playing right after the
        // call.
        if (SoundUtils.getInstance().isPlay()) {
            setIvVoiceIcon(true);
            startPlayThread();
        }

    }

    /**
     * 开始播放线程
     */
    private void startPlayThread() {
        // Stores the clip duration as the row's max progress before polling starts, so the SeekBar
        // range matches the player.
        if (sb_voice != null && playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setMaxProgress(mSoundUtil.getDuration());
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
            sb_voice.post(new Runnable() {
                @Override
                public void run() {
                    doVoiceLoop();
                }
            });
        }
    }

    /**
     * SeekBar循环
     */
    private void doVoiceLoop() {
        // Polls every 20 ms while a clip is active, copying the player position and its short time
        // string into the row and redrawing it.
        if (sb_voice != null && playOldPosition != -1) {
            // Each scheduled run checks that sb_voice is still the same view; once playback moves
            // to another row or ends, the old chain stops instead of running beside the new one.
            final View lastView = sb_voice;
            if (sb_voice.getProgress() <= sb_voice.getMax()) {
                mAdapter.getData().get(playOldPosition).setCurrentProgress(mSoundUtil.getCurrentPosition());
                mAdapter.getData().get(playOldPosition).setTime(TimeUtils.millisToStringShort(mSoundUtil.getCurrentPosition()));
                mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
            }

            sb_voice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastView != sb_voice) {
                        return;
                    }
                    doVoiceLoop();
                }
            }, 20);
        }
    }


    /**
     * Weather is cached for two hours: stored time 10:00 and now 11:30 gives 12:00 >= 11:30, so
     * the cached JSON is used; at 12:01 it is fetched again. With no stored time the default
     * equals current, which also forces a fetch.
     */
    private void getWeather() {
        long current = System.currentTimeMillis();
        if (((long) SharedPreferencesUtils.getInstance(getContext()).get("weather_time", current) != current &&
                (long) SharedPreferencesUtils.getInstance(getContext()).get("weather_time", current) + 2 * 60 * 60 * 1000
                        >= System.currentTimeMillis())
                ) {
            String weatherStr = (String) SharedPreferencesUtils.getInstance(getContext()).get("weather_content", "");
            if (!TextUtils.isEmpty(weatherStr)) {
                WeatherBean bean = JsonUtils.getBaseBean(weatherStr, WeatherBean.class);
                mGalleryAdapter.setData(bean);
            }
        } else {
            homePageModel.getWeather("天津", new OnResponseListener<WeatherBean>() {
                @Override
                public void onSuccess(WeatherBean bean) {
                    // Only a non-null result is cached with its fetch time, but the adapter is
                    // given the result either way.
                    if (bean != null) {
                        SharedPreferencesUtils.getInstance(getContext()).put("weather_time", System.currentTimeMillis());
                        SharedPreferencesUtils.getInstance(getContext()).put("weather_content", JsonUtils.toJson(bean).toString());
                    }
                    mGalleryAdapter.setData(bean);
                }

                @Override
                public void onFailed(String msg, String tag) {
                }
            });
        }
    }

    /**
     * 发现圈获取微聊圈发言
     */
    public void getDiscoverys() {
        // Requests up to 10 posts from the network with the current cursor; the page size matches
        // the size < 10 end check in setData.
        discoverModel.getDiscoverys(id, 10, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(isRefresh, bean);
                getView().setRefresh(false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                getView().setRefresh(false);
            }
        });
    }

    /**
     * 发现圈获取聊友圈更新
     */
    public void getUpDiscoverys() {
        // Same page size as getDiscoverys; on failure during load-more it also marks the adapter's
        // load-more as failed so the footer can retry.
        discoverModel.getUpDiscoverys(id, 10, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(isRefresh, bean);
                getView().setRefresh(false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                if (!isRefresh) {
                    mAdapter.loadMoreFail();
                }
                getView().setRefresh(false);
            }
        });
    }

    /**
     * 发现圈获取本地数据
     */
    public void getHistory() {
        // Local first: an empty local page asks the network for newer posts, otherwise the rows
        // are shown, replacing the list when the cursor is empty.
        discoverModel.getHistory(id, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                if (bean.size() == 0) {
                    getUpDiscoverys();
                } else {
                    setData(TextUtils.isEmpty(id), bean);
                }

                // With an empty cursor the network is queried as well, so a first load shows
                // cached rows and then the fresh page.
                if (TextUtils.isEmpty(id)) {
                    getDiscoverys();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                if (!isRefresh) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 修改单条数据
     */
    public void updateByinfoid() {
        if (click_position != -1) {
            // click_position is recorded when a row or its comment button is tapped, so only that
            // row is reloaded from local history; a row no longer cached is removed.
            discoverModel.getHistorybyinfoid(mAdapter.getItem(click_position).getInfo_id(), new OnResponseListener<HomePageBean>() {
                @Override
                public void onSuccess(HomePageBean bean) {
                    if (bean != null) {
                        mAdapter.setData(click_position, bean);
                    } else {
                        mAdapter.remove(click_position);
                        click_position = -1;
                    }
                }

                @Override
                public void onFailed(String msg, String tag) {
                }
            });
        }
    }

    /**
     * 赞或者取消赞
     */
    private void likeOrDisLike(final String infoId, boolean isLike,
                               int likeCount, final int position) {
        final boolean finalIsLike = isLike;
        // Example: 3 becomes 4 when liking and 2 when unliking; unliking at 0 gives -1, which is
        // held at 0.
        final int finalLikeCount = isLike ? ++likeCount : (--likeCount < 0 ? 0 : likeCount);
        homePageModel.DiscoverylikeOrDisLike(infoId, "Discovery", isLike, finalLikeCount, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // The row is updated only after the server accepts, using the position captured at
                // tap time.
                HomePageBean item = mAdapter.getItem(position);
                item.setLiked(finalIsLike);
                item.setLikeCount(finalLikeCount);
                mAdapter.setData(position, item);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 新增收藏
     */
    private void addCollection(String info_id, final int position) {
        collectionModel.addCollection(info_id, collectionType, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Sets only the in-memory flag; the row is not redrawn here, but the next menu
                // open reads it.
                mAdapter.getItem(position).setCollection(true);
                getView().showFailing(getContext().getResources().getString(R.string.text_collect_success));
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void disCollection(String info_id, final int position) {
        collectionModel.disCollection(info_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.getItem(position).setCollection(false);
                getView().showFailing(getContext().getResources().getString(R.string.text_cancel_success));
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * A null list counts as size 0.
     */
    private void setData(boolean isRefresh, List<HomePageBean> data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size > 0) {
                getView().setTvUpdateTxt(String.format(mContext.getResources().getString(
                        R.string.text_yet_update_content), size));
            } else {
                getView().setTvUpdateTxt(getString(R.string.text_no_new_content));
            }

            // The "updated" banner appears only when more than 5 seconds have passed since
            // login_time; a missing value defaults to now, giving 0 and no banner. mHandler hides
            // it 1 second later.
            if (System.currentTimeMillis() - Long.parseLong(SharedPreferencesUtils.getInstance(getContext()).get("login_time", "" + System.currentTimeMillis()).toString()) > 5 * 1000) {
                getView().setTvUpdateVisible(true);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

            // An empty refresh keeps the current rows rather than clearing the list.
            if (size == 0) {
                return;
            }

            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
            // Fewer than 10 rows means the last page: 7 rows calls loadMoreEnd, while exactly 10
            // leaves load-more open.
            if (size < 10) {
                mAdapter.loadMoreEnd(isRefresh);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Hides the update banner posted by setData, but only if the view is still attached when the
     * delayed message arrives.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isViewAttached()) {
                getView().setTvUpdateVisible(false);
            }
        }
    };

    public void scrollTop() {
        layoutManager.scrollToPosition(0);
    }

    /**
     * Sets the cursor to the newest row's id, or empty when the list is empty, and switches to
     * refresh mode for the next request.
     */
    public void clearTimespan() {
        id = mAdapter.getData().size() > 0 ? mAdapter.getItem(0).getInfo_id(): "";
        isRefresh = true;
    }

    /**
     * While registered, notifyAllColection receives collection changes made on other screens.
     */
    public void registerMsgListener(){
        ListenerManager.getInstance().registercollectionListener(this);
    }

    public void unRegisterMsgListener(){
        ListenerManager.getInstance().unRegistercollectionListener(this);
    }

    @Override
    public void notifyAllColection(String id,boolean is_collection,int is_frommycollection) {
        // Source code 0 is ignored; 4 updates the flag in memory and in the local table; any other
        // nonzero code reloads the row from history.
        if( is_frommycollection!=0) {
            if (mAdapter != null) {
                int size = mAdapter.getItemCount();
                for (int i = 0; i < size - 1; i++) {
                    LogUtils.e("size" + i);
                    // Stops at the first row whose info_id matches, so only one row is changed per
                    // notification.
                    if (mAdapter.getItem(i).getInfo_id().equals(id)) {
                        final int postion=i;
                        if(is_frommycollection == 4){
                            mAdapter.getItem(i).setCollection(is_collection);
                            ContentValues values = new ContentValues();
                            values.put("isCollection", is_collection);
                            HomePageHelper.getInstance(mContext).updateSingle(id, values);
                            break;
                        }
                        discoverModel.getHistorybyinfoid(id, new OnResponseListener<HomePageBean>() {
                            @Override
                            public void onSuccess(HomePageBean bean) {
                                mAdapter.setData(postion, bean);
                            }

                            @Override
                            public void onFailed(String msg, String tag) {
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

}
