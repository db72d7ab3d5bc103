/*
 * Shows a paged list of alumni, ten per request, with an extra first row that leads to the
 * classmates screen. Page 1 replaces the list and puts that row at the top. Later pages are added
 * when the adapter asks for more, and page is rolled back if such a request fails. A tap on the
 * extra row opens the classmates screen; a tap on any other row opens that person's detail screen
 * by id.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.SchoolMateAdapter;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.model.IChooseSameClassModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SameClassModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ISchoolMateView;

import java.util.ArrayList;
import java.util.List;

public class SchoolMatePresenter extends BasePresenterImpl<ISchoolMateView>{

    private IChooseSameClassModel sameClassModel;
    private BaseQuickAdapter mAdapter;
    private final String  type = "alumni";

    private int page = 1;

    public SchoolMatePresenter(Context context) {
        super(context);
        sameClassModel = new SameClassModelImpl(getContext());
    }

    public void init(){
        mAdapter = new SchoolMateAdapter(R.layout.item_school_mate, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; the failure handler lowers it again so the
                // same page is tried on the next scroll.
                page ++;
                getSchoolMateList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMateBean bean = (ClassMateBean) mAdapter.getItem(position);
                // The extra row is recognised by its display name, the same string setData gives
                // it, so a real entry with that exact name would also open the classmates screen.
                if(bean.getName().equals(getContext().getResources().getString(R.string.text_class_mate))){
                    JumpActivityUtils.getInstance(getContext()).jumpClassMateActivity();
                } else {
                    JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(bean.getId());
                }

            }
        });
        getSchoolMateList();
    }

    public void getSchoolMateList(){
        sameClassModel.getClassMate(page, 10, new OnResponseListener<List<ClassMateBean>>() {
            @Override
            public void onSuccess(List<ClassMateBean> bean) {
                setData(page == 1, bean, false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // On page 1 only the error message is shown; the adapter is not told to end
                // loading.
                if(page != 1){
                    page --;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<ClassMateBean> data, boolean isNetwork) {
        // size is taken before the extra row is inserted, so an empty first page still shows the
        // empty state even though the list contains that one row.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {

            ClassMateBean bean = new ClassMateBean();
            bean.setName(getContext().getResources().getString(R.string.text_class_mate));
            if (data == null) {
                data = new ArrayList<>();
            }
            // Inserts into the list object received from the model rather than into a copy.
            data.add(0, bean);

            mAdapter.setNewData(data);
            if (size == 0) {
                getView().setEmptyVisible(true, isNetwork);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A short page means there is nothing more to load. Example: page 1 returns 7 rows, so
        // loadMoreEnd is called; 10 rows calls loadMoreComplete, and the next scroll requests page
        // 2.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    void jumpPeopleDetailActivity(String userId) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id under the key friendId.
        bundle.putString("friendId", userId);
        getView().jumpPeopleDetailActivity(bundle);
    }

    void jumpClassMateActivity(){
        getView().jumpClassMateActivity();
    }

}
