/*
 * Runs a search screen that keeps the user's past searches as a single semicolon-joined string in
 * the first record of the local helper and shows them as tags in a flow layout. init builds the
 * adapter and loads the tags. Tapping a tag searches again. searchSomething records the value in
 * history, fills the search box, and asks the model for up to 10 results. The tag list shown on
 * screen is rebuilt only in getItems, not after each search. clearHistoryTag blanks the stored
 * string and switches the screen to its no-history state.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HistoryAdapter;
import com.valteren.newchat.bean.SearchBean;
import com.valteren.newchat.bean.UserSeacherAndNoticeBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserSeacherAndNoticeHelper;
import com.valteren.newchat.model.ISearchModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SearchModelImpl;
import com.valteren.newchat.view.ISearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchPresenter extends BasePresenterImpl<ISearchView> {
    private List<String> mItems;
    private HistoryAdapter mAdapter;

    private ISearchModel searchModel = new SearchModelImpl(getContext());

    private UserSeacherAndNoticeHelper userSeacherAndNoticeHelper = UserSeacherAndNoticeHelper.getInstance(getContext());

    public SearchPresenter(Context context) {
        super(context);
    }

    public void init() {
        mAdapter = new HistoryAdapter(R.layout.item_history_tag, null);
        getView().setAdapter(mAdapter, new FlowLayoutManager());
        getItems();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                searchSomething(mAdapter.getItem(position));
            }
        });
    }

    private void getItems() {
        mItems = new ArrayList<>();

        // With no record, the empty-history state is shown. With a record whose string is empty,
        // the list is left blank and the visibility flags are not changed here.
        if(userSeacherAndNoticeHelper.findSeacherHistory().size() == 0){
            getView().setNoHistoryVisible(true);
            getView().setListVisible(false);
            getView().setRlClearHistoryVisible(false);
        }else {
            String str = userSeacherAndNoticeHelper.findSeacherHistory().get(0).getSeacherhis();
            if(!TextUtils.isEmpty(str)) {
                // For example, a stored string a;b;c becomes three tags in that order, most recent
                // first.
                mItems.addAll(Arrays.asList(str.split(";")));
                getView().setNoHistoryVisible(false);
                getView().setListVisible(true);
                getView().setRlClearHistoryVisible(true);
            }
        }
        mAdapter.setNewData(mItems);
    }

    public void searchSomething(String value) {
        getView().showLoading();
        setSearchValue(value);
        getView().setSearchTxt(value);

        searchModel.searchSomething(value, 10, new OnResponseListener<SearchBean>() {
            @Override
            public void onSuccess(SearchBean bean) {
                getView().setSearchResult(bean);
                // The results are passed to the view before the attachment check; only hideLoading
                // is guarded.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                if(isViewAttached()) {
                    getView().hideLoading();
                    getView().showFailing(msg);
                }
            }
        });
    }

    /**
     * Blank or whitespace-only values are not recorded. value must not be null, because trim is
     * called on it first.
     */
    public void setSearchValue(String value){
        if(!TextUtils.isEmpty(value.trim())) {
            if (userSeacherAndNoticeHelper.findSeacherHistory().size() == 0) {
                // The first search creates the record with the value as the whole history string.
                UserSeacherAndNoticeBean bean = new UserSeacherAndNoticeBean(Constants.getUserInfo("itcode", getContext()), value, true, true, true);
                userSeacherAndNoticeHelper.save(bean);
            }else{
                String str = userSeacherAndNoticeHelper.findSeacherHistory().get(0).getSeacherhis();
                List<String> strarr = Arrays.asList(str.split(";"));
                boolean ischongfu = false;
                StringBuilder resultstr = new StringBuilder();
                String newStr;
                // Rebuilds the list with a repeated value moved to the front. Example: stored
                // b;a;c and value a gives b; then a;b; then a;b;c; and the trailing semicolon is
                // removed below, giving a;b;c.
                for(int i=0; i < strarr.size(); i++) {
                    String oldstr = strarr.get(i);
                    if(value.equals(oldstr)){
                        resultstr.insert(0, oldstr + ";");
                        ischongfu = true;
                    }else {
                        resultstr.append(oldstr + ";");
                    }
                }
                if(ischongfu){
                    newStr = resultstr.substring(0, resultstr.length()-1);
                    userSeacherAndNoticeHelper.updateSeacherhis(newStr);
                }else {
                    // A new value is put in front of the old string. Example: d with b;a;c gives
                    // d;b;a;c. After clearHistoryTag the old string is empty, so this gives d; and
                    // a later split still yields just d, because split drops trailing empty
                    // strings.
                    newStr = String.format("%s;%s", value, str);
                    userSeacherAndNoticeHelper.updateSeacherhis(newStr);
                }

            }
        }
    }

    public interface ISearchListener {
        void searchResult(String value);

        void setSearch(String value);
    }

    public void clearHistoryTag() {
        // The record is kept with an empty string rather than removed, so the next search goes
        // through the update branch of setSearchValue.
        userSeacherAndNoticeHelper.updateSeacherhis("");
        mItems.clear();
        mAdapter.setNewData(mItems);
        getView().setRlClearHistoryVisible(false);
        getView().setNoHistoryVisible(true);
        getView().setListVisible(false);
    }

}
