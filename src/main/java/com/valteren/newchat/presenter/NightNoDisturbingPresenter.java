/*
 * Presenter for the night do-not-disturb settings screen. It keeps three shared preferences: an
 * on/off flag, defaulting to false, and start and stop times stored as "HH:mm" strings, defaulting
 * to "22:00" and "06:00". It mirrors these values in the view and sends every change to the notify
 * model. `showTimePickerDialog` builds a 24-hour picker prefilled from the view, and confirming a
 * time saves it zero-padded.
 */
package com.valteren.newchat.presenter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.valteren.newchat.R;
import com.valteren.newchat.model.INewMsgNotifyModel;
import com.valteren.newchat.model.impl.NewMsgNotifyModelImpl;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.INightNoDisturbingView;

public class NightNoDisturbingPresenter extends BasePresenterImpl<INightNoDisturbingView>{
    private INewMsgNotifyModel notifyModel;
    /**
     * Ids passed to `showTimePickerDialog` to choose whether the start or the stop time is edited.
     */
    public final int START_TIME_DIALOG = 0;
    public final int STOP_TIME_DIALOG = 1;
    private SharedPreferencesUtils preferencesUtils;
    public NightNoDisturbingPresenter(Context context) {
        super(context);
        notifyModel = new NewMsgNotifyModelImpl(getContext());
        preferencesUtils = SharedPreferencesUtils.getInstance(getContext());
    }

    public void initData(){
        // Splitting at the colon gives hour and minute strings, for example "22:00" gives {"22",
        // "00"}; a stored value without a colon would leave only one element.
        String[] start_time =((String )preferencesUtils.get("start_time","22:00")).split(":");
        String[] stop_time = ((String)preferencesUtils.get("stop_time","06:00")).split(":");
        getView().setStartTime(start_time[0],start_time[1]);
        getView().setEndTime(stop_time[0],stop_time[1]);
        getView().setNigthNotify((boolean) preferencesUtils.get("night_disturbing",false));
    }

    /**
     * 设置是否开启夜间免打扰
     */
    public void setNigthNotify(){
        // Flips the stored flag, then updates the view and the model in that order.
        if ((boolean) preferencesUtils.get("night_disturbing",false)){//已开启
            preferencesUtils.put("night_disturbing",false);
            getView().setNigthNotify(false);
            notifyModel.setNightStatus(false);
            return;
        }
        // 未开启
        preferencesUtils.put("night_disturbing",true);
        getView().setNigthNotify(true);
        notifyModel.setNightStatus(true);
    }

    public Dialog showTimePickerDialog(final int id){
        int M = 0;
        int H = 0;
        // Any other id leaves the picker at 00:00, and its callback then changes nothing.
        if (id == START_TIME_DIALOG){
            H = getView().getStartTimeH();
            M = getView().getStartTimeM();
        }else if (STOP_TIME_DIALOG == id){
            H = getView().getEndTimeH();
            M = getView().getEndTimeM();
        }
        TimePickerDialog.OnTimeSetListener m_time = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // 获取到的时间
                String[] time = getTextForTime(hourOfDay,minute);
                // 开始时间
                if (id == START_TIME_DIALOG) {
                    getView().setStartTime(time[0],time[1]);
                    preferencesUtils.put("start_time",time[0] + ":" + time[1]);
                    notifyModel.setStartTime(time[0] + ":" + time[1]);
                }else if (STOP_TIME_DIALOG == id){
                    getView().setEndTime(time[0],time[1]);
                    preferencesUtils.put("stop_time",time[0] + ":" + time[1]);
                    notifyModel.setEndTime(time[0] + ":" + time[1]);
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), m_time, H, M, true);
        // The dialog itself handles both buttons, so only confirming delivers `onTimeSet`.
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.text_ensure), timePickerDialog);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.text_cancel), timePickerDialog);
        return timePickerDialog;
    }

    /**
     * Zero-pads both parts to two digits, for example 7 and 5 give {"07", "05"}, while 22 and 30
     * give {"22", "30"}.
     */
    protected String[] getTextForTime(int hourOfDay, int minute) {
        String[] time = new String[2];
        if (hourOfDay >= 10){
            time[0] = String.valueOf(hourOfDay);
        }else {
            time[0]="0" + String.valueOf(hourOfDay);
        }
        if (minute >= 10){
            time[1] = String.valueOf(minute);
        }else{
            time[1] = "0" + String.valueOf(minute);
        }
        return time;
    }
}
