/*
 * Shows a bottom-anchored, full-width dialog that lists text menu items with a cancel button and
 * an optional title, and reports the tapped row to a MenuListener. Callers chain addMenuItem,
 * setTitle and setMenuListener, then call show, which refreshes the list and plays the enter
 * animation on the root view. The cancel button, a row tap and a dialog cancel all go through the
 * overridden dismiss. That dismiss plays the exit animation and removes the window only when the
 * animation ends. The isDismissing flag, shared between dismiss and the animation listener, keeps
 * repeated dismiss calls from restarting the exit animation.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valteren.newchat.R;

/**
 * 自定义ActionSheet Dialog
 */
public class ActionSheet extends Dialog {
    private Context mContext;

    private Button mCancel;

    private ListView mMenuItems;

    private TextView txt_title;

    private ArrayAdapter<SheetItem> mAdapter;

    private MenuListener mMenuListener;

    private View mRootView;

    /**
     * Set only by setTitle and never reset. setBackground reads it each time a row is drawn, and
     * show refreshes the list, so rows pick up a title that was set after the items were added.
     */
    private boolean showTitle = false;

    private Animation mShowAnim, mDismissAnim;
    /**
     * True from the start of the exit animation until it ends; while it is true, dismiss returns
     * at once.
     */
    private boolean isDismissing;

    /**
     * Builds the views and loads the animations once. The context must be an Activity, because
     * initView casts it to read the screen width.
     */
    public ActionSheet(Context context) {
        super(context, R.style.ActionSheetDialog);
        mContext = context;
        getWindow().setGravity(Gravity.BOTTOM);
        initView(context);
        initAnim(context);
    }

    private void initView(Context context) {
        mRootView = View.inflate(context, R.layout.layout_action_sheet_dialog, null);

        mCancel = (Button) mRootView.findViewById(R.id.btn_cancel);

        txt_title = (TextView) mRootView.findViewById(R.id.txt_title);

        mMenuItems = (ListView) mRootView.findViewById(R.id.rv_list);
        // Adapter over SheetItem rows that inflates item_menu_dialog itself rather than using the
        // default binding, so each row shows the item's name in that item's own color.
        mAdapter = new ArrayAdapter<SheetItem>(context, R.layout.item_menu_dialog) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                HolderView holderView = null;
                // Inflates a row only when there is no recycled view. A recycled row reuses the
                // holder stored in its tag, so every view passed back here must have been created
                // by this branch.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_dialog, null);
                    holderView = new HolderView();
                    holderView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(holderView);
                } else {
                    holderView= (HolderView) convertView.getTag();
                }
                holderView.tv_content.setText(getItem(position).name);
                // The enum constant holds a hex string, such as "#037BFF" for Blue, which
                // Color.parseColor turns into an ARGB int.
                holderView.tv_content.setTextColor(Color.parseColor(getItem(position).color.getName()));

                // The background is set on every bind, because a recycled view may come from a
                // different position.
                setBackground(position, convertView);
                return convertView;
            }

            // Picks the row shape from its position and showTitle. A single row gets the single
            // shape, or the middle shape under a title. Rows after the first get the middle
            // shape.
            private void setBackground(int position, View view) {
                int count = getCount();
                if (count == 1) {
                    if (showTitle) {
                        view.setBackgroundResource(R.drawable.menu_item_middle);
                    } else {
                        view.setBackgroundResource(R.drawable.menu_item_single);
                    }
                } else {
                    if (showTitle) {
                        if (position == 0) {
                            view.setBackgroundResource(R.drawable.menu_item_middle);
                        } else {
                            view.setBackgroundResource(R.drawable.menu_item_middle);
                        }
                    } else {
                        if (position == 0) {
                            view.setBackgroundResource(R.drawable.menu_item_top);
                        } else {
                            view.setBackgroundResource(R.drawable.menu_item_middle);
                        }
                    }
                }
            }
            class HolderView {
                private TextView tv_content;
            }
        };
        mMenuItems.setAdapter(mAdapter);
        setContentView(mRootView);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the exit animation plays.
                dismiss();
            }
        });
        mMenuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a row tap does nothing and the sheet stays open. With a
                // listener, it gets the zero-based row index and the item name before the exit
                // animation starts.
                if (mMenuListener != null) {
                    mMenuListener.onItemSelected(position, mAdapter.getItem(position).name);
                    dismiss();
                }
            }
        });

        // The cast throws ClassCastException for any context that is not an Activity. The window
        // width is then set to the full display width in pixels, so the sheet spans the screen.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.width = display.getWidth();
        getWindow().setAttributes(lParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Cancelling the dialog, for example with the back key, goes through the animated dismiss
        // instead of closing the window at once.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    /**
     * Shows the title view and sets showTitle, which switches row backgrounds to the middle shape.
     * Returns this for chaining.
     */
    public ActionSheet setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * 设置布局的颜色(含有四种颜色可选)
     */
    public enum SheetItemColor {
        /**
         * Each constant stores its color as a hex string. setName replaces that string for the
         * constant wherever the constant is used.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Green("#24C789"),Black("#666666");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 添加条目到Dialog当中
     * 并且设置字体颜色
     */
    public ActionSheet addMenuItem(String strItem, SheetItemColor color) {
        // Rows appear in insertion order, and duplicate names are kept as separate rows. Returns
        // this for chaining.
        mAdapter.add(new SheetItem(strItem, color));
        return this;
    }

    @Override
    public void show() {
        // Refreshes the rows before the window appears, so their backgrounds match the final item
        // count and showTitle.
        mAdapter.notifyDataSetChanged();
        super.show();
        // The enter animation runs on the content root, not the window, after the dialog is shown.
        mRootView.startAnimation(mShowAnim);
    }

    @Override
    public void dismiss() {
        // Ignores calls while the exit animation is already running, so a row tap followed by a
        // cancel does not restart it.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        mRootView.startAnimation(mDismissAnim);
    }

    /**
     * A menu entry that pairs display text with a color. It is a non-static inner class, so
     * creating one needs an ActionSheet instance.
     */
    public class SheetItem {
        String name;

        SheetItemColor color;


        public SheetItem(String name, SheetItemColor color) {
            this.name = name;
            this.color = color;
        }

    }

    /**
     * 定义ActionSheet条目选择的监听事件
     */
    public interface MenuListener {
        /**
         * which is the zero-based row index; itemName is the text of that row.
         */
        void onItemSelected(int which, String itemName);
    }

    public MenuListener getMenuListener() {
        return mMenuListener;
    }

    public ActionSheet setMenuListener(MenuListener menuListener) {
        mMenuListener = menuListener;
        return this;
    }

    /**
     * Called from the constructor after initView, so mRootView exists before any animation can
     * start.
     */
    private void initAnim(Context context) {
        mShowAnim = AnimationUtils.loadAnimation(context,R.anim.dialog_enter_anim);
        mDismissAnim = AnimationUtils.loadAnimation(context,R.anim.dialog_exit_anim);
        mDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the flag before the real dismiss, so the same sheet can be shown and
                // dismissed again.
                isDismissing = false;
                // Calls Dialog.dismiss directly, skipping the override, to remove the window.
                ActionSheet.super.dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
