/*
 * Extends IBaseView with friend id, group id, group name and chat type getters, setters for a
 * pager adapter and an IUserCallBack, a title setter and a fragment switch by position.
 */
package com.valteren.newchat.view;

import android.support.v4.view.PagerAdapter;

import com.valteren.newchat.interfaces.IUserCallBack;

public interface IAddUserView extends IBaseView{
    String getFriendId();

    String getGroupId();

    String getGroupName();

    void finishActivity();

    /**
     * 获取从哪个页面进来，如果=0从群聊详情页面过来，如果=1，从个人聊天详情页面过来
     */
    int getChatType();

    void setViewPagerAdapter(PagerAdapter adapter);

    void setCallBack(IUserCallBack callBack);

    /**
     * Takes a resource id, not literal text as in IAppView's title setter.
     */
    void setTopbarTitle(int resId);

    void setFragment(int position);

}
