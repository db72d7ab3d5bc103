/*
 * Lists group members other than the current user so that the current user can hand group
 * ownership to one of them. init sets up the adapter, starts the member load and attaches a row
 * click handler. setData strips the current user and stores the rest in mItems, which filterData
 * narrows by name. Tapping another member's row builds a confirmation dialog whose sure button
 * calls transferGroup. That call sends the group id with the chosen user's id and name, and closes
 * the screen on success.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.GroupManagerTransferAdapter;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IGroupChatSettingModel;
import com.valteren.newchat.model.IGroupManagerTransferModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.model.impl.GroupManagerTransferModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IGroupManagerTransferView;
import com.valteren.newchat.widget.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerTransferPresenter extends BasePresenterImpl<IGroupManagerTransferView> {

    /**
     * Full loaded list without the current user; filtered views are built as new lists from it.
     */
    private List<GroupUserBean> mItems;

    private IGroupChatSettingModel groupChatSettingModel;
    private BaseQuickAdapter mAdapter;
    private IGroupManagerTransferModel groupManagerTransferModel;

    public GroupManagerTransferPresenter(Context context) {
        super(context);
        groupChatSettingModel = new GroupChatSettingModelImpl(getContext());
        groupManagerTransferModel = new GroupManagerTransferModelImpl(getContext());
    }

    public void init() {
        mAdapter = new GroupManagerTransferAdapter(R.layout.item_group_manager_transfer, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        getGroupMemberList();
        // Clicks are resolved against the adapter's current rows, so the position always refers to
        // what is shown, filtered or not.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupUserBean bean = (GroupUserBean) mAdapter.getItem(position);
                // Tapping the current user's own row does nothing, so no transfer to oneself is
                // offered.
                if (bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    return;
                }
                // Only the sure button leads to the transfer. The tapped bean is captured so that
                // its id and name go with the request.
                new MyCustomDialog(getContext()).setContent(getContext().getResources().getString(R.string.text_if_transfer_group))
                        .setSureClickListener(new MyCustomDialog.ISureClickListener() {
                            @Override
                            public void onClick() {
                                transferGroup(bean.getUserId(),bean.getName());
                            }
                        });
            }
        });
    }

    private void getGroupMemberList() {
        // Here the member list is requested without going through a runtime permission step.
        groupChatSettingModel.findGroupMember(getView().getGroupId(), new OnResponseListener<List<GroupUserBean>>() {
            @Override
            public void onSuccess(List<GroupUserBean> bean) {
                setData(bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * On success the screen closes; a failure shows its message.
     */
    private void transferGroup(String userId,String userName) {
        groupManagerTransferModel.transferOwner(getView().getGroupId(), userId, userName, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * Only the first entry matching the logged-in itcode is dropped. The loop stops right after
     * the removal so the iterator is never advanced over a changed list.
     */
    private void setData(List<GroupUserBean> data) {
        if (data != null && data.size() > 0) {
            for (GroupUserBean bean : data) {
                if(bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))){
                    data.remove(bean);
                    break;
                }
            }
        }
        mItems= data;
        mAdapter.setNewData(data);
    }

    /**
     * Empty text shows mItems itself, which may be null. Otherwise rows whose name contains the
     * text, case-sensitively, are copied into a new list. If nothing has loaded yet and text is
     * given, an empty list is shown, so the screen clears rather than staying as it was.
     */
    public void filterData(String filterStr) {
        List<GroupUserBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mItems;
        } else if (mItems != null) {
            filterDateList.clear();
            for (GroupUserBean sortModel : mItems) {
                String name = sortModel.getName();
                if (name.contains(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        mAdapter.setNewData(filterDateList);
    }

}
