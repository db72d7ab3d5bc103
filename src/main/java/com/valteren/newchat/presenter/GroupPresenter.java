/*
 * Shows the groups the current user belongs to and opens a group's chat when its row is tapped.
 * init must run first to create the adapter and click handler; getMyGroupList then waits for the
 * view's permission grant and loads the list. An empty result shows a no-groups placeholder. A
 * failure shows its message and, only when no rows are loaded yet, a network placeholder.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.GroupAdapter;
import com.valteren.newchat.bean.MyGroupBean;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IMyGroupModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.MyGroupModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IGroupView;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class GroupPresenter extends BasePresenterImpl<IGroupView> {

    private IMyGroupModel myGroupModel;
    private GroupAdapter mAdapter;

    public GroupPresenter(Context context) {
        super(context);
        myGroupModel = new MyGroupModelImpl(getContext());
    }

    public void init() {
        mAdapter = new GroupAdapter(R.layout.item_group, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The group id and name of the tapped row are passed to the chat screen.
                MyGroupBean bean = mAdapter.getItem(position);
                JumpActivityUtils.getInstance(mContext).jumpGroupChatActivity(bean.getGroupId(), bean.getGroupName());
            }
        });
    }

    public void getMyGroupList() {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                myGroupModel.getMyGroupList(new OnResponseListener<List<MyGroupBean>>() {
                    @Override
                    public void onSuccess(List<MyGroupBean> bean) {
                        // A null or empty response only sets the placeholder; rows already in the
                        // adapter are not cleared by this branch.
                        if (bean == null || bean.size() == 0) {
                            mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_group, R.string.text_empty_group));
                        } else {
                            // Non-empty results replace the whole list.
                            mAdapter.setNewData(bean);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        // The callback may arrive after the screen has gone, so nothing touches
                        // the view unless it is still attached.
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                            // A failed refresh keeps the rows already shown. The network
                            // placeholder goes in only when the adapter holds nothing, for example
                            // on the first load.
                            if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_wifi,
                                        R.string.text_empty_network, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }));
                            }
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }
}
