package com.valteren.newchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择器: bottom dialog with year / month / day / hour / minute wheels, limited to the
 * range given as "yyyy-MM-dd HH:mm" strings. The pick is handed back as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final int[] LOW = {0, 1, 1, 0, 0};
    private final Context context;
    private final ResultHandler handler;
    /** Field values (year, month 1-12, day, hour, minute) of the range ends and of the pick. */
    private final int[] start = new int[5], end = new int[5], sel = new int[5];
    private final PickerView[] pickers = new PickerView[5];
    private Calendar startTime, endTime;
    private Dialog dialog;
    /** Stays false when the range cannot be parsed or is empty; the picker then never shows. */
    private boolean canAccess = false;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        startTime = parse(startDate);
        endTime = parse(endDate);
        if (startTime == null || endTime == null || !startTime.before(endTime)) return;
        canAccess = true;
        fields(startTime, start);
        fields(endTime, end);
        initDialog();
    }

    private static Calendar parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
                return c;
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return null;
    }

    private static void fields(Calendar c, int[] f) {
        f[0] = c.get(Calendar.YEAR);
        f[1] = c.get(Calendar.MONTH) + 1;
        f[2] = c.get(Calendar.DAY_OF_MONTH);
        f[3] = c.get(Calendar.HOUR_OF_DAY);
        f[4] = c.get(Calendar.MINUTE);
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.time_dialog);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_custom_date_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);

        int[] ids = {R.id.pv_year, R.id.pv_month, R.id.pv_day, R.id.pv_hour, R.id.pv_minute};
        for (int i = 0; i < 5; i++) {
            final int field = i;
            pickers[i] = dialog.findViewById(ids[i]);
            pickers[i].setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int position) {
                    sel[field] = Integer.parseInt(text);
                    refresh(field + 1);
                }
            });
        }
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", sel[0], sel[1], sel[2], sel[3], sel[4]));
                dialog.dismiss();
            }
        });
    }

    /**
     * Refills the wheels from field `from` on: each one spans its full range, narrowed to the
     * range ends while every earlier field sits on that end, e.g. only the months up to the end
     * month in the end year. A pick outside the new span is clamped into it.
     */
    private void refresh(int from) {
        for (int i = from; i < 5; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= sel[j] == start[j];
                atEnd &= sel[j] == end[j];
            }
            int min = atStart ? start[i] : LOW[i];
            int max = atEnd ? end[i] : high(i);
            sel[i] = Math.max(min, Math.min(max, sel[i]));
            ArrayList<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(String.format(Locale.CHINA, i == 0 ? "%d" : "%02d", v));
            }
            pickers[i].setData(items);
            pickers[i].setSelected(sel[i] - min);
            pickers[i].setCanScroll(max > min);
        }
    }

    private int high(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(sel[0], sel[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /**
     * Opens the dialog on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"); a time outside the
     * range opens on its nearer end, an unreadable one on the start.
     */
    public void show(String time) {
        if (!canAccess) return;
        Calendar c = parse(time);
        if (c == null || c.before(startTime)) {
            c = startTime;
        } else if (c.after(endTime)) {
            c = endTime;
        }
        fields(c, sel);
        refresh(0);
        dialog.show();
    }

    /**
     * Shows or hides the hour and minute wheels.
     */
    public void showSpecificTime(boolean show) {
        if (!canAccess) return;
        int visible = ViewUtils.getVisible(show);
        pickers[3].setVisibility(visible);
        pickers[4].setVisibility(visible);
        dialog.findViewById(R.id.tv_hour_unit).setVisibility(visible);
        dialog.findViewById(R.id.tv_minute_unit).setVisibility(visible);
    }

    public void setIsLoop(boolean isLoop) {
        if (!canAccess) return;
        for (PickerView picker : pickers) {
            picker.setIsLoop(isLoop);
        }
    }
}
