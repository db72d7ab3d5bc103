/*
 * Runs the like count and share actions for a single post's detail screen, seeded from values the
 * view supplies. init must run first, because it copies the view's like state and count into
 * fields that likeOrDisLike flips and updates. The state and count change only after the server
 * confirms, then the view is refreshed.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeDiscoverModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.view.IHomePageWebDetailView;

public class HomePageWebDetailPresenter extends BasePresenterImpl<IHomePageWebDetailView>{
    private IHomePageModel homePageModel;

    private boolean isLike;
    private int zanCount = 0;

    private  final HomeDiscoverModelImpl discoverModel;
    public HomePageWebDetailPresenter(Context context) {
        super(context);
        this.homePageModel = new HomePageModelImpl(getContext());

        this.discoverModel = new HomeDiscoverModelImpl(getContext());
    }

    public void init () {
        // Seeds local like state and count from the view; later toggles work from these copies.
        isLike = getView().getIsLike();
        zanCount = getView().getZanCount();
        if (isLike) {
            getView().setZanImg(R.mipmap.icon_heart_active);
        } else {
            getView().setZanImg(R.mipmap.icon_heart_nonmal);
        }

    }

    public void zan() {
        likeOrDisLike();
    }

    /**
     * 赞或者取消赞
     */
    public void likeOrDisLike() {
        // Example: count 5 and not liked sends 6; liked at 0 sends -1, which is held at 0.
        final int finalLikeCount = !isLike ? zanCount + 1 : (zanCount - 1 < 0 ? 0 : zanCount - 1);
        homePageModel.likeOrDisLike(getView().getInfoId(), "Discovery", !isLike, finalLikeCount, new OnResponseListener<LikeBean>() {
            @Override
            public void onSuccess(LikeBean bean) {
                // The state flips only on success, so a failed request leaves both the icon and
                // the count unchanged.
                isLike = !isLike;
                zanCount = finalLikeCount;
                getView().setZanCount(zanCount);
                getView().setZanImg(isLike ? R.mipmap.icon_heart_active : R.mipmap.icon_heart_nonmal);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 分享
     */
    public void share() {
        // Every share field comes from the view at the time of the tap.
        ShareManager.getInstance().showMenu(
                getContext(),
                getView().getInfoId(),
                getView().getContent(),
                getView().getCust_name(),
                getView().getImgs());
    }

}
