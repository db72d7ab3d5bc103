/*
 * Declares an IBaseView contract for a profile screen: many visibility and image setters shape the
 * top bar, buttons and background, setData shows an AccountInfoBean, and the jump methods navigate
 * elsewhere.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.AccountInfoBean;

public interface IPeopleDetailView extends IBaseView {
    void setTopBarBackImg(int imgId);

    void setBackgroundClick();

    void setIvEditVisible(boolean visible);

    void setIvChatVisible(boolean visible);

    void setIvAttentionVisible(boolean visible);

    /**
     * Both this method and setIvAttentionStatus take an int drawable resource.
     */
    void setRightBitmap(int drawableRes);

    void addHead(View view);

    void setLayoutBackground(String bgUrl);

    void setIvAttentionStatus(int drawableRes);

    /**
     * The two flags set the empty layout and the nsv view separately.
     */
    void setEmptyLayoutVisible(boolean emptyLayoutVisible, boolean nsvVisible);

    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void setTopBarEditVisible(boolean visible);

    void setTopBarRightVisible(boolean visible);

    void setTopBarHeadVisible(boolean visible);

    void setTopbarBackgroundColor(int bgColor);

    /**
     * The navigation calls that take a Bundle carry their arguments in it, while
     * jumpEditProfileActivity and finishActivity take none.
     */
    void jumpEditProfileActivity();

    void jumpSingleChatActivity(Bundle bundle);

    void jumpWhistleBlowingActivity(Bundle bundle);

    void jumpFansActivity(Bundle bundle);

    void jumpVisitActivity(Bundle bundle);

    void finishActivity();

    void jumpPictureBrowseActivity(Bundle bundle);

    void jumpPraiseActivity(Bundle bundle);

    String getFriendId();

    void setData(AccountInfoBean data);
}
