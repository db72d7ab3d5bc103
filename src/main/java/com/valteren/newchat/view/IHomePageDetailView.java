/*
 * Post detail contract: fed a HomePageBean and an info id, it takes a main adapter, a ZanAdapter
 * and a CommentDetailAdapter with grid and linear managers. It toggles image, video, voice,
 * praise, comment, face, bottom and no-data areas, updates praise and comment counts, and handles
 * reply hint, text and focus. It also opens person, praise, whistle-blowing and single-chat
 * screens by Bundle. Voice goes through initAudioManager, setVoiceData, setIvVoiceIcon and
 * startPlayThread.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.adapter.CommentDetailAdapter;
import com.valteren.newchat.adapter.ZanAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.utils.SoundUtils;

public interface IHomePageDetailView extends IBaseView{
    void finishActivity();

    /**
     * Takes all three adapters in one call, so callers must supply them together.
     */
    void setAdapter(BaseQuickAdapter adapter, ZanAdapter zanAdapter, CommentDetailAdapter commentDetailAdapter);

    void setData(HomePageBean homePageBean);

    void addHead(View view);

    String getInfoId();

    /**
     * setGridLayoutManager below takes only the grid manager.
     */
    void setLayoutManager(GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager);

    void setRvImageVisity(boolean isVisity);

    void setRlVideoVisity(boolean isVisity);

    void setVideoImage(String imageUrl);

    void setTvZanVisible(boolean isVisable);

    void setZanListVisible(boolean isVisable);

    RecyclerView getRvListView();

    void setZan(boolean isLike);

    void setZanCount(int zanCount);

    void setTvCommentVisible(boolean isVisable);

    void setTvCommentCount(int commentCount);

    /**
     * Takes a praise flag besides visibility, unlike the other layout toggles.
     */
    void setLayoutNoContentVisible(boolean isVisable, boolean isLike);

    void setLayoutZanVisible(boolean isVisable);

    void setLayoutCommentVisible(boolean isVisable);

    void setLayoutFaceVisible(boolean isVisable);

    void setBottomLayoutVisible(boolean isVisable);

    void setNoDataVisible(boolean isVisable);

    /**
     * Overload that also takes the text to show; the one-argument form above takes none.
     */
    void setNoDataVisible(boolean isVisable,String text);

    void setCommentCount(int commentCount);

    void jumpPeopleDetailActivity(Bundle bundle);

    void jumpPraiseActivity(Bundle bundle);

    void jumpWhistleBlowingActivity(Bundle bundle);

    boolean isDiscover();

    void jumpSingleChatActivity(Bundle bundle);

    void setGridLayoutManager(GridLayoutManager gridLayoutManager);

    void setReplyHint(String string);

    void setIvVoiceIcon(boolean hasPlay);

    /**
     * Takes the nested HomePageBean.Aideo type, not the whole bean.
     */
    void setVoiceData(HomePageBean.Aideo aideo);


    void setVoiceVisible(boolean isVisable);

    void setRequestFocus();

    void setResultFinish();

    void clearReplyTxt();

    String getReplyTxt();

    void initAudioManager();

    /**
     * The caller supplies the SoundUtils instance to play with.
     */
    void startPlayThread(SoundUtils soundUtils);
}
