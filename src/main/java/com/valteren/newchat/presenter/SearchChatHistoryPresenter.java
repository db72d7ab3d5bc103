/*
 * Searches the messages of the view's current room for a text and shows the results in a vertical
 * list; each new result replaces the previous one.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.SearchChatHistoryAdapter;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.model.ISearchChatHistoryModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SearchChatHistoryModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ISearchChatHistoryView;

import java.util.List;

public class SearchChatHistoryPresenter extends BasePresenterImpl<ISearchChatHistoryView>{

    /**
     * Field initializers run after super(context) returns, so getContext() is called after the
     * base constructor has received the context.
     */
    private ISearchChatHistoryModel chatHistoryModel = new SearchChatHistoryModelImpl(getContext());
    private SearchChatHistoryAdapter mAdapter;

    public SearchChatHistoryPresenter(Context context) {
        super(context);
    }

    public void init(){
        mAdapter = new SearchChatHistoryAdapter(R.layout.item_search_chat_history, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
    }

    public void searchHistory(String txt){
        // A failed search leaves the list showing whatever it held before.
        chatHistoryModel.searchHistory(getView().getRoomId(), txt, new OnResponseListener<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> bean) {
                setData(bean);
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }

    public void setData(List<MessageBean> bean){
        mAdapter.setNewData(bean);
    }
}
