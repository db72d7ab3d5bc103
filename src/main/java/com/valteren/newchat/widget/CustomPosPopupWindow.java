/*
 * Menu popup shown near an anchor view, listing icon-and-title items added with addMenuItem in a
 * RecyclerView. showPopupWindow inflates fresh content that reuses the single adapter and attaches
 * a click handler. That handler reports the position and title to MenuListener and closes the
 * popup. The window is then positioned from the anchor with a shift to the left, and the activity
 * is dimmed until dismissal. The adapter picks a single, top, middle or bottom background from
 * each row's position.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.MenuBean;
import com.valteren.newchat.utils.DisplayUtil;

/**
 * 自定义pop 可指定位置显示
 */

public class CustomPosPopupWindow {
    /**
     * The adapter is created once, so items added with addMenuItem persist
     * across shows.
     */
    private Activity mContext;
    /**
     * Reassigned on every show; the item click handler dismisses whichever window was created
     * last.
     */
    private PopupWindow mPopupWindow;
    private MenuListener mMenuListener;
    /**
     * A new manager is made on each show, since one LayoutManager cannot be attached to two
     * RecyclerViews.
     */
    private RecyclerView.LayoutManager layoutManager;
    private CustomPosPopupWindow.MyAdapter mAdapter;

    public CustomPosPopupWindow(Activity context) {
        this.mContext = context;
        init();
    }

    /**
     * Creates the adapter up front so addMenuItem works before the first show.
     */
    private void init() {
        mAdapter = new MyAdapter(R.layout.item_custom_pos_popup);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    private View getPopupWindowContentView() {
        int xmlId = R.layout.popup_content_layout;
        View contentView = LayoutInflater.from(mContext).inflate(xmlId, null);
        RecyclerView rv_list = contentView.findViewById(R.id.rv_list);
        rv_list.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (mMenuListener != null) {
                    mMenuListener.onItemSelected(position, mAdapter.getItem(position).getName());
                    mPopupWindow.dismiss();
                }
            }
        });
        return contentView;
    }

    /******
     * 展示PopupWindow
     */
    public void showPopupWindow(View anchorView) {
        View contentView = getPopupWindowContentView();
        // Full width and wrap-content height; the final true makes the window focusable.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸
        mPopupWindow.setOutsideTouchable(true);
        Drawable drawable = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(drawable);
        // 关闭时恢复窗口透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtil.setWindowAlpha(mContext, 1f);
            }
        });

        // 按锚点计算显示位置，并向左偏移20
        int[] loc_int = DisplayUtil.calculatePopWindowPos(anchorView, contentView);
        // With TOP|START gravity the values act as window offsets, so a computed x of 300 becomes
        // 280.
        loc_int[0] = loc_int[0] - 20;
        DisplayUtil.setWindowAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, loc_int[0], loc_int[1]);

    }

    /**
     * Appends to the adapter's data, so the order of calls is the menu order; returns this for
     * chaining.
     */
    public CustomPosPopupWindow addMenuItem(int icon, String name) {
        mAdapter.addData(new MenuBean(icon, name));
        return this;
    }

    public MenuListener getMenuListener() {
        return mMenuListener;
    }

    public CustomPosPopupWindow setMenuListener(MenuListener menuListener) {
        this.mMenuListener = menuListener;
        return this;
    }

    public interface MenuListener {
        void onItemSelected(int index, String title);
    }

    class MyAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            // A one-item list gets the single shape; otherwise the first row gets top, the last
            // gets bottom and the rest get middle, so three items become top, middle, bottom.
            if (mData.size() == 1) {
                helper.setBackgroundRes(R.id.ll_bg, R.drawable.menu_item_single);
            } else if (helper.getLayoutPosition() == 0) {
                helper.setBackgroundRes(R.id.ll_bg, R.drawable.menu_item_top);
            } else if (helper.getLayoutPosition() == mData.size() - 1) {
                helper.setBackgroundRes(R.id.ll_bg, R.drawable.menu_item_bottom);
            } else {
                helper.setBackgroundRes(R.id.ll_bg, R.drawable.menu_item_middle);
            }
            helper.setImageResource(R.id.iv_icon, item.getImageResId());
            helper.setText(R.id.tv_title, item.getName());
        }
    }
}
