/*
 * Drives the detail screen of one post, either a moment or a discovery item, with a photo grid, a
 * grid of likers and a paged comment list that shares one header view. init() creates the three
 * adapters and their click handlers. getMomentDetail() then loads the post, fills the view,
 * requests the first comment page and caches the post through HomePageHelper. Nearly every network
 * action branches on getView().isDiscover() to call either the discovery or the moment model
 * method, and both branches handle results the same way. State shared across callbacks is mBean,
 * commentCount and the reply target pair (commentType, reply_info_id) that sendCommtent uses, so
 * init() must run before any callback fires.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.CommentDetailAdapter;
import com.valteren.newchat.adapter.ExternalPhotoAdapter;
import com.valteren.newchat.adapter.HomePageDetailPhotoAdapter;
import com.valteren.newchat.adapter.ZanAdapter;
import com.valteren.newchat.bean.CommentsBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.IHomePageDetailModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomePageDetailModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.SoundUtils;
import com.valteren.newchat.view.IHomePageDetailView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.CustomPosPopupWindow;

import java.util.List;

/**
 * Each model result comes back through an OnResponseListener, and the callback updates the
 * adapters and the view from the fields below.
 */
public class HomePageDetailPresenter extends BasePresenterImpl<IHomePageDetailView> {

    private int                     page            = 1;
    /**
     * Field initializers run after BasePresenterImpl's constructor has returned, so getContext()
     * here sees whatever that constructor stored.
     */
    private IHomePageDetailModel    detailModel     = new HomePageDetailModelImpl(getContext());
    private IHomePageModel          homePageModel   = new HomePageModelImpl(getContext());
    private IMyCollectionModel      collectionModel = new MyCollectionModelImpl(getContext());

    private ZanAdapter              mZanAdapter;
    private CommentDetailAdapter    mCommentAdapter;
    private BaseQuickAdapter        mPhotoAdapter;
    /**
     * Null until getMomentDetail succeeds; zan, showMenu, share and reply return early while it is
     * null.
     */
    private HomePageBean            mBean;
    /**
     * Together with reply_info_id, this is the target sendCommtent passes to writeComment:
     * "Moment" or "Discovery" with the post id, or "Comment" with a comment id.
     */
    private String                  commentType;
    private String                  reply_info_id;
    /**
     * The post's total comment count from the server, raised by writeComment and lowered by
     * deleteComment; it is not the number of comments loaded.
     */
    private int                     commentCount;

    public HomePageDetailPresenter(Context context) {
        super(context);
    }

    /**
     * 初始化RecyclerView
     */
    public void init() {
        // Discover mode uses its own photo adapter and starts with the "Discovery" comment type.
        // Otherwise commentType is set when the detail loads, or by reply() or a comment tap.
        if (getView().isDiscover()) {
            // Adapters start with null data and are filled later by setNewData once the detail or
            // comments arrive.
            mPhotoAdapter = new ExternalPhotoAdapter(R.layout.item_home_photo, null);
            commentType = "Discovery";
        } else {
            mPhotoAdapter = new HomePageDetailPhotoAdapter(R.layout.item_home_photo, null);
        }
        mZanAdapter = new ZanAdapter(R.layout.item_home_page_detail_zan, null);
        mCommentAdapter = new CommentDetailAdapter(R.layout.item_detail_comment, null);

        // 垂直布局管理器
        LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(getContext());
        layoutManagerVertical.setOrientation(LinearLayoutManager.VERTICAL);

        // 设置网格布局管理器
        GridLayoutManager zanGridLayoutManager = new GridLayoutManager(getContext(), 10);

        View mHeadView;
        if (getView().isDiscover()) {
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_page_detail_head_discover, null);
        } else {
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_page_detail_head, null);
        }
        // The same inflated header goes to the view and to the comment adapter, so it scrolls as
        // the first row of the comment list.
        getView().addHead(mHeadView);

        mCommentAdapter.addHeaderView(mHeadView);

        getView().setAdapter(mPhotoAdapter, mZanAdapter, mCommentAdapter);

        getView().setLayoutManager(zanGridLayoutManager, layoutManagerVertical);

        mZanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap at adapter position 10 opens the full praise list; any other position
                // opens the profile of the liker at that position.
                if (position == 10) {
                    jumpPraiseActivity();
                } else {
                    JumpActivityUtils.getInstance(getContext())
                            .jumpPeopleDetailActivity(mZanAdapter.getItem(position).getUserId());
                }
            }
        });
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int adaptePposition) {
                final CommentsBean bean = mCommentAdapter.getItem(adaptePposition);
                // Tapping someone else's comment focuses the input, shows the keyboard and
                // retargets the next send to that comment; tapping one's own comment does nothing.
                if (!bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    getView().setRequestFocus();
                    DeviceUtils.showKeyboard(getContext());
                    commentType = "Comment";
                    reply_info_id = bean.getId();
                }
            }
        });

        mCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int adaptePposition) {
                final CommentsBean bean = mCommentAdapter.getItem(adaptePposition);
                // Only the current user's own comments get the delete sheet, compared against the
                // stored "itcode" value; the long press is consumed for every row because true is
                // returned.
                if (bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    new ActionSheet(getContext())
                            .addMenuItem(getContext().getResources()
                                            .getString(R.string.text_delete_comment),
                                    ActionSheet.SheetItemColor.Red)
                            .setMenuListener(new ActionSheet.MenuListener() {
                                @Override
                                public void onItemSelected(int position, String item) {
                                    // The adapter position captured at long press is what
                                    // deleteComment later removes.
                                    deleteComment(bean.getId(), adaptePposition);
                                }
                            }).show();
                }
                return true;
            }
        });

        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_layout:
                        CommentsBean bean = (CommentsBean) adapter.getItem(position);
                        // Passes the current count and the negated liked flag; likeOrDisLike
                        // itself applies the +1 or -1.
                        likeOrDisLike(bean.getId(), !bean.isLiked(), "Comment", bean.getLikeCount(), position);
                        break;
                }
            }
        });

        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The id of the item at getItemCount() - 3 is the paging cursor; because it is
                // non-empty, setData appends the page instead of replacing the list.
                String lastid = mCommentAdapter.getItem(mCommentAdapter.getItemCount() - 3).getId();
                getCommentList(lastid);
            }
        });

        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The browser receives the whole photo list and the tapped index, plus the list
                // view and adapter.
                JumpActivityUtils.getInstance(mContext).jumpPhotoBrowseNewActivity(mPhotoAdapter.getData(), position,
                        getView().getRvListView(), mPhotoAdapter);
            }
        });
    }


    /**
     * 获取动态详情
     */
    public void getMomentDetail() {
        detailModel.getMomentsDetail(getView().getInfoId(), getView().isDiscover(), new OnResponseListener<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean bean) {
                // An empty cursor makes setData treat the first comment page as a refresh.
                getCommentList("");
                mBean = bean;
                // Seeds the counter that later comment writes and deletes adjust.
                commentCount = bean.getCommentCount();

                getView().setData(bean);

                // Columns depend on image count: 1 image gives 1 column, 2 or 4 give 2, anything
                // else gives 3. For example, 4 images form a 2x2 grid, while 5 form rows of 3 and
                // 2.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                        bean.getImages().size() == 1 ? 1 : (bean.getImages().size() == 2 || bean.getImages().size() == 4 ? 2 : 3));
                getView().setGridLayoutManager(gridLayoutManager);

                // Discover items branch on upload type: 1 shows images, 2 shows a video with its
                // cover taken from sourceUrl, and 3 shows the voice bar only when audio data is
                // present. Other values leave visibility as it is.
                if (getView().isDiscover()) {
                    if (bean.getUploadType() == 1) {
                        getView().setRvImageVisity(true);
                        getView().setRlVideoVisity(false);
                        mPhotoAdapter.setNewData(bean.getImages());
                    } else if (bean.getUploadType() == 2) {
                        getView().setRvImageVisity(false);
                        getView().setRlVideoVisity(true);
                        getView().setVideoImage(bean.getSourceUrl());
                    } else if (bean.getUploadType() == 3) {
                        if (bean.getAideo() != null) {
                            getView().setVoiceVisible(true);
                            getView().setVoiceData(bean.getAideo());
                        } else {
                            getView().setVoiceVisible(false);
                        }
                    }
                } else {
                    getView().setRvImageVisity(true);
                    mPhotoAdapter.setNewData(bean.getImages());
                }
                getView().setNoDataVisible(false);
                mZanAdapter.setNewData(bean.getLikeDTOList());

                // Resets the reply target to the post itself, so a send goes to the post until a
                // comment is tapped.
                reply_info_id = bean.getInfo_id();
                commentType = getView().isDiscover() ? "Discovery" : "Moment";

                // Cached with category "0" for discover items and "1" for moments.
                HomePageHelper.getInstance(mContext).save(bean, getView().isDiscover() ? "0" : "1");
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // Any failure hides the comment input bar and shows an empty state.
                getView().setBottomLayoutVisible(false);
                // One exact server message is shown inside the empty state, and this post's cached
                // row is deleted; any other failure shows the default empty state.
                if (msg.equals("\u8be5\u52a8\u6001\u5df2\u88ab\u5220\u9664")) {
                    getView().setNoDataVisible(true, msg);
                    HomePageHelper.getInstance(mContext).deleteSingle(getView().getInfoId());
                } else {
                    getView().setNoDataVisible(true);
                }
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param lastid
     */
    public void getCommentList(final String lastid) {
        // Pages hold 10 comments, and an empty lastid asks for the first page.
        if (getView().isDiscover()) {
            detailModel.getdisComments(getView().getInfoId(), lastid, 10, new OnResponseListener<List<CommentsBean>>() {
                @Override
                public void onSuccess(List<CommentsBean> bean) {
                    setData("".equals(lastid), bean, false);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                    // loadMoreFail lets the adapter offer a retry; the no-content layout appears
                    // only when nothing has been loaded at all.
                    mCommentAdapter.loadMoreFail();
                    getView().setLayoutNoContentVisible(mCommentAdapter.getData().size() == 0, false);
                }
            });
        } else {
            // Same flow as the discovery branch, using getComments.
            detailModel.getComments(getView().getInfoId(), lastid, 10, new OnResponseListener<List<CommentsBean>>() {
                @Override
                public void onSuccess(List<CommentsBean> bean) {
                    setData("".equals(lastid), bean, false);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                    mCommentAdapter.loadMoreFail();
                    getView().setLayoutNoContentVisible(mCommentAdapter.getData().size() == 0, false);
                }
            });
        }
    }

    /**
     * 刷新评论列表
     *
     * @param isRefresh
     * @param data
     * @param isNetwork
     */
    private void setData(boolean isRefresh, List<CommentsBean> data, boolean isNetwork) {
        // A null page is handled as an empty one.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the whole list and shows the no-content layout when empty; an
            // append adds only non-empty pages.
            mCommentAdapter.setNewData(data);
            if (size == 0) {
                getView().setLayoutNoContentVisible(true, false);
            }
        } else {
            if (size > 0) {
                mCommentAdapter.addData(data);
            }
        }
        // A page shorter than the requested 10 means no more pages, and isRefresh is passed to
        // loadMoreEnd. For example, a first page of 7 ends paging with true, while a full later
        // page of 10 calls loadMoreComplete so another load can fire.
        if (size < 10) {
            mCommentAdapter.loadMoreEnd(isRefresh);
        } else {
            mCommentAdapter.loadMoreComplete();
        }
    }

    /**
     * 点赞 / 取消点赞
     *
     * @param infoId    动态Id
     * @param isLike    是否点赞： true : 赞， false : 取消赞
     * @param likeType  moment or comment
     * @param likeCount 点赞数
     * @param position  数组下标
     */
    public void likeOrDisLike(final String infoId, final boolean isLike, String likeType, int likeCount, final int position) {
        // The new count is computed before the request and sent with it. For example, an unliked
        // item with 3 likes is sent as liked with 4; unliking at 4 sends 3.
        likeCount = isLike ? likeCount + 1 : likeCount - 1;
        final int finalLikeCount = likeCount;
        if (getView().isDiscover()) {
            homePageModel.DiscoverylikeOrDisLike(infoId, likeType, isLike, likeCount, new OnResponseListener<LikeBean>() {
                @Override
                public void onSuccess(LikeBean bean) {
                    // A position other than -1 means a comment row; zan passes -1 to mean the post
                    // itself.
                    if (position != -1) {
                        CommentsBean item = mCommentAdapter.getItem(position);
                        item.setLiked(isLike);
                        item.setLikeCount(finalLikeCount);
                        // Writing the updated bean back through setData refreshes that row.
                        mCommentAdapter.setData(position, item);
                    } else {
                        mBean.setLiked(isLike);
                        mBean.setLikeCount(finalLikeCount);
                        getView().setZan(isLike);
                        getView().setZanCount(mBean.getLikeCount());

                        // The likers grid is hidden once the count reaches 0.
                        getView().setZanListVisible(finalLikeCount != 0);
                        // Unliking removes the first liker whose user id matches the stored
                        // "itcode" value; liking appends the LikeBean the server returned.
                        if (!isLike) {
                            List<LikeBean> mItems = mZanAdapter.getData();
                            for (int i = 0; i < mItems.size(); i++) {
                                if (mItems.get(i).getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                                    mZanAdapter.remove(i);
                                    break;
                                }
                            }
                        } else {
                            mZanAdapter.addData(bean);
                        }
                    }
                    // The same ListenerManager broadcast is sent after comment writes and deletes.
                    ListenerManager.getInstance().sendcollectionBroadCast(infoId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    // Nothing local changes before the request succeeds, so a failure only needs
                    // the message shown.
                    getView().showFailing(msg);
                }
            });
        } else {
            // Same flow as the discovery branch, through likeOrDisLike instead of
            // DiscoverylikeOrDisLike.
            homePageModel.likeOrDisLike(infoId, likeType, isLike, likeCount, new OnResponseListener<LikeBean>() {
                @Override
                public void onSuccess(LikeBean bean) {
                    if (position != -1) {
                        CommentsBean item = mCommentAdapter.getItem(position);
                        item.setLiked(isLike);
                        item.setLikeCount(finalLikeCount);
                        mCommentAdapter.setData(position, item);
                    } else {
                        mBean.setLiked(isLike);
                        mBean.setLikeCount(finalLikeCount);
                        getView().setZan(isLike);
                        getView().setZanCount(mBean.getLikeCount());

                        getView().setZanListVisible(finalLikeCount != 0);
                        if (!isLike) {
                            List<LikeBean> mItems = mZanAdapter.getData();
                            for (int i = 0; i < mItems.size(); i++) {
                                if (mItems.get(i).getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                                    mZanAdapter.remove(i);
                                    break;
                                }
                            }
                        } else {
                            mZanAdapter.addData(bean);
                        }
                    }
                    ListenerManager.getInstance().sendcollectionBroadCast(infoId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                }
            });
        }
    }

    /**
     * 评论
     *
     * @param commentType 评论某条动态（Moment）/某人的评论（Comment）
     * @param commentId   评论Id
     */
    public void writeComment(String commentType, final String commentId) {
        if (getView().isDiscover()) {
            // The reply text is read from the view now, before sendCommtent clears it.
            detailModel.discoverycomments(commentType, commentId, getView().getReplyTxt(), new OnResponseListener<CommentsBean>() {
                @Override
                public void onSuccess(CommentsBean bean) {
                    // A new comment goes to the top. The counts shown and cached are the moment's
                    // total comment count, not the size of the loaded list.
                    mCommentAdapter.addData(0, bean);
                    getView().setCommentCount(++commentCount);
                    getView().setTvCommentCount(commentCount);

                    getView().setLayoutCommentVisible(true);
                    getView().setLayoutNoContentVisible(false, false);

                    ContentValues values = new ContentValues();
                    values.put("commentCount", commentCount);
                    HomePageHelper.getInstance(mContext).updateSingle(getView().getInfoId(), values);
                    // The broadcast carries commentId, which is the post id or a comment id
                    // depending on the reply target.
                    ListenerManager.getInstance().sendcollectionBroadCast(commentId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                    // The no-content layout returns only if no comments are loaded.
                    getView().setLayoutNoContentVisible(mCommentAdapter.getData().size() == 0, false);
                }
            });
        } else {
            // Same flow as the discovery branch, through comments().
            detailModel.comments(commentType, commentId, getView().getReplyTxt(), new OnResponseListener<CommentsBean>() {
                @Override
                public void onSuccess(CommentsBean bean) {
                    mCommentAdapter.addData(0, bean);
                    getView().setCommentCount(++commentCount);
                    getView().setTvCommentCount(commentCount);

                    getView().setLayoutCommentVisible(true);
                    getView().setLayoutNoContentVisible(false, false);

                    ContentValues values = new ContentValues();
                    values.put("commentCount", commentCount);
                    HomePageHelper.getInstance(mContext).updateSingle(getView().getInfoId(), values);
                    ListenerManager.getInstance().sendcollectionBroadCast(commentId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                    getView().setLayoutNoContentVisible(mCommentAdapter.getData().size() == 0, false);
                }
            });
        }
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param position
     */
    void deleteComment(final String commentId, final int position) {
        if (getView().isDiscover()) {
            detailModel.disdeleteComments(commentId, new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    // Removes by the position recorded at long press, not by searching for the id.
                    mCommentAdapter.remove(position);
                    getView().setCommentCount(--commentCount);
                    // At zero or below, the counter is hidden and the empty state is shown;
                    // otherwise the counter text is updated.
                    if (commentCount <= 0) {
                        getView().setTvCommentVisible(false);
                        getView().setLayoutNoContentVisible(true, false);
                    } else {
                        getView().setTvCommentCount(commentCount);
                    }
                    // The loaded list is checked separately from the server count, because the two
                    // can differ.
                    if (mCommentAdapter.getItemCount() == 0) {
                        getView().setLayoutNoContentVisible(true, false);
                    }

                    // The cached row's commentCount is set to the moment's total count, so the
                    // cache matches what this screen shows.
                    ContentValues values = new ContentValues();
                    values.put("commentCount", commentCount);
                    HomePageHelper.getInstance(mContext).updateSingle(getView().getInfoId(), values);
                    ListenerManager.getInstance().sendcollectionBroadCast(commentId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                }
            });
        } else {
            // Same flow as the discovery branch, through deleteComments.
            detailModel.deleteComments(commentId, new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    mCommentAdapter.remove(position);
                    getView().setCommentCount(--commentCount);
                    if (commentCount <= 0) {
                        getView().setTvCommentVisible(false);
                        getView().setLayoutNoContentVisible(true, false);
                    } else {
                        getView().setTvCommentCount(commentCount);
                    }
                    if (mCommentAdapter.getItemCount() == 0) {
                        getView().setLayoutNoContentVisible(true, false);
                    }

                    ContentValues values = new ContentValues();
                    values.put("commentCount", commentCount);
                    HomePageHelper.getInstance(mContext).updateSingle(getView().getInfoId(), values);
                    ListenerManager.getInstance().sendcollectionBroadCast(commentId, false, 5);
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                }
            });
        }
    }

    /**
     * 发送评论
     */
    public void sendCommtent() {
        // Blank or whitespace-only input is ignored.
        if (TextUtils.isEmpty(getView().getReplyTxt().trim())) {
            return;
        }
        writeComment(commentType, reply_info_id);
        // The input is cleared as soon as the request is issued, not when it completes.
        getView().clearReplyTxt();
    }

    /**
     * 点赞
     */
    public void zan() {
        // Uses "Discovery" or "Moment" as the like type and position -1, so the result updates the
        // post header rather than a comment row.
        if (mBean == null) return;
        if (getView().isDiscover()) {
            likeOrDisLike(mBean.getInfo_id(), !mBean.isLiked(), "Discovery", mBean.getLikeCount(), -1);
        } else {
            likeOrDisLike(mBean.getInfo_id(), !mBean.isLiked(), "Moment", mBean.getLikeCount(), -1);
        }
    }

    /**
     * 显示菜单并实现菜单点击事件
     *
     * @param view
     */
    public void showMenu(View view) {
        if (mBean == null) return;
        CustomPosPopupWindow popupWindow = new CustomPosPopupWindow((Activity) (getContext()));
        // The author sees only delete. Other users get a collect toggle and report, but only
        // outside discover mode, so a discover item the user does not own gets an empty menu.
        if (Constants.getUserInfo("itcode", getContext()).equals(mBean.getUserId())) {
            popupWindow.addMenuItem(R.mipmap.icon_delete, getContext().getResources().getString(R.string.text_delete));
        } else if (!getView().isDiscover()) {
            int iconId = mBean.isCollection() ? R.mipmap.icon_my_collect : R.mipmap.icon_collect;
            popupWindow.addMenuItem(iconId,
                    mBean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect)
                            : getContext().getResources().getString(R.string.text_add_collect))
                    .addMenuItem(R.mipmap.icon_report,
                            getContext().getResources().getString(R.string.text_report));
        }
        popupWindow.setMenuListener(new CustomPosPopupWindow.MenuListener() {
            @Override
            public void onItemSelected(int position, String item) {
                if (mBean == null) return;
                // The chosen entry is matched by its label against the same string resources used
                // to build the menu.
                if (item.equals(getContext().getResources().getString(R.string.text_report))) {
                    JumpActivityUtils.getInstance(getContext()).jumpWhistleBlowingActivity(mBean.getInfo_id(),
                            mBean.getUserId(),
                            mBean.getName());
                } else if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                    addCollection(mBean.getInfo_id());
                } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                    disCollection(mBean.getInfo_id());
                } else if (item.equals(getContext().getResources().getString(R.string.text_delete))) {
                    deleteDynamic(mBean.getInfo_id());
                }
            }
        }).showPopupWindow(view);
    }

    /**
     * 添加收藏
     */
    private void addCollection(final String info_id) {
        collectionModel.addCollection(info_id,
                getView().isDiscover() ? "Discovery" : "Moment",
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // Setting the local flag makes the next menu show the cancel label.
                        mBean.setCollection(true);
                        getView().showFailing(getContext().getResources().getString(R.string.text_collect_success));
                        ListenerManager.getInstance().sendcollectionBroadCast(info_id, true, 4);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        // A failure only hides loading; the flag stays unchanged.
                        getView().hideLoading();
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void disCollection(final String collect_id) {
        // showMenu passes the post id here as collect_id.
        collectionModel.disCollection(collect_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mBean.setCollection(false);
                getView().showFailing(getContext().getResources().getString(R.string.text_cancel_success));
                ListenerManager.getInstance().sendcollectionBroadCast(collect_id, false, 4);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(String infoId) {
        homePageModel.deleteMoment(infoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Successful deletion ends the screen through the view's result-and-finish call.
                getView().setResultFinish();
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }

    /**
     * 跳转到赞列表
     */
    public void jumpPraiseActivity() {
        Bundle bundle = new Bundle();
        // The praise list receives the post id under the key "info_id".
        bundle.putString("info_id", mBean.getInfo_id());
        getView().jumpPraiseActivity(bundle);
    }

    /**
     * 跳转到用户详情页
     */
    public void jumpPeopleDetailActivity() {
        // For moments this opens the author's profile; for discover items it opens the news page
        // by news id.
        if (!getView().isDiscover()) {
            jumpPeopleDetailActivity(mBean.getUserId());
        } else {
            JumpActivityUtils.getInstance(mContext).jumpNewsActivtiy(mBean.getNewsID());
        }
    }

    /**
     * 跳转到详情
     *
     * @param custId
     */
    public void jumpPeopleDetailActivity(String custId) {
        Bundle bundle = new Bundle();
        // The profile screen receives the id under the key "friendId".
        bundle.putString("friendId", custId);
        getView().jumpPeopleDetailActivity(bundle);
    }

    /**
     * 点赞Item点击监听事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 19 opens the praise list; other positions open the liker at that index in
        // mBean's like list rather than the adapter's data.
        if (position == 19) {
            jumpPraiseActivity();
        } else {
            jumpPeopleDetailActivity(mBean.getLikeDTOList().get(position).getUserId());
        }
    }

    /**
     * 分享
     */
    public void share() {
        if (mBean != null) {
            // The thumbnail is the first image's min URL, or "" when there are no images.
            ShareManager.getInstance().showMenu(getContext(), mBean.getInfo_id(), mBean.getContent(), mBean.getName(),
                    mBean.getImages() == null || mBean.getImages().isEmpty() ? "" : mBean.getImages().get(0).getMin().getUrl());
        }
    }

    /**
     * 回复
     */
    public void reply() {
        if (mBean != null) {
            // Points the next send back at the post itself.
            commentType = getView().isDiscover() ? "Discovery" : "Moment";
            reply_info_id = mBean.getInfo_id();
        }
    }

    /**
     * 跳转到web详情
     */
    public void jumpWebDetail() {
        // The comment count comes from mBean, which writeComment and deleteComment do not update;
        // they update the commentCount field instead.
        JumpActivityUtils.getInstance(getContext()).jumpHomePageWebDetailActivity(mBean.getInfo_id(),
                mBean.getSourceUrl(),
                mBean.getLikeCount(),
                mBean.getCommentCount(),
                mBean.isLiked(),
                mBean.getImages() == null || mBean.getImages().isEmpty() ? ""
                        : mBean.getImages().get(0).getMin().getUrl(),
                mBean.getContent(), mBean.getName());
    }


    /**
     * 跳转到视频详情
     */
    public void jumpShowVideo() {
        JumpActivityUtils.getInstance(getContext()).jumpVedioShowActivity(mBean.getSourceUrl());
    }

    /**
     * Empty or null means no recording has been started; it is set on first play and cleared in
     * the completion callback.
     */
    public String         playPath;
    private SoundUtils mSoundUtil = SoundUtils.getInstance();

    /**
     * 播放和停止声音记录
     *
     * @param path
     */
    public void playVoice(String path) {
        // Pressing while audio plays pauses it and shows the stopped icon.
        if (SoundUtils.getInstance().isPlay()) {
            SoundUtils.getInstance().isPause();
            getView().setIvVoiceIcon(false);
            return;
        } else if (TextUtils.isEmpty(playPath)) {
            // Starting fresh records the path, sets up audio through the view and keeps the screen
            // on until the completion callback clears the flag.
            playPath = path;
            getView().initAudioManager();
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mSoundUtil.playRecorder(getContext(), path,
                    new SoundUtils.IOnCompletionListener() {
                        @Override
                        public void onComplete() {
                            playPath = "";
                            getView().setIvVoiceIcon(false);
                            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
        } else {
            // With a path already set and nothing playing, playback resumes; the path argument is
            // not used on this branch.
            SoundUtils.getInstance().isSttart();
        }
        // After a start or resume, the icon switches to playing only if SoundUtils reports
        // playback, and the view's progress thread is started.
        if (SoundUtils.getInstance().isPlay()) {
            getView().setIvVoiceIcon(true);
            getView().startPlayThread(mSoundUtil);
        }
    }
}
