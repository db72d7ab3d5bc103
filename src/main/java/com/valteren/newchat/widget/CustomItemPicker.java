/*
 * Bottom-anchored single-column picker dialog that lets the user choose one string from a list and
 * reports it through ResultHandler. The constructor builds the dialog and wires the buttons. show
 * then loads the list, selects item 0, attaches the scroll listener and applies the requested
 * selection, in that order. The chosen value lives in mProvince, is updated by the PickerView
 * listener, and is passed to handle when select is pressed. A null list leaves canAccess false, so
 * show, setIsLoop and setSelectedAddress do nothing.
 */
package com.valteren.newchat.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valteren.newchat.R;

import java.util.ArrayList;

/**
 * 竖向选择器工具类
 */

public class CustomItemPicker {
    /**
     * Receives the current value, which is either a list entry or the full preselected string set
     * in show.
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Set only when the constructor got a non-null list; it guards the public methods because the
     * dialog and views exist only in that case.
     */
    private boolean canAccess = false;
    private Context context;
    private ResultHandler handler;
    private Dialog datePickerDialog;
    private PickerView pv_province;
    private TextView tv_cancle;
    private TextView tv_select;

    /**
     * Stored by reference, so the caller's later changes to the list appear on the next show.
     */
    private ArrayList<String> mProvinces;
    private String mProvince;
    private int mProvice_position;
    private String mCity;
    private int mCitys_position;
    private String mDistrict;
    private int mDistrict_position;

    //region 时间常量
    private static final int MAX_MONTH = 12;// 最大月份

    private static final int MIN_MINUTE = 0;// 最小分钟
    private static final int MAX_MINUTE = 59;// 最大分钟

    private static final int MIN_HOUR = 0;// 最小小时
    private static final int MAX_HOUR = 23;// 最大小时

    /**
     * With a null list this returns early, leaving context, handler and all views null.
     */
    public CustomItemPicker(Context context, ResultHandler handler, ArrayList<String> strings) {
        if (strings == null) {
            return;
        }
        canAccess = true;
        this.context = context;
        this.handler = handler;
        this.mProvinces = strings;
        this.mProvice_position = 0;
        this.mCitys_position = 0;
        this.mDistrict_position = 0;
        initDialog();
        initView();
    }

    private void initDialog() {
        // The null check keeps one Dialog per picker; setCancelable(false) means only the two
        // buttons close it.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCancelable(false);

            // requestWindowFeature has to come before setContentView, or the platform throws.
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_item_picker);
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the window to the full display width in pixels, so the bottom-gravity
            // sheet spans edge to edge.
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
    }

    private void initView() {
        pv_province = datePickerDialog.findViewById(R.id.pv_province);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = datePickerDialog.findViewById(R.id.tv_select);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the handler.
                datePickerDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports mProvince. This is the listed string passed to show() until the user scrolls,
                // so an unscrolled pick returns it whole, including any "-" parts.
                handler.handle(String.format("%s", mProvince));
                datePickerDialog.dismiss();
            }
        });
    }

    private void initAddress() {
        loadComponent();
    }

    /**
     * Resets the wheel to the first entry and seeds mProvince with it, so pressing select without
     * scrolling reports item 0; an empty list makes get(0) throw here.
     */
    private void loadComponent() {
        pv_province.setData(mProvinces);
        pv_province.setSelected(0);
        mProvince = mProvinces.get(0);
        executeScroll();
    }

    /**
     * Every scroll replaces mProvince with the shown text, which also drops any full preselected
     * string that show stored.
     */
    private void addListener() {
        pv_province.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                mProvince = text;
                mProvice_position = position;
                mCitys_position = 0;
                mDistrict_position = 0;
            }
        });
    }

    private void executeAnimator(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(200).start();
    }

    /**
     * Scrolling is disabled for a list of zero or one entries and enabled for two or more.
     */
    private void executeScroll() {
        pv_province.setCanScroll(mProvinces.size() > 1);
    }

    /**
     * Order matters: reset to item 0, attach the listener, then select the given value. After
     * that, mProvince is overwritten with the full string when its first part is in the list.
     */
    public void show(String selectedAddress) {
        if (!canAccess) {
            return;
        }
        canAccess = true;
        initAddress();
        addListener();
        setSelectedAddress(selectedAddress);
        // For example, with the list ["A","B"] and the argument "A-x", the first part "A" is
        // found, so mProvince becomes "A-x" while the wheel shows "A".
        if (!TextUtils.isEmpty(selectedAddress) && mProvinces.contains(selectedAddress.split("-")[0])) {
            mProvince = selectedAddress;
        }
        datePickerDialog.show();
    }

    /**
     * Loop mode is passed straight to the wheel and is ignored when the list was null.
     */
    public void setIsLoop(boolean isloop) {
        if (!canAccess) {
            return;
        }

        pv_province.setIsLoop(isloop);

    }

    /**
     * Only the text before the first "-" positions the wheel, so "B-City" selects "B"; null or
     * empty input leaves the current selection alone.
     */
    public void setSelectedAddress(String selectedAddress) {
        if (TextUtils.isEmpty(selectedAddress) || !canAccess) {
            return;
        }
        String[] split = selectedAddress.split("-");
        mProvice_position = pv_province.setSelected(split[0]);

        executeScroll();
    }
}
