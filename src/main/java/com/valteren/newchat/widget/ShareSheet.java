/*
 * Shows a bottom-anchored dialog with a one-row grid of five share targets and reports the tapped
 * entry to a listener. The constructor builds the item list from two parallel resource arrays,
 * then wraps it in an adapter and RecyclerView, then loads the animations. That order matters: the
 * adapter takes the list, and dismiss needs both the root view and the exit animation. Every close
 * path (item tap, cancel, direct dismiss) plays the exit animation first, and the window is
 * removed only when that animation ends.
 */
package com.valteren.newchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ShareAdapter;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareSheet extends Dialog
{
    private Context mContext;

    private Animation mShowAnim;
    private Animation mDismissAnim;

    private View mRootView;
    private List<ImageBean> mItems;

    private RecyclerView mMenuItems;
    private MenuListener mMenuListener;
    private ShareAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Icons are matched index for index with strId. Both arrays must keep the same length, because
     * initData loops over resId.length and reads strId at each index.
     */
    private int resId[] = new int[]{
            R.mipmap.icon_share_wechat,
            R.mipmap.icon_share_friend_circle,
            R.mipmap.icon_share_qq,
            R.mipmap.icon_share_space,
            R.mipmap.icon_share_more
    };

    private int strId[] = new int[]{
            R.string.text_wechat,
            R.string.text_wechat_friend_circle,
            R.string.text_qq,
            R.string.text_qq_space,
            R.string.text_more
    };

    /**
     * mContext is assigned before anything else because initData reads string resources through
     * it.
     */
    public ShareSheet(Context context)
    {
        super(context, R.style.ActionSheetDialog);
        this.mContext = context;

        this.getWindow().setGravity(Gravity.BOTTOM);

        initData();
        initView(context);
        initAnim(context);
    }

    private void initData() {
        mItems = new ArrayList<>();
        for (int i = 0; i < resId.length; i++) {
            ImageBean item = new ImageBean();
            item.setResId(resId[i]);
            item.setName(mContext.getResources().getString(strId[i]));
            mItems.add(item);
        }
    }

    private void initView(Context context)
    {
        mRootView = View.inflate(context, R.layout.dialog_share, null);
        mMenuItems = mRootView.findViewById(R.id.rv_list);
        mAdapter = new ShareAdapter(R.layout.item_dialog_share,mItems);
        // Five columns match the five entries, so every target sits in one row.
        layoutManager = new GridLayoutManager(mContext, 5);
        mMenuItems.setLayoutManager(layoutManager);
        mMenuItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener gets the adapter position and its label. For example, tapping the
                // third cell gives position 2 with the text of strId[2].
                if (mMenuListener != null) {
                    mMenuListener.onItemSelected(position,
                            mAdapter.getItem(position).getName());
                }
                // This calls the overridden dismiss, so the sheet closes through the exit
                // animation whether or not a listener is set.
                dismiss();
            }
        });

        setContentView(mRootView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = DisplayUtil.getScreenWidth(mContext);
        // The window width is the screen width minus the width_dp_30 dimension in pixels. With a
        // 1080 px screen and a dimension that resolves to 90 px, the dialog is 990 px wide.
        lp.width = (int)(width - mContext.getResources().getDimension(R.dimen.width_dp_30));

        dialogWindow.setAttributes(lp);

        // Routes cancellation through the overridden dismiss as well, so it also animates out.
        this.setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                ShareSheet.this.dismiss();
            }
        });
    }

    private void initAnim(Context context)
    {
        mShowAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim);
        mDismissAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
        mDismissAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The dialog is actually removed only here, through Dialog.dismiss, once the exit
                // animation has completed.
                ShareSheet.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    @Override
    public void show()
    {
        // The grid is refreshed before the window is shown, and the enter animation starts on the
        // root view after super.show.
        mAdapter.notifyDataSetChanged();
        super.show();
        mRootView.startAnimation(mShowAnim);
    }

    /**
     * Starts the exit animation instead of closing at once; the animation listener set in initAnim
     * finishes the dismissal.
     */
    @Override
    public void dismiss()
    {
        mRootView.startAnimation(mDismissAnim);
    }

    public MenuListener getMenuListener()
    {
        return this.mMenuListener;
    }

    /**
     * Returns this so the listener can be chained, e.g. new
     * ShareSheet(ctx).setMenuListener(l).show().
     */
    public ShareSheet setMenuListener(MenuListener menuListener)
    {
        this.mMenuListener = menuListener;
        return this;
    }

    public interface MenuListener
    {
        void onItemSelected(int position, String name);
    }

}
