/*
 * Presenter for a news page that shows an organisation's info above a paged list of discovery
 * items. `init` must run first: it creates `mAdapter` and `layoutManager`, which the other methods
 * and `onScrollListener` use, then loads the organisation and the first page. Taps on items open
 * details, toggle likes, open a collect or cancel-collect popup, share, open video or play voice.
 * `playOldPosition` and the cached `iv_voice`, `sb_voice` and `tv_currenttime` are the shared
 * state of voice playback, and a 20 ms progress loop stops when either is cleared. A header view
 * takes adapter position 0, so data index i is redrawn or looked up at adapter position i + 1.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeDiscoverAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.OrginfoBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.interfaces.ICollectionListener;
import com.valteren.newchat.model.IHomeDiscoverModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.INewsModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeDiscoverModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.model.impl.NewsModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SoundUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.INewsView;
import com.valteren.newchat.widget.CustomPosPopupWindow;

import java.util.List;

public class NewsPresenter extends BasePresenterImpl<INewsView> implements ICollectionListener {
    /**
     * Empty for the first page; before each load-more it is set to the `info_id` of the last
     * loaded item and sent as the paging cursor.
     */
    private String timespan = "";// 加载更多时的分页标识
    private HomeDiscoverAdapter mAdapter;
    private int click_position = -1;// 记录点击的条目
    private LinearLayoutManager layoutManager;
    /**
     * Data index (without the header) of the row whose voice was last started, or -1 when nothing
     * is playing; view lookups and notifications add 1 for the header.
     */
    private int playOldPosition = -1;// 播放的条目的position
    private String collectionType = "Discovery";

    /**
     * Views of the playing row, fetched in `playVoice`; they stay null if that row was not laid
     * out, and then icon and progress updates are skipped.
     */
    private ImageView iv_voice = null;
    private SeekBar sb_voice = null;
    private TextView tv_currenttime = null;
    private INewsModel iNewsModel;
    private IHomePageModel homePageModel;
    private IMyCollectionModel collectionModel;
    private IHomeDiscoverModel discoverModel;
    private SoundUtils mSoundUtil;

    public NewsPresenter(Context activity) {
        super(activity);
        iNewsModel = new NewsModelImpl(getContext());
        homePageModel = new HomePageModelImpl(getContext());
        collectionModel = new MyCollectionModelImpl(getContext());
        discoverModel = new HomeDiscoverModelImpl(getContext());
        mSoundUtil = SoundUtils.getInstance();
    }

    /**
     * 初始化
     */
    public void init() {
        // The adapter starts with no data; items only arrive through `setData`.
        mAdapter = new HomeDiscoverAdapter(R.layout.item_home_discover,null);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        getView().setmAdapter(mAdapter, layoutManager);
        // 设置可以加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // The cursor is the last item in the adapter's data, so each load-more continues after
            // what is already shown.
            timespan = mAdapter.getItem(mAdapter.getData().size() - 1).getInfo_id();
            getUpDiscoveries();
        });
        // The header is added after the adapter is attached, which is what shifts every data row
        // down by one adapter position.
        addheader();

        // 设置条目点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            click_position = position;
            HomePageBean bean = mAdapter.getItem(position);
            JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
        });
        // 条目按钮点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, adapterposition) -> {
            HomePageBean bean = mAdapter.getItem(adapterposition);
            switch (view.getId()) {
                case R.id.ll_revert:
                    click_position = adapterposition;
                    JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
                    break;
                case R.id.ll_zan:
                    // Passes the inverse of the current liked state together with the current
                    // count; `likeOrDisLike` computes the new count from these.
                    likeOrDisLike(bean.getInfo_id(), !bean.isLiked(), bean.getLikeCount(), adapterposition);
                    break;
                case R.id.iv_more:
                    CustomPosPopupWindow window = new CustomPosPopupWindow((Activity) getContext());
                    // The popup gets a single entry chosen by the current collection state, and
                    // `onItemSelected` picks the action by comparing the entry's text against the
                    // same two string resources.
                    int iconres = bean.isCollection() ? R.mipmap.icon_my_collect : R.mipmap.icon_collect;
                    String content = bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect);
                    window.addMenuItem(iconres, content).setMenuListener(new CustomPosPopupWindow.MenuListener() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                                addCollection(bean.getInfo_id(), adapterposition);
                            } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                                disCollection(bean.getInfo_id(), adapterposition);
                            }
                        }
                    }).showPopupWindow(view);
                    break;
                case R.id.iv_share:
                    HomePageBean item = mAdapter.getItem(adapterposition);
                    // The thumbnail URL is the first image's min URL, or an empty string when the
                    // item has no images.
                    ShareManager.getInstance().showMenu(getContext(), item.getInfo_id(), item.getContent(), item.getName(),
                            item.getImages() == null || item.getImages().isEmpty() ? "" : item.getImages().get(0).getMin().getUrl());
                    break;
                case R.id.rl_vedio:
                    JumpActivityUtils.getInstance(mContext).jumpVedioShowActivity(bean.getSourceUrl());
                    break;
                case R.id.iv_voice_start:
                    playVoice(adapterposition);
                    break;
                default:
                    break;
            }
        });
        // Both requests start together; the first discovery page is requested with the still-empty
        // `timespan`.
        getOrginfo();
        getUpDiscoveries();
    }

    /**
     * 添加头部
     */
    private void addheader() {
        View inflate = View.inflate(getContext(), R.layout.news_head, null);
        mAdapter.addHeaderView(inflate);
        // Hands the inflated header to the view so it can bind the header's child views.
        getView().findHeaderView(inflate);
    }

    /**
     * 获取组织信息
     */
    public void getOrginfo() {
        // A null result and any failure are ignored, so the header keeps its previous content.
        iNewsModel.getOrginfo(getView().getNewId(),new OnResponseListener<OrginfoBean>() {
            @Override
            public void onSuccess(OrginfoBean bean) {
                if (bean != null)
                    getView().setOrgData(bean);
            }

            @Override
            public void onFailed(String msg, String flag) {

            }
        });
    }

    /**
     * 获取最新发现
     */
    public void getUpDiscoveries() {
        // Success appends the page through `setData`; failure marks load-more as failed so the
        // adapter's footer can show the failed state.
        iNewsModel.getUpDiscoveries(getView().getNewId(),timespan,new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(bean);
            }

            @Override
            public void onFailed(String msg, String flag) {
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param info_id
     * @param position
     */
    private void addCollection(String info_id, int position) {
        collectionModel.addCollection(info_id,collectionType, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Only the item's flag is changed in place; the popup reads it the next time it is
                // opened for this row.
                mAdapter.getItem(position).setCollection(true);
                // The success text is also shown through `showFailing`, which serves here as the
                // view's general message method.
                getView().showFailing(getContext().getResources().getString(R.string.text_collect_success));
            }

            @Override
            public void onFailed(String msg, String flag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param info_id
     * @param position
     */
    private void disCollection(String info_id, int position) {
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
     * 点赞 / 取消点赞
     *
     * @param infoId
     * @param isLike     是否点赞
     * @param likeCount
     * @param position
     */
    private void likeOrDisLike(String infoId, boolean isLike, int likeCount, int position) {
        // 计算点赞数
        int finallikeCount;
        // The new count is computed before the request, for example liking at 3 sends 4, and
        // unliking at 0 gives -1, which is clamped to 0.
        if (isLike) {
            finallikeCount = likeCount + 1;
        } else {
            finallikeCount = likeCount - 1;
            if (finallikeCount < 0) {
                finallikeCount = 0;
            }
        }
        final int finalLikeCount = finallikeCount;
        // The computed count goes out with the request and is applied locally only when the
        // request succeeds.
        homePageModel.DiscoverylikeOrDisLike(infoId,"Discovery",isLike,finalLikeCount,new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                HomePageBean item = mAdapter.getItem(position);
                item.setLiked(isLike);
                item.setLikeCount(finalLikeCount);
                // Replaces the item at its position so the row redraws, then sends a collection
                // broadcast with flag 5.
                mAdapter.setData(position, item);
                // 发送收藏广播通知
                ListenerManager.getInstance().sendcollectionBroadCast(infoId, false, 5);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * Pair with `unRegisterMsgListener`; `notifyAllColection` only receives updates while this
     * presenter is registered.
     */
    public void registerMsgListener() {
        ListenerManager.getInstance().registercollectionListener(this);
    }

    public void unRegisterMsgListener() {
        ListenerManager.getInstance().unRegistercollectionListener(this);
    }


    /**
     * 播放语音
     *
     * @param position
     */
    private void playVoice(int position) {
        // A second tap on the same row toggles: if playing it calls `isPause()` and clears the
        // icon, otherwise it calls `isSttart()` and restarts the icon and progress loop only if
        // the player then reports playing.
        if (position == playOldPosition) {
            if (SoundUtils.getInstance().isPlay()) {
                SoundUtils.getInstance().isPause();
                if (iv_voice != null)
                    setIvVoiceIcon(false);
            } else {
                SoundUtils.getInstance().isSttart();
                if (SoundUtils.getInstance().isPlay() && iv_voice != null) {
                    setIvVoiceIcon(true);
                    startPlayThread();
                }
            }
            return;
        }
        // A different row: the current playback is stopped first and the old row is reset to
        // progress 0 and "0:00" and redrawn before the new row's views are taken over.
        SoundUtils.getInstance().stopPlayer();
        if (iv_voice != null)
            setIvVoiceIcon(false);
        // The view prepares audio output before the new playback starts.
        getView().initAudioManager();
        if (playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition + 1, mAdapter.getData().get(playOldPosition));
        }
        playOldPosition = position;
        String path = mAdapter.getData().get(position).getAideo().getUrl();
        // Views are looked up at `position + 1` because of the header; `getViewByPosition` can
        // return null for a row that is not on screen.
        iv_voice = (ImageView) mAdapter.getViewByPosition(position + 1, R.id.iv_voice_start);
        sb_voice = (SeekBar) mAdapter.getViewByPosition(position + 1, R.id.sb_voice);
        tv_currenttime = (TextView) mAdapter.getViewByPosition(position + 1, R.id.tv_currenttime);

        // 设置语音为不熄亮屏
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On completion the icon and row are reset while `playOldPosition` still holds the index,
        // then keep-screen-on is cleared and the cached views and index are cleared, which ends
        // `doVoiceLoop`.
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
        // The icon and progress loop start only if playback actually began.
        if (SoundUtils.getInstance().isPlay()) {
            setIvVoiceIcon(true);
            startPlayThread();
        }
    }

    /**
     * The icon is updated only when both the cached icon view and a playing index exist; turning
     * it off with a cached seek bar also resets the item to progress 0 and "0:00" and redraws its
     * row.
     */
    private void setIvVoiceIcon(boolean flag) {
        if (iv_voice != null && playOldPosition != -1) {
            iv_voice.setSelected(flag);
            mAdapter.getData().get(playOldPosition).setPlay(flag);
        }
        if (!flag && sb_voice != null && playOldPosition != -1) {
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition + 1, mAdapter.getData().get(playOldPosition));
        }
    }

    /**
     * Does nothing when nothing is playing; otherwise it stops the player, clears keep-screen-on
     * and resets the row, and setting the index to -1 also ends the progress loop.
     */
    public void stopPlay() {
        if (playOldPosition != -1) {
            SoundUtils.getInstance().stopPlayer();
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mAdapter.getData().get(playOldPosition).setCurrentProgress(0);
            mAdapter.getData().get(playOldPosition).setPlay(false);
            mAdapter.getData().get(playOldPosition).setTime("0:00");
            mAdapter.notifyItemChanged(playOldPosition + 1, mAdapter.getData().get(playOldPosition));
            playOldPosition = -1;
        }
    }

    /**
     * Stores the player's duration as the item's maximum progress and redraws the row before the
     * first progress tick is posted on the seek bar.
     */
    private void startPlayThread() {
        if (sb_voice == null || playOldPosition == -1) {
            return;
        }
        mAdapter.getData().get(playOldPosition).setMaxProgress(mSoundUtil.getDuration());
        mAdapter.notifyItemChanged(playOldPosition + 1, mAdapter.getData().get(playOldPosition));
        sb_voice.post(new Runnable() {
            public void run() {
                // 设置进度
                doVoiceLoop();
            }
        });
    }

    /**
     * Runs every 20 ms until the seek bar or index is cleared. The `lastView` check ends an older
     * chain once `sb_voice` points to a newer row's seek bar, so the superseded chain does not
     * keep rescheduling.
     */
    private void doVoiceLoop() {
        if (sb_voice == null || playOldPosition == -1) {
            return;
        }
        final View lastView = sb_voice;
        // 更新当前播放进度和时间
        if (sb_voice.getProgress() <= sb_voice.getMax()) {
            // Progress and time come from the player's current position, not from the seek bar;
            // the row is redrawn through a payload notify at the adapter position.
            mAdapter.getData().get(playOldPosition).setCurrentProgress(mSoundUtil.getCurrentPosition());
            mAdapter.getData().get(playOldPosition).setTime(TimeUtils.millisToStringShort(mSoundUtil.getCurrentPosition()));
            mAdapter.notifyItemChanged(playOldPosition + 1, mAdapter.getData().get(playOldPosition));
        }
        sb_voice.postDelayed(new Runnable() {
            public void run() {
                if (lastView != sb_voice) {
                    // View已经变化，
                    return;
                }
                doVoiceLoop();
            }
        }, 20);
    }

    /**
     * Ten items is the page size: a page of 7, or a null or empty result, calls
     * `loadMoreEnd(false)`, while 10 or more calls `loadMoreComplete` so another page can be
     * requested.
     */
    private void setData(List<HomePageBean> data) {
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            mAdapter.addData(data);
        }
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Public so the view can attach it to the list; it reads `layoutManager`, so it works only
     * after `init`.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When the first fully visible position is past 0, the header is no longer fully shown
            // and the top bar turns white with a dark back icon; otherwise it is transparent with
            // a white icon.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                getView().setTopbarBackgroundColor(R.color.white);
                getView().setTopBarBackImg(R.mipmap.icon_return,R.color.black);
            } else {
                getView().setTopbarBackgroundColor(R.color.transparent);
                getView().setTopBarBackImg(R.mipmap.icon_back_white,R.color.white);
            }
        }
    };

    @Override
    public void notifyAllColection(String id, boolean is_collection, int is_frommycollection) {
        // Flag 0 and calls before `init` are ignored.
        if (is_frommycollection != 0 && mAdapter!=null){
            int size = mAdapter.getItemCount();
            // Scans indices from 0 up to the item count minus two and stops at the first item
            // whose `info_id` matches.
            for (int i = 0; i < size-1; i++) {
                LogUtils.e("size"+i);
                if (mAdapter.getItem(i)!=null && mAdapter.getItem(i).getInfo_id().equals(id)){
                    // Final copy of the index for use inside the asynchronous callback.
                    final int postion = i;
                    // Flag 4 updates the item's collection flag and persists `isCollection`
                    // through `HomePageHelper`; any other nonzero flag refetches the item by id
                    // and replaces it on success, ignoring failures.
                    if (is_frommycollection == 4){
                        mAdapter.getItem(i).setCollection(is_collection);
                        ContentValues values = new ContentValues();
                        values.put("isCollection", is_collection);
                        HomePageHelper.getInstance(mContext).updateSingle(id, values);
                    }else{
                        discoverModel.getHistorybyinfoid(id, new OnResponseListener() {
                            @Override
                            public void onSuccess(Object bean) {
                                mAdapter.setData(postion, (HomePageBean) bean);
                            }
                            @Override
                            public void onFailed(String msg, String flag) {}
                        });
                    }
                    break;
                }
            }
        }
    }

}
