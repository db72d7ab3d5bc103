/*
 * Runs the report screen. init lists the fixed report reasons from a string-array resource and
 * turns item taps into a single choice, and report() sends the chosen reason along with the moment
 * and reported-user ids from the view. The choice is kept in two places that must agree:
 * old_position holds the selected index, or -1 for none, and each row's tick ImageView holds its
 * selected flag. After a successful report, the success screen opens and this one closes.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.WhistleBlowingAdapter;
import com.valteren.newchat.model.IWhistleBlowingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.WhistleBlowingModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IWhistleBlowingView;

import java.util.Arrays;

public class WhistleBlowingPresenter extends BasePresenterImpl<IWhistleBlowingView> {

    private WhistleBlowingAdapter mAdapter;
    /**
     * Index of the selected reason, or -1 when none is selected; report() refuses to send while it
     * is -1.
     */
    private int old_position;
    /**
     * Source tag sent with every report; it stays "Default" here.
     */
    private String complainFrom;
    private IWhistleBlowingModel whistleBlowingModel;


    public WhistleBlowingPresenter(Context context) {
        super(context);
        old_position = -1;
        complainFrom = "Default";
        this.whistleBlowingModel = new WhistleBlowingModelImpl(getContext());
    }

    public void init() {
        mAdapter = new WhistleBlowingAdapter(R.layout.item_whistle_blowing, Arrays.asList(getContext().getResources().getStringArray(R.array.whistle_blowing)));
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Trace: with nothing selected, tapping row 2 ticks it and old_position becomes 2.
                // Tapping row 5 then unticks 2 and ticks 5. Tapping 5 again clears its tick and
                // resets old_position to -1.
                if (old_position != -1 && old_position != position) {
                    setCheckStatus(old_position, false);
                    setCheckStatus(position, true);
                } else if (old_position == position) {
                    setCheckStatus(position, !isCheckStatus(position));
                    if (!isCheckStatus(position)) {
                        old_position = -1;
                        return;
                    }
                } else {
                    setCheckStatus(position, true);
                }
                old_position = position;
            }
        });
    }

    //设置选择框的状态
    private void setCheckStatus(int position, boolean flag) {
        // The row's selected flag also serves as the stored state that isCheckStatus reads back.
        ImageView checkBox = (ImageView) mAdapter.getViewByPosition(getView().getListView(), position, R.id.iv_choice);
        if (flag)
            checkBox.setImageResource(R.mipmap.icon_tick2);
        else
            checkBox.setImageResource(0);
        checkBox.setSelected(flag);
    }

    //判断Item位置的选择框是否为select状态
    private boolean isCheckStatus(int position) {
        ImageView checkBox = (ImageView) mAdapter.getViewByPosition(getView().getListView(), position, R.id.iv_choice);
        return checkBox.isSelected();
    }

    public void report() {
        if (-1 == old_position) {
            getView().showFailing("选择一个举报内容");
            return;
        }
        // The reason sent is the adapter item at the selected index, the same string shown in that
        // row.
        whistleBlowingModel.report(getView().getMomentId(), getView().getReUserId(), getView().getReUserName(), mAdapter.getItem(old_position), complainFrom, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Opens the success screen before closing this one.
                jumpWhistleBlowingSuccessActivity();
                finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    private void jumpWhistleBlowingSuccessActivity() {
        getView().jumpWhistleBlowingSuccessActivity();
    }

    /**
     * 返回
     */
    public void finishActivity() {
        getView().finishActivity();
    }


}
