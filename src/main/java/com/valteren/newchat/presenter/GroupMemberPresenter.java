/*
 * Loads a group's full member list into a vertical list and opens a member's detail page when that
 * row is tapped. init sets the adapter and click handler before starting the load. The response is
 * shown as returned, without removing the current user or reordering.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.GroupMemberAdapter;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.model.IGroupChatSettingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IGroupMemberView;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class GroupMemberPresenter extends BasePresenterImpl<IGroupMemberView> {
    private IGroupChatSettingModel groupChatSettingModel;
    private GroupMemberAdapter mAdapter;

    public GroupMemberPresenter(Context context) {
        super(context);
        groupChatSettingModel = new GroupChatSettingModelImpl(getContext());
    }

    public void init() {
        mAdapter = new GroupMemberAdapter(R.layout.item_group_member, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The user id of the tapped row is the only value passed to the detail page.
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(mAdapter.getItem(position).getUserId());
            }
        });
        getGroupMemberList();
    }

    private void getGroupMemberList() {
        // No permission step is taken before this query, and a failed response leaves the list as
        // it was.
        groupChatSettingModel.findGroupMember(getView().getGroupId(), new OnResponseListener<List<GroupUserBean>>() {
            @Override
            public void onSuccess(List<GroupUserBean> bean) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                mAdapter.setNewData(bean);
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }
}
