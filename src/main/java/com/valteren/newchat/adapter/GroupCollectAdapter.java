/*
 * Binds group favourite entries: owner, creation time, number of collected items, optional memo,
 * like count and state, and owner avatar. Like and delete taps go through the onClickEvent
 * callback installed with setOnClick, carrying the row's position at tap time. The collected items
 * are shown in a nested vertical RecyclerView backed by GroupCollectDetailAdapter.
 */
package com.valteren.newchat.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.GroupCollectBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class GroupCollectAdapter extends BaseQuickAdapter<GroupCollectBean, BaseViewHolder> {
    /**
     * Null until setOnClick is called; taps are ignored while it is null.
     */
    private onClickEvent clickEvent;

    public void setOnClick(onClickEvent clickListener) {
        this.clickEvent = clickListener;
    }

    public GroupCollectAdapter(int layoutResId, List<GroupCollectBean> data) {
        super(layoutResId, data);
    }

    private LinearLayoutManager layoutManager;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupCollectBean item) {
        helper.setText(R.id.tv_owner_name, item.getOwerName());
        helper.setText(R.id.tv_create_date, TimeUtils.getHourAndMin(item.getCreateOn()));
        // A null content list counts as 0 items, matching the branch below that clears the nested
        // list.
        helper.setText(R.id.tv_collect_count, (item.getContent() == null ? 0 : item.getContent().size()) + "");
        // setGone(true) makes the memo visible, so it shows only when the memo is non-empty and is
        // GONE otherwise.
        if (!TextUtils.isEmpty(item.getMemo())) {
            helper.setGone(R.id.tv_collect_memo, true);
            helper.setText(R.id.tv_collect_memo, item.getMemo());
        } else
            helper.setGone(R.id.tv_collect_memo, false);
        helper.setText(R.id.tv_like_count, item.getLike_count() + "");
        // Each branch passes the same resource as image and placeholder and only picks the liked
        // or unliked icon.
        if (item.isIs_like()) {
            LoadImage.display(mContext, R.mipmap.dynamic_02_zan, R.mipmap.dynamic_02_zan, (ImageView) helper.getView(R.id.iv_collect_like));
        } else {
            LoadImage.display(mContext, R.mipmap.group_favorite_like, R.mipmap.group_favorite_like, (ImageView) helper.getView(R.id.iv_collect_like));
        }
        LoadImage.displayCircle(mContext, item.getFace(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_owner));
        // Listeners are set again on every bind and read getLayoutPosition when tapped, so a
        // recycled row reports its current position. The like flag is read from the bean at tap
        // time.
        helper.getView(R.id.ll_collect_like).setOnClickListener(view -> {
            if (clickEvent != null)
                clickEvent.onClickLike(helper.getLayoutPosition(), item.isIs_like());
        });
        helper.getView(R.id.ll_collect_delete).setOnClickListener(view -> {
            if (clickEvent != null)
                clickEvent.onClickDelete(helper.getLayoutPosition());
        });
        // A new layout manager and detail adapter are built on each bind. With no content the
        // adapter is set to null, so a recycled row does not keep the previous entry's items.
        if (item.getContent() != null && item.getContent().size() > 0) {
            RecyclerView rv_list = helper.getView(R.id.rv_list);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_list.setLayoutManager(layoutManager);
            GroupCollectDetailAdapter adapter = new GroupCollectDetailAdapter(item.getContent());
            rv_list.setAdapter(adapter);
        } else {
            ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(null);
        }
    }

    /**
     * Implemented by the host screen; positions are layout positions in this outer list.
     */
    public interface onClickEvent {
        void onClickLike(int position, boolean isLike);

        void onClickDelete(int position);
    }
}
