/*
 * Drives the discovery feed, a vertical list of HomePageBean rows. It first loads cached history,
 * then asks the model for newer or further items and merges each result through setData. Paging
 * state is held in id, the info_id used as the request anchor, and in isRefresh, which chooses
 * between replacing and appending. Load-more sets both from the last row, and clearTimespan resets
 * them from the first row. Row child clicks lead to navigation, a collect or uncollect popup, like
 * toggling, sharing or inline voice playback, which tracks its row in playOldPosition and
 * refreshes progress with a 20 ms loop posted on the seek bar.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeDiscoverAdapter;
import com.valteren.newchat.bean.HomePageBean;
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
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.SoundUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.ITeacherDiscoverView;
import com.valteren.newchat.widget.CustomPosPopupWindow;

import java.util.List;

public class TeacherDiscoverPresenter extends BasePresenterImpl<ITeacherDiscoverView> implements ICollectionListener{

    private HomeDiscoverAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Hides the "updated" banner when any message arrives; setData sends one 1000 ms after showing
     * the banner, and nothing happens if the view has detached by then.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isViewAttached()) {
                getView().setTvUpdateVisible(false);
            }
        }
    };

    /**
     * Anchor info_id for the next cache or network request; the empty string means no anchor,
     * which getHistory treats as a first load.
     */
    private String id = "";
    /**
     * True makes setData replace the list, false makes it append and settle the load-more footer.
     */
    private boolean isRefresh = true;
    /**
     * Row last opened into the detail screen, used by updateByinfoid when returning; -1 means
     * none.
     */
    private int click_position = -1;
    private String collectionType = "Discovery";

    /**
     * playOldPosition must be -1 or a valid index into the adapter data, because every playback
     * helper indexes getData() with it.
     */
    private int playOldPosition = -1;//控制播放的老位置
    /**
     * These three views are looked up from the playing row in playVoice and set to null again by
     * the completion callback.
     */
    private ImageView iv_voice = null;//语音图片的控件
    private SeekBar sb_voice = null;//进度条
    private TextView tv_currenttime = null;//当前播放时间
    /**
     * All cache and network calls go through these models, each created with the presenter's
     * context.
     */
    private IHomePageModel homePageModel = new HomePageModelImpl(getContext());
    private IHomeDiscoverModel discoverModel = new HomeDiscoverModelImpl(getContext());
    private IMyCollectionModel collectionModel = new MyCollectionModelImpl(getContext());
    /**
     * Cached reference to the sound player; other methods call SoundUtils.getInstance() directly.
     */
    private SoundUtils mSoundUtil = SoundUtils.getInstance();

    public TeacherDiscoverPresenter(Context context) {
        super(context);
    }

    /**
     * Needs an attached view because it calls getView() at once; the listeners are wired before
     * getHistory so the first page can trigger load-more.
     */
    public void init() {
        mAdapter = new HomeDiscoverAdapter(R.layout.item_home_discover, null);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        getView().setAdapter(mAdapter, layoutManager);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continue from the last row: its info_id becomes the anchor and isRefresh=false
                // makes the results append.
                id = mAdapter.getItem(mAdapter.getData().size() - 1).getInfo_id();
                isRefresh = false;
                getHistory();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so updateByinfoid can reload this row when the detail screen returns.
                click_position = position;
                HomePageBean bean = mAdapter.getItem(position);
                JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int adapterposition) {
                final HomePageBean bean = mAdapter.getItem(adapterposition);
                switch (view.getId()) {
                    case R.id.iv_head://点击头像，跳转到新闻页面
                        JumpActivityUtils.getInstance(getContext()).jumpNewsActivtiy(bean.getNewsID()+"");
                        break;
                    case R.id.iv_more:
                        // One-item popup whose icon and label follow the bean's current collected
                        // state.
                        CustomPosPopupWindow customPosPopupWindow = new CustomPosPopupWindow((Activity) getContext());
                        int imgRes = bean.isCollection() ? R.mipmap.icon_my_collect : R.mipmap.icon_collect;
                        String itemStr = bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect);
                        customPosPopupWindow.addMenuItem(imgRes, itemStr)
                                .setMenuListener(new CustomPosPopupWindow.MenuListener() {
                                    @Override
                                    public void onItemSelected(int position, String item) {
                                        // The action is chosen by comparing label text, so the
                                        // string picked when the popup was built decides between
                                        // add and cancel.
                                        if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                                            addCollection(bean.getInfo_id() , adapterposition);
                                        } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                                            disCollection(bean.getInfo_id() , adapterposition);

                                        }
                                    }
                                })
                                .showPopupWindow(view);
                        break;
                    case R.id.ll_zan:
                        // Requests the opposite of the current liked state; the new count is
                        // worked out in likeOrDisLike.
                        likeOrDisLike(bean.getInfo_id(), !bean.isLiked(), bean.getLikeCount(), adapterposition);
                        break;
                    case R.id.rl_vedio:
                        JumpActivityUtils.getInstance(mContext).jumpVedioShowActivity(bean.getSourceUrl());
                        break;
                    case R.id.ll_revert:
                        // Same as a row click, so the reply entry also gets its row refreshed on
                        // return.
                        click_position = adapterposition;
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
                        break;
                    case R.id.iv_voice_start:
                        playVoice(adapterposition);
                        break;
                    case R.id.iv_share:
                        HomePageBean bean1 = mAdapter.getItem(adapterposition);
                        // Shares the first image's min URL, or an empty string when the bean has
                        // no images.
                        ShareManager.getInstance().showMenu(getContext(), bean1.getInfo_id(), bean1.getContent(), bean1.getName(),
                                bean1.getImages() == null || bean1.getImages().isEmpty() ? "" : bean1.getImages().get(0).getMin().getUrl());
                        break;
                }
            }
        });
        getHistory();//请求历史数据
    }

    /**
     * Requires playOldPosition to be a valid row. True only marks the icon and bean as playing;
     * false also resets progress to 0 and time to "0:00" and redraws the row, but only when a seek
     * bar is cached.
     */
    private void setIvVoiceIcon(boolean flag) {
        if (iv_voice != null&& playOldPosition != -1) {
            iv_voice.setSelected(flag);
            mAdapter.getData().get(playOldPosition).setPlay(flag);
        }
        if (!flag&&sb_voice != null&& playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        }
    }

    /**
     * Resets the playing row to 0 and "0:00", releases keep-screen-on and clears playOldPosition;
     * with nothing playing it does nothing.
     */
    public void stopPlay() {
        if (playOldPosition != -1) {//表示当前还有目标正在播放
            SoundUtils.getInstance().stopPlayer();
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
            playOldPosition = -1;
        }
    }

    private void playVoice(int tag) {
        // Tapping the row that is already loaded toggles pause and resume instead of restarting.
        if (tag == playOldPosition) {
            if (SoundUtils.getInstance().isPlay()) {
                SoundUtils.getInstance().isPause();
                if (iv_voice != null) {
                    setIvVoiceIcon(false);
                }
                return;
            } else {
                // After resuming, the icon and progress loop restart only if the player reports
                // that it is playing.
                SoundUtils.getInstance().isSttart();
                if (SoundUtils.getInstance().isPlay()) {
                    if (iv_voice != null) {
                        setIvVoiceIcon(true);
                        startPlayThread();
                    }
                }
                return;
            }
        }
        // A different row was tapped, so stop the current playback and reset the old row before
        // switching.
        SoundUtils.getInstance().stopPlayer();
        if (iv_voice != null) {
            setIvVoiceIcon(false);
        }
        // Lets the view prepare audio before a new playback starts.
        getView().initAudioManager();
        if (playOldPosition != -1) {//表示当前还有目标正在播放
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        }
        // playOldPosition must be updated before the views are fetched and the loop starts, since
        // both read it.
        playOldPosition = tag;
        String path = mAdapter.getData().get(tag).getAideo().getUrl();
        // These find the row's currently bound views; if they come back null, setIvVoiceIcon and
        // startPlayThread skip their view work.
        iv_voice = (ImageView) mAdapter.getViewByPosition(tag, R.id.iv_voice_start);
        sb_voice = (SeekBar) mAdapter.getViewByPosition(tag, R.id.sb_voice);
        tv_currenttime = (TextView) mAdapter.getViewByPosition(tag, R.id.tv_currenttime);
        ((Activity) getContext()).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On completion the row is reset and the cached views and index are cleared, and the null
        // sb_voice stops the progress loop.
        mSoundUtil.playRecorder(getContext(), path, new SoundUtils.IOnCompletionListener() {
            @Override
            public void onComplete() {
                setIvVoiceIcon(false);
                ((Activity) getContext()).getWindow().
                        clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                sb_voice = null;
                iv_voice = null;
                playOldPosition = -1;
            }
        });
        // The icon and loop start only if playback actually began.
        if (SoundUtils.getInstance().isPlay()) {
            setIvVoiceIcon(true);
            startPlayThread();
        }
    }

    /**
     * Stores the track duration as the row's max progress, then runs the first loop tick through
     * the seek bar's post so it happens on the UI thread.
     */
    private void startPlayThread() {
        if (sb_voice == null || playOldPosition == -1)
            return;
        mAdapter.getData().get(playOldPosition).setMaxProgress(mSoundUtil.getDuration());
        mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        sb_voice.post(new Runnable() {
            @Override
            public void run() {
                doVoiceLoop();
            }
        });
    }

    /**
     * Each tick copies the player position and its short time text into the row's bean and redraws
     * that row, then schedules itself again 20 ms later.
     */
    private void doVoiceLoop() {
        if (sb_voice == null || playOldPosition == -1) {
            return;
        }
        // Captured so a pending tick can tell whether playback has since moved to another row or
        // been cleared.
        final View lastView = sb_voice;
        if (sb_voice.getProgress() <= sb_voice.getMax()) {
            mAdapter.getData().get(playOldPosition).setCurrentProgress(mSoundUtil.getCurrentPosition());
            mAdapter.getData().get(playOldPosition).setTime(TimeUtils.millisToStringShort(mSoundUtil.getCurrentPosition()));
            mAdapter.notifyItemChanged(playOldPosition, mAdapter.getData().get(playOldPosition));
        }
        sb_voice.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops this chain once sb_voice has been replaced or nulled, so only one loop
                // keeps updating a row.
                if (lastView != sb_voice)
                    return;
                doVoiceLoop();
            }
        }, 20);
    }

    /**
     * 获取最近数据
     */
    public void getDiscoverys() {
        // Requests 10 items anchored at id; the isRefresh field decides whether they replace or
        // extend the list.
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
     * 获取更新数据
     */
    public void getUpDiscoverys() {
        // Same request shape as getDiscoverys, but a failure during load-more also marks the
        // footer as failed so it can be retried.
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
     * 获取历史数据
     */
    public void getHistory() {
        // Reads cached items first; an empty result falls back to a network request.
        discoverModel.getHistory(id, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                if (bean.size()==0){
                    getUpDiscoverys();//说明没有已经缓存过的，获取新的
                }else {
                    // Replaces the list when there was no anchor, and appends otherwise.
                    setData(TextUtils.isEmpty(id), bean);
                }
                // With no anchor, getDiscoverys is requested as well, whatever the cache returned.
                if (TextUtils.isEmpty(id)){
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
     * 添加收藏
     */
    private void addCollection(String info_id, final int position) {
        // On success only the bean's flag changes; the popup reads it again the next time it
        // opens.
        collectionModel.addCollection(info_id, collectionType, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.getItem(position).setCollection(true);
                // showFailing is the view's message method and also shows the success text.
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
     * 点赞及取消
     *
     * @param info_id
     * @param isLike
     * @param likeCount
     * @param position
     */

    private void likeOrDisLike(String info_id, final boolean isLike, int likeCount, final int position) {
        // The count is computed before the request, for example liking at 5 sends 6, and unliking
        // at 0 stays at 0.
        if (isLike) {
            likeCount++;
        } else {
            likeCount--;
            if (likeCount < 0) {
                likeCount = 0;
            }
        }
        final int finalLikeCount = likeCount;
        homePageModel.DiscoverylikeOrDisLike(info_id, "Discovery", isLike,
                finalLikeCount, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        HomePageBean item = mAdapter.getItem(position);
                        item.setLiked(isLike);
                        item.setLikeCount(finalLikeCount);
                        // The bean is updated only after the server accepts, and setData redraws
                        // that row.
                        mAdapter.setData(position, item);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().showFailing(msg);
                    }
                });
    }



    /**
     * The size is 0 for null or empty data.
     */
    private void setData(boolean isRefresh, List<HomePageBean> data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size > 0) {
                // The banner reports the count, for example "3" for three new items, or says that
                // nothing is new.
                getView().setTvUpdateTxt(String.format(mContext.getResources().getString(R.string.text_yet_update_content), size));
            } else {
                getView().setTvUpdateTxt(getString(R.string.text_no_new_content));
            }
            // The banner shows only when more than 5000 ms have passed since the stored
            // login_time, and a missing key defaults to now, which gives about 0 ms, so it stays
            // hidden; the stored value must parse as a long.
            if ((System.currentTimeMillis() - Long.parseLong(SharedPreferencesUtils.getInstance(getContext()).get("login_time", System.currentTimeMillis() + "").toString())) > 5000) {
                getView().setTvUpdateVisible(true);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
            if (size == 0) {
                // An empty refresh keeps the current rows instead of clearing the list.
                return;
            }
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
            // Fewer than the 10 requested means no more pages; here isRefresh is always false.
            if (size < 10) {
                mAdapter.loadMoreEnd(isRefresh);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void notifyAllColection(final String id, final boolean is_collection, final int is_frommycollection) {
        // Code 0 is ignored, code 4 updates only the flag in memory and in the cache, and any
        // other code reloads the whole bean from the cache.
        if (is_frommycollection == 0)
            return;
        if (mAdapter == null) {
            return;
        }
        int size = mAdapter.getItemCount();
        // Stops at the first row whose info_id matches.
        for (int i = 0; i < size - 1; i++) {
            LogUtils.e("size" + i);
            if (mAdapter.getItem(i).getInfo_id().equals(id)) {
                // Copied into a final local because the reload callback runs later.
                final int postion = i;
                if (is_frommycollection==4){
                    mAdapter.getItem(i).setCollection(is_collection);
                    ContentValues values = new ContentValues();
                    values.put("isCollection", is_collection);
                    // Keeps the cached row in step, so later history loads see the new collected
                    // state.
                    HomePageHelper.getInstance(mContext).updateSingle(id,values);
                    return;
                }
                discoverModel.getHistorybyinfoid(id,new OnResponseListener() {

                    @Override
                    public void onSuccess(Object bean) {
                        HomePageBean item = (HomePageBean) bean;
                        mAdapter.setData(postion,item);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {

                    }
                });
                //不等于我的收藏，意味着点击进去关注或者取消了某个条目
                break;//找到了
            }
        }
    }

    public void registerMsgListener() {
        ListenerManager.getInstance().registercollectionListener(this);
    }

    /**
     * 从详情返回来，需要更新这一条
     */
    public void updateByinfoid() {
        // Nothing to reload until a row has been opened. click_position stays set afterwards,
        // unless the row is removed because it is no longer cached.
        if (click_position != -1) {
            // Reloads the opened row from the cache so that changes made in detail show up here;
            // click_position is read again in the callback, so it must still point at the same row
            // when the result arrives.
            discoverModel.getHistorybyinfoid(mAdapter.getItem(click_position).getInfo_id(), new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                        HomePageBean homePageBean = (HomePageBean) bean;
                        if (homePageBean != null) {
                            mAdapter.setData(click_position, homePageBean);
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
     * 滚动到列表顶部
     */
    public void scrollTop() {
        layoutManager.scrollToPosition(0);
    }

    /**
     * 以第一条数据为起点，下次请求按刷新处理
     */
    public void clearTimespan() {
        // With an empty list the anchor becomes "", which getHistory treats as a first load.
        id = mAdapter.getData().size() > 0 ? mAdapter.getItem(0).getInfo_id() : "";
        isRefresh = true;
    }


}
