/*
 * Shows a bottom dialog with three linked PickerView wheels for province, city and district, and
 * passes the chosen names to a ResultHandler. The data arrives as nested lists: the cities of
 * province p are city.get(p), and the districts of city c in province p are
 * district.get(p).get(c). The position fields track the current wheel indexes, and the name fields
 * hold the text that the select button reports. Changing a higher wheel resets the wheels below it
 * to their first entry. show must be called to load the data and attach the listeners; if any list
 * was null, the instance stays inert and every public method returns at once.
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

public class CustomAddressPicker {
    private Context context;
    private Dialog datePickerDialog;
    private PickerView pv_province;
    private PickerView pv_city;
    private PickerView pv_district;
    private TextView tv_cancle, tv_select;

    private ResultHandler handler;
    private ArrayList<String> mProvinces;
    private ArrayList<ArrayList<String>> mCitys;
    private ArrayList<ArrayList<ArrayList<String>>> mDistricts;
    private String mProvince, mCity, mDistrict;
    private int mProvice_position, mCitys_position, mDistrict_position;
    /**
     * False only when the constructor received a null list; in that case no dialog or views are
     * created.
     */
    private boolean canAccess = false;

    private static final int MIN_HOUR = 00;
    private static final int MAX_HOUR = 23;
    private static final int MIN_MINUTE = 00;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_MONTH = 12;

    // 回调接口
    public interface ResultHandler {
        void handle(String province, String city, String district);
    }

    /**
     * The province list and the first entries of the nested lists must not be empty, because
     * loadComponent reads index 0 at each level. Any province or city picked later also needs
     * non-empty city and district lists.
     */
    public CustomAddressPicker(Context context, ResultHandler resultHandler, final ArrayList<String> province, final ArrayList<ArrayList<String>> city, final ArrayList<ArrayList<ArrayList<String>>> district) {
        if (province == null || city == null || district == null) return;
        canAccess = true;
        this.context = context;
        handler = resultHandler;
        mProvinces = province;
        mCitys = city;
        mDistricts = district;

        mProvice_position = 0;
        mCitys_position = 0;
        mDistrict_position = 0;
        initDialog();
        initView();
    }

    private void initDialog() {
        // Builds the dialog only once per instance. It cannot be cancelled with the back key, so
        // within this class it closes only through the cancel and select buttons.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCancelable(false);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_address_picker);

            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);

            WindowManager.LayoutParams lp = window.getAttributes();
            // The window width is set to the screen width in pixels, so the picker spans the
            // display.
            lp.width = outMetrics.widthPixels;
            window.setAttributes(lp);
        }
    }

    private void initView() {
        pv_province = (PickerView) datePickerDialog.findViewById(R.id.pv_province);
        pv_city = (PickerView) datePickerDialog.findViewById(R.id.pv_city);
        pv_district = (PickerView) datePickerDialog.findViewById(R.id.pv_district);
        tv_cancle = (TextView) datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) datePickerDialog.findViewById(R.id.tv_select);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the names currently held. Before any wheel moves, these are the first
                // entries set by loadComponent, or the preset address when one was applied.
                handler.handle(mProvince, mCity, mDistrict);
                datePickerDialog.dismiss();
            }
        });
    }

    private void initAddress() {
        //初始化省市区
        loadComponent();
    }

    private void loadComponent() {
        // Resets every wheel to index 0, so each show starts from the first province, its first
        // city and that city's first district.
        mProvice_position = 0;
        mCitys_position = 0;
        mDistrict_position = 0;
        pv_province.setData(mProvinces);
        pv_city.setData(mCitys.get(mProvice_position));
        pv_district.setData(mDistricts.get(mProvice_position).get(mCitys_position));
        pv_province.setSelected(0);
        pv_city.setSelected(0);
        pv_district.setSelected(0);
        mProvince = mProvinces.get(0);
        mCity = mCitys.get(mProvice_position).get(0);
        mDistrict = mDistricts.get(mProvice_position).get(mCitys_position).get(0);

        executeScroll();
    }

    private void addListener() {
        // Province changes reset the city and district positions to 0 before the lower wheels are
        // refilled; city changes reset only the district position.
        pv_province.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                mProvince = text;
                mProvice_position = position;
                mCitys_position = 0;
                mDistrict_position = 0;
                cityChange();
            }
        });

        pv_city.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                mCity = text;
                mCitys_position = position;
                mDistrict_position = 0;
                districtChange();
            }
        });

        pv_district.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                mDistrict_position = position;
                mDistrict = text;
            }
        });
    }

    /**
     * Refills the city wheel for the new province and selects its first city. The district wheel
     * is refilled 100 ms later through postDelayed, after the city wheel's 200 ms animation has
     * started.
     */
    private void cityChange() {
        pv_city.setData(mCitys.get(mProvice_position));
        pv_city.setSelected(0);
        mCity = mCitys.get(mProvice_position).get(0);
        executeAnimator(pv_city);

        pv_city.postDelayed(new Runnable() {
            @Override
            public void run() {
                districtChange();
            }
        }, 100);
    }

    /**
     * Reads the province and city positions set by the listeners. After a province change the city
     * position is 0, so the wheel shows the districts of that province's first city.
     */
    private void districtChange() {
        pv_district.setData(mDistricts.get(mProvice_position).get(mCitys_position));
        pv_district.setSelected(0);
        mDistrict = mDistricts.get(mProvice_position).get(mCitys_position).get(0);
        executeAnimator(pv_district);
    }

    private void executeAnimator(View view) {
        // Fades the view to transparent and scales it to 1.3 and back over 200 ms, marking a wheel
        // that was refilled.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0, 1.0f), PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));
        animator.setDuration(200).start();
    }

    private void executeScroll() {
        // A wheel can scroll only when it has more than one entry; with a single entry it stays
        // fixed.
        pv_province.setCanScroll(mProvinces.size() > 1);
        pv_city.setCanScroll(mCitys.get(mProvice_position).size() > 1);
        pv_district.setCanScroll(mDistricts.get(mProvice_position).get(mCitys_position).size() > 1);
    }

    public void show( String address
    ) {
        // Order matters: initAddress resets to the first entries, addListener attaches the wheel
        // callbacks, and then a non-empty preset overrides the selection before the dialog
        // appears.
        if (!canAccess) return;

        initAddress();
        addListener();
        setSelectedAddress(address);
        datePickerDialog.show();
    }

    /**
     * Applies to all three wheels and may be called before or after show.
     */
    public void setIsLoop(boolean isLoop) {
        if (!canAccess) return;

        pv_province.setIsLoop(isLoop);
        pv_city.setIsLoop(isLoop);
        pv_district.setIsLoop(isLoop);
    }

    public void setSelectedAddress(String address) {
        if (TextUtils.isEmpty(address))
            return;
        if (!canAccess) return;

        // Expects province, city and district joined by hyphens, so "A-B-C" gives A, B and C.
        // Fewer than three parts leaves the selection unchanged, and parts after the third are
        // ignored.
        String[] addressStr = address.split("-");
        if (addressStr.length < 3)
            return;

        // Uses the index returned by PickerView.setSelected for the given name. The name fields
        // are then read back from the lists at those indexes rather than taken from the string.
        mProvice_position = pv_province.setSelected(addressStr[0]);
        mProvince = mProvinces.get(mProvice_position);
        pv_city.setData(mCitys.get(mProvice_position));
        int city_position = pv_city.setSelected(addressStr[1]);
        mCitys_position = city_position;
        mCity = mCitys.get(mProvice_position).get(city_position);
        // The district list for the matched city is loaded before the district name is looked up
        // in it.
        pv_district.setData(mDistricts.get(mProvice_position).get(city_position));
        executeAnimator(pv_city);
        mDistrict_position = pv_district.setSelected(addressStr[2]);
        mDistrict = mDistricts.get(mProvice_position).get(city_position).get(mDistrict_position);
        executeAnimator(pv_district);
        executeScroll();
    }

}
