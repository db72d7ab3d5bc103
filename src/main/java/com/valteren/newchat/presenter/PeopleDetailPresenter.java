/*
 * Drives a profile screen that shows one person's account header above a paged list of their
 * moments. init wires a header view, adapter, item listeners and own-versus-other controls into
 * the view, then loads the account and the first page. getAccount caches the account in mBean and
 * isBlack. The menu, chat, report, avatar and scroll handlers read that cache and return early or
 * skip while mBean is still null. Each network call goes through a model with an
 * OnResponseListener, and its callbacks update the adapter rows or the view.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeAlumniCircleAdapter;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.BlackListBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.ReplyBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.ICommentCallBack;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IBlackListModel;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IEditProfileModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.BlackListModelImpl;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.EditProfileModelImpl;
import com.valteren.newchat.model.impl.HomeAlumniCircleModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IPeopleDetailView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.ReplyDialog;
import com.valteren.newchat.widget.floatingediter.EditorCallback;

import java.util.List;

/**
 *
 * Description:朋友圈Presenter
 */
public class PeopleDetailPresenter extends BasePresenterImpl<IPeopleDetailView> implements
        ICommentCallBack {

    /**
     * Kept as a field so the scroll listener can read the first visible position and restyle the
     * top bar.
     */
    private LinearLayoutManager layoutManager;
    private HomeAlumniCircleAdapter mAdapter;
    private IHomePageModel homePageModel;
    private IPeopleDetailModel peopleDetailModel;
    private IChatModel chatModel;
    private IBlackListModel blackListModel;
    private IEditProfileModel editProfileModel;
    /**
     * Null until getAccount succeeds, so every reader of it checks for null first.
     */
    private AccountInfoBean mBean;
    /**
     * Starts true and flips only after a successful attention() call; setAttention can overwrite
     * it before that.
     */
    private boolean isAttention = true;
    /**
     * Set from the loaded account; it picks the label of the first showMenu item and the direction
     * of the blacklist toggle.
     */
    private boolean isBlack = false;

    public PeopleDetailPresenter(Context context) {
        super(context);
        homePageModel = new HomePageModelImpl(getContext());
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
        chatModel = new ChatModelImpl(getContext());
        blackListModel = new BlackListModelImpl(getContext());
        editProfileModel = new EditProfileModelImpl(getContext());
    }

    /**
     * Needs an attached view, because every step calls getView(); it finishes by starting the
     * account load and the first page load.
     */
    public void init() {
        getView().setTopBarBackImg(R.mipmap.icon_back_white);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        // Created with no data; rows arrive later through setData.
        mAdapter = new HomeAlumniCircleAdapter(R.layout.item_home_alumni_circle, null);
        View headView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_people_detail_head, null);
        getView().addHead(headView);
        // The same inflated view is handed to the view and added as the adapter header, so the
        // profile head scrolls with the list and takes position 0 of the RecyclerView.
        mAdapter.addHeaderView(headView);
        getView().setAdapter(mAdapter,layoutManager);
        // A friend id that differs from the stored "itcode" user info means someone else's
        // profile: show chat, attention and settings, and hide edit. On the own profile, edit and
        // the background click are enabled instead.
        if (!getView().getFriendId().equals(Constants.getUserInfo("itcode",getContext()))) {
            getView().setIvChatVisible(true);
            getView().setIvAttentionVisible(true);
            getView().setIvEditVisible(false);
            getView().setRightBitmap(R.mipmap.icon_me_setting_white);
        } else {
            getView().setBackgroundClick();
            getView().setIvAttentionVisible(false);
            getView().setIvChatVisible(false);
            getView().setIvEditVisible(true);
        }
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the info id of the item three places before the adapter's item
                // count; because it is non-empty, getMomentsList treats the result as an appended
                // page rather than a refresh.
                String lastid = mAdapter.getItem(mAdapter.getItemCount()-3).getInfo_id();
                getMomentsList(lastid);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int adapterposition) {
                // The row and its position are captured here, so the delete and like callbacks
                // later act on the same row the user tapped.
                final HomePageBean homePageBean = mAdapter.getItem(adapterposition);
                switch (view.getId()) {
                    case R.id.iv_more:
                        // The user's own moment offers only delete; anyone else's moment offers
                        // only report, which opens the report screen with that moment's id, author
                        // id and name.
                        if (Constants.getUserInfo("itcode",getContext()).equals(homePageBean.getUserId())) {
                            new ActionSheet(getContext())
                                    .addMenuItem(getContext().getResources().getString(R.string.text_delete),
                                            ActionSheet.SheetItemColor.Red)
                                    .setMenuListener(new ActionSheet.MenuListener() {
                                        @Override
                                        public void onItemSelected(int position, String item) {
                                            deleteDynamic(homePageBean.getInfo_id(),adapterposition);
                                        }
                                    }).show();
                        } else {
                            new ActionSheet(getContext())
                                    .addMenuItem(getContext().getResources().getString(R.string.text_report),
                                            ActionSheet.SheetItemColor.Red)
                                    .setMenuListener(new ActionSheet.MenuListener() {
                                        @Override
                                        public void onItemSelected(int position, String item) {
                                            JumpActivityUtils.getInstance(getContext()).jumpWhistleBlowingActivity(homePageBean.getInfo_id(),homePageBean.getUserId(),homePageBean.getName());
                                        }
                                    }).show();
                        }
                        break;
                    case R.id.ll_zan:
                        // Passes the inverse of the current liked flag together with the old
                        // count; likeOrDisLike derives the new count from them.
                        likeOrDisLike(homePageBean.getInfo_id(), !homePageBean.isLiked(),
                                homePageBean.getLikeCount(), adapterposition);
                        break;
                    case R.id.ll_revert:
                        JumpActivityUtils.getInstance(getContext())
                                .jumpHomePageDetailActivity(homePageBean.getInfo_id(), false);
                        break;
                    case R.id.tv_zan:
                        JumpActivityUtils.getInstance(getContext())
                                .jumpPraiseActivity(homePageBean.getInfo_id());
                        break;
                    case R.id.iv_share:
                        HomePageBean item = mAdapter.getItem(adapterposition);
                        ShareManager.getInstance().showMenu(getContext(), item.getInfo_id(), item.getContent(), item.getName(),
                                item.getImages() == null || item.getImages().isEmpty() ? "" : item.getImages().get(0).getMin().getUrl());
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that updateByinfoid and deleteItem can later refresh or remove
                // this row.
                click_position = position;
                JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(
                        mAdapter.getItem(position).getInfo_id(), false);
            }
        });
        // An empty lastid marks the first page, so setData replaces the adapter contents.
        getAccount();
        getMomentsList("");
    }

    /**
     * On success it caches the bean and its black flag before handing it to the view. On failure
     * the message is shown only while the view is attached.
     */
    public void getAccount() {
        editProfileModel.getAccount(getView().getFriendId(), new OnResponseListener<AccountInfoBean>() {
            @Override
            public void onSuccess(AccountInfoBean bean) {
                mBean = bean;
                isBlack = bean.isBlack();
                getView().setData(bean);
            }

            @Override
            public void onFailed(String msg,String tag) {
                if (isViewAttached()){
                    getView().showFailing(msg);
                }
            }
        });
    }

    /**
     * Used only by updateByinfoid to re-fetch a single moment by id.
     */
    private final HomeAlumniCircleModelImpl circleModel = new HomeAlumniCircleModelImpl(getContext());
    /**
     * -1 means no row has been opened yet; after a click it keeps the last clicked position.
     */
    private int click_position = -1;
    /**
     * Re-fetches the last clicked moment by its info id and replaces that row with the result; a
     * failure leaves the row unchanged.
     */
    public void updateByinfoid() {
        if (click_position != -1) {
            circleModel.getHistorybyinfoid(mAdapter.getItem(click_position).getInfo_id(), new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    mAdapter.setData(click_position,(HomePageBean) bean);
                }

                @Override
                public void onFailed(String msg,String error) {
                }
            });
        }
    }

    /**
     * Requests up to 10 moments of the profile's friend id after lastid. An empty lastid means a
     * refresh, and any other value means load-more.
     */
    public void getMomentsList(final String lastid) {
        peopleDetailModel.getMomentListId(getView().getFriendId(), lastid, 10, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData("".equals(lastid), bean);
            }

            @Override
            public void onFailed(String msg,String error) {
                getView().showFailing(msg);
                // Only a load-more request has a footer to mark as failed; a failed first load has
                // none.
                if (!"".equals(lastid)) {
                    mAdapter.loadMoreFail();
                }
                // With nothing loaded at all, the empty layout is shown with the second flag true,
                // whereas an empty successful refresh in setData passes false.
                if (mAdapter.getData().isEmpty()){
                    getView().setEmptyLayoutVisible(true,true);
                }
            }
        });
    }

    /**
     * A null list counts as size 0. A refresh replaces all rows and toggles the empty layout,
     * while a load-more appends only when it has items.
     */
    private void setData(boolean isRefresh, List<HomePageBean> mItems) {
        int size = mItems == null ? 0 : mItems.size();
        if (isRefresh) {
            getView().setEmptyLayoutVisible(size == 0,false);
            mAdapter.setNewData(mItems);
        } else {
            if (size > 0) {
                mAdapter.addData(mItems);
            }
        }
        // A page shorter than the request size of 10 ends paging. For example, a refresh returning
        // 4 items calls loadMoreEnd(true), a load-more returning 4 calls loadMoreEnd(false), and a
        // full page of 10 calls loadMoreComplete so the next scroll can request more.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Tapping a comment by someone else opens the reply dialog addressed to that author. Tapping
     * one's own comment shows a sheet holding a single delete-comment item.
     */
    @Override
    public void callback(View view, String info_id, String reply_id, String source_cust_id, String source_cust_name,
                         String source_cust_enterprise, int adapter_position, int reply_position) {
        if (!source_cust_id.equals(Constants.getUserInfo("itcode",getContext()))) {
            showEdit(view, info_id, source_cust_id, source_cust_name, source_cust_enterprise, adapter_position);
        } else {
            new ActionSheet(getContext())
                    .addMenuItem(getContext().getResources().getString(R.string.text_delete_comment),
                            ActionSheet.SheetItemColor.Red)
                    .setMenuListener(new ActionSheet.MenuListener() {
                        @Override
                        public void onItemSelected(int position, String item) {
                        }
                    }).show();
        }
    }

    /**
     * The row is removed only after the server confirms, using the position captured when the menu
     * opened. Removing the last row shows the empty layout with the second flag false.
     */
    private void deleteDynamic(String infoId, final int position) {
        homePageModel.deleteMoment(infoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.remove(position);
                if (mAdapter.getData().isEmpty()){
                    getView().setEmptyLayoutVisible(true,false);
                }
            }

            @Override
            public void onFailed(String msg,String error) {
                getView().showFailing(msg);
            }
        });
    }
    /**
     * Drops the last clicked row locally without any server call; it does nothing when no row has
     * been clicked.
     */
    public void deleteItem() {
        if (click_position != -1) {
            mAdapter.remove(click_position);
        }
    }

    public  void writeCommtent(ReplyBean bean){

    }

    /**
     * Receives the reply that ReplyDialog submits and forwards it to writeCommtent.
     */
    EditorCallback editorCallback = new EditorCallback() {
        @Override
        public void onSubmit(ReplyBean bean) {
            writeCommtent(bean);
        }
    };

    /**
     * The new count is computed before the request and sent with it, and it never drops below
     * zero. Liking at 3 sends 4, unliking at 3 sends 2, and unliking at 0 sends 0.
     */
    public void likeOrDisLike(final String infoId, final boolean isLike, final int likeCount,final int position) {
        int finallikeCount = likeCount;
        if (isLike)
            finallikeCount = likeCount +1;
        else {
            finallikeCount = likeCount -1;
            if (finallikeCount < 0)
                finallikeCount = 0;
        }
        // A final copy is needed so the anonymous listener can write the same count into the row.
        final int finalLikeCount = finallikeCount;
        homePageModel.likeOrDisLike(infoId, "Moment", isLike, finallikeCount,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                       // The row only changes after the server accepts, so a failed request leaves
                       // the old liked state and count on screen; the change is then broadcast
                       // through ListenerManager with the moment id.
                       HomePageBean item = mAdapter.getItem(position);
                        item.setLiked(isLike);
                        item.setLikeCount(finalLikeCount);
                        mAdapter.setData(position,item);
                        ListenerManager.getInstance().sendcollectionBroadCast(infoId, false, 5);
                    }

                    @Override
                    public void onFailed(String msg,String error) {
                        getView().showFailing(msg);
                    }
                });
    }

    /**
     * Packs the target moment, the addressee and the adapter position into a ReplyBean for the
     * dialog. The prompt is a fixed text when the name is empty and otherwise a format string
     * filled with the name.
     */
    public void showEdit(View view,final String info_id, String source_cust_id, final String source_cust_name, final String source_cust_enterprise, final int position) {
        ReplyBean item = new ReplyBean();
        item.setInfo_id(info_id);
        item.setSource_cust_id(source_cust_id);
        item.setSource_cust_name(source_cust_name);
        item.setSource_cust_enterprise(source_cust_enterprise);
        // TextUtils.isEmpty treats both null and "" as empty, so either case gets the fixed
        // prompt.
        item.setPrompt(TextUtils.isEmpty(source_cust_name) ? "评论" : String.format("回复%s", source_cust_name));
        item.setPosition(position);
        new ReplyDialog(getContext(),item,editorCallback).show();
    }

    /**
     * Sends the opposite of the current state. The icon is picked from the value before the flip,
     * then the flag is flipped and a matching message and broadcast follow. With isAttention true,
     * the request sends false, the icon becomes icon_attention, the flag becomes false, and the
     * cancel message and false broadcast are sent.
     */
    public void attention() {
        peopleDetailModel.attention(getView().getFriendId(), !isAttention, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().setIvAttentionStatus(!isAttention ? R.mipmap.icon_yet_attention : R.mipmap.icon_attention);
                isAttention = !isAttention;
                if (isAttention){
                    getView().showFailing(getContext().getResources().getString(R.string.text_attention_success));
                    ListenerManager.getInstance().sendAttentionBroadCast(true,getView().getFriendId());
                } else {
                    getView().showFailing(getContext().getResources().getString(R.string.text_cancel_attention_success));
                    ListenerManager.getInstance().sendAttentionBroadCast(false,getView().getFriendId());
                }
            }

            @Override
            public void onFailed(String msg,String tag) {
                getView().showFailing(msg);
            }
        });
    }
    /**
     * The request runs only after the view's permission request reports granted; a denial does
     * nothing.
     */
    private void addBlackList(final boolean addOrCancleBlack) {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
        blackListModel.addOrRemoveBlack(getView().getFriendId(), addOrCancleBlack,new OnResponseListener<BlackListBean>() {
            @Override
            public void onSuccess(BlackListBean bean) {
                // Adding to the blacklist broadcasts an unfollow and a blocked event for this
                // friend, then closes the screen. Removing from it reloads the account, shows a
                // success message and clears isBlack.
                if (addOrCancleBlack) {
                    ListenerManager.getInstance().sendAttentionBroadCast(false,getView().getFriendId());
                    ListenerManager.getInstance().sendIsblackBroadCast(true,getView().getFriendId());
                    getView().finishActivity();
                } else {
                    getAccount();
                    getView().showFailing(getString(R.string.text_cancel_blacklist_success));
                    isBlack = addOrCancleBlack;
                }
            }

            @Override
            public void onFailed(String msg,String tag) {
                getView().showFailing(msg);
            }
        });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * Items are matched by position: 0 toggles the blacklist in the direction opposite to isBlack,
     * and 1 reports the user as a whole.
     */
    public void showMenu() {
        new ActionSheet(getContext())
                .addMenuItem(getString(isBlack ? R.string.text_cancel_blacklist : R.string.text_pull_blacklist), ActionSheet.SheetItemColor.Black)
                .addMenuItem(getContext().getResources().getString(R.string.text_report), ActionSheet.SheetItemColor.Red)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if (position == 0) {
                            addBlackList(!isBlack);
                        } else if (position == 1) {
                            if (mBean == null) {return;}
                            // A null moment id here marks a report on the person rather than on a
                            // single moment.
                            jumpWhistleBlowingActivity(null, mBean.getId(), mBean.getName());
                        }
                    }
                }).show();
    }

    /**
     * Opens a one-to-one chat using the cached account's id and name; it does nothing before the
     * account has loaded.
     */
    public void jumpSingleChatActivity() {
        if (mBean == null) {return;}
        JumpActivityUtils.getInstance(getContext()).jumpSingleChatActivity(mBean.getId(),
                mBean.getName());
    }

    /**
     * Packs the report target under the keys the view passes on. infoId can be null, as showMenu
     * passes it for user-level reports.
     */
    public void jumpWhistleBlowingActivity(String infoId, String custId, String custName) {
        Bundle bundle = new Bundle();
        bundle.putString("momentId", infoId);
        bundle.putString("reUserId", custId);
        bundle.putString("reUserName", custName);
        getView().jumpWhistleBlowingActivity(bundle);
    }

    public void showAddPhotoMenu() {
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_shoot), ActionSheet.SheetItemColor.Black)
                .addMenuItem(getContext().getResources().getString(R.string.text_album), ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // The choice is made by comparing the item label with the resource
                        // strings, not by position, so both must come from the same resources.
                        if (item.equals(getContext().getResources().getString(R.string.text_shoot))) {
                            ImageUtils.getInstance().openCropCamera(imageCallBack);
                        } else if (item.equals(getContext().getResources().getString(R.string.text_album))) {
                            ImageUtils.getInstance().selectSingleCropPhoto(imageCallBack);
                        }
                    }
                }).show();
    }

    /**
     * Only the first returned photo's path is used; an empty result or a failure does nothing.
     */
    private ImageUtils.IImageCallBack imageCallBack = new ImageUtils.IImageCallBack() {
        @Override
        public void onSuccess(List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {

                checkFileMD5(resultList.get(0).getPhotoPath());
            }
        }

        @Override
        public void onFailure(String errorMsg) {
        }
    };

    /**
     * Shows loading and uploads the image through chatModel.doPostCover. On success it passes the
     * upload result to setBackgroundWall, and hideLoading is called here as well as in that
     * method's callbacks.
     */
    private void checkFileMD5(String paths){
        getView().showLoading();
        chatModel.doPostCover(paths, new OnResponseListener<ImageContentBean>() {
            @Override
            public void onSuccess(ImageContentBean bean) {
                setBackgroundWall(bean);
                getView().hideLoading();
            }

            @Override
            public void onFailed(String msg,String tag) {
                getView().showFailing(msg);
                getView().hideLoading();
            }
        });
    }

    /**
     * Saves the uploaded image as the background of the current "itcode" user, not of the viewed
     * friend id. On success the view shows the image's fdfs_url.
     */
    private void setBackgroundWall(final ImageContentBean bean) {
        peopleDetailModel.setBackgroundWall(Constants.getUserInfo("itcode",getContext()), bean, new OnResponseListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                getView().setLayoutBackground(bean.getFdfs_url());
                getView().hideLoading();
            }

            @Override
            public void onFailed(String msg,String tag) {
                getView().showFailing(msg);
                getView().hideLoading();
            }
        });
    }

    /**
     * Requires a loaded account with a non-empty picture. The last argument tells the browser
     * whether the avatar belongs to the current user.
     */
    public void jumpHeadBrowseActivity(View view) {
        if (mBean == null || TextUtils.isEmpty(mBean.getPicture())) return;
        JumpActivityUtils.getInstance(getContext()).jumpHeadBrowseActivity(mBean.getPicture(), view,getView().getFriendId().equals(Constants.getUserInfo("itcode",getContext())));
    }

    /**
     * Position 0 is the profile head. Once it scrolls out, the top bar turns white with dark icons
     * and shows the head, plus edit for the own profile or settings for others. Back at the top,
     * the bar turns transparent with white icons. Both branches test mBean, so before the account
     * loads only the colors and back icon change.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                if (mBean != null && mBean.getId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    getView().setTopBarEditVisible(true);
                }else if (mBean != null && !mBean.getId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    getView().setTopBarRightVisible(true);
                    getView().setRightBitmap(R.mipmap.icon_me_setting);
                }
                getView().setTopBarHeadVisible(true);
                getView().setTopbarBackgroundColor(R.color.white);
                getView().setTopBarBackImg(R.mipmap.icon_return);
            } else {
                getView().setTopbarBackgroundColor(R.color.transparent);
                getView().setTopBarEditVisible(false);
                getView().setTopBarHeadVisible(false);
                getView().setTopBarBackImg(R.mipmap.icon_back_white);
                if (mBean != null && !mBean.getId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    getView().setTopBarRightVisible(true);
                    getView().setRightBitmap(R.mipmap.icon_me_setting_white);
                }
            }
        }
    };

    /**
     * Lets the caller seed the follow state, since attention() always toggles relative to this
     * flag.
     */
    public void setAttention(boolean bean) {
        this.isAttention = bean;
    }
}
