/*
 * Shows and toggles the sound, vibration and detail options for new messages, and shows the
 * quiet-hours range. The local values come from the first row of the helper's history query, which
 * getSettings creates on demand. Preferences hold the quiet-hours flag and times. initData shows
 * the local values at once, then overwrites them with the server's and shows them again. Each
 * toggle writes the inverted value locally, sends it, and updates its switch.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.UserSeacherAndNoticeBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserSeacherAndNoticeHelper;
import com.valteren.newchat.model.INewMsgNotifyModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.NewMsgNotifyModelImpl;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.view.INewMsgNotifyView;

import java.util.List;

/**
 * Message notification settings. Voice, vibration and detail live in the user's settings row,
 * which MyNotification reads; each change is also sent to the server. Quiet hours are kept by
 * NightNoDisturbingActivity.
 */
public class NewMsgNotifyPresenter extends BasePresenterImpl<INewMsgNotifyView> {

    private INewMsgNotifyModel notifyModel;
    private UserSeacherAndNoticeHelper noticeHelper;

    public NewMsgNotifyPresenter(Context context) {
        super(context);
        notifyModel = new NewMsgNotifyModelImpl(getContext());
        noticeHelper = UserSeacherAndNoticeHelper.getInstance(getContext());
    }

    /**
     * Without a settings row every option is on, as MyNotification behaves then. The account's
     * settings on the server then replace the row and the quiet hours.
     */
    public void initData() {
        showSettings();
        // On failure the locally stored values stay on screen.
        notifyModel.getNoticeSettings(new OnResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject st) {
                // With fastjson, a missing key reads as false, so an absent field switches that
                // option off.
                noticeHelper.updatenoticeVoice(st.getBooleanValue("voiceStatus"));
                noticeHelper.updateshock(st.getBooleanValue("vibratorStatus"));
                noticeHelper.updateShowdetail(st.getBooleanValue("showDetailStatus"));
                SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(getContext());
                preferencesUtils.put("night_disturbing", st.getBooleanValue("nightStatus"));
                preferencesUtils.put("start_time", st.getString("startTime"));
                preferencesUtils.put("stop_time", st.getString("endTime"));
                // Shown again so the switches and the quiet-hours text reflect the values just
                // stored.
                showSettings();
            }

            @Override
            public void onFailed(String error, String code) {
            }
        });
    }

    private void showSettings() {
        UserSeacherAndNoticeBean bean = getSettings();
        getView().setVoiceCheck(bean.isIsvoice());
        getView().setShockcCheck(bean.isIsshock());
        getView().setShowDetailCheck(bean.isIsshowdetail());
        setNightTime();
    }

    public void setNightTime() {
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(getContext());
        // The stored value comes back as Object and needs the cast; an unset flag counts as off.
        if ((boolean) preferencesUtils.get("night_disturbing", false)) {
            // Missing times fall back to the defaults, so an enabled flag with no stored times
            // shows 22:00-06:00.
            getView().setNightDisturbind(preferencesUtils.get("start_time", "22:00") + "-" + preferencesUtils.get("stop_time", "06:00"));
        } else {
            getView().setNightDisturbind(getString(R.string.text_not_open));
        }
    }

    public void setNotifyVoice() {
        // Each toggle reads the current row and inverts it: sound on becomes false, is stored and
        // sent, and the switch turns off.
        boolean isvoice = !getSettings().isIsvoice();
        noticeHelper.updatenoticeVoice(isvoice);
        // The call takes no callback, so the switch follows the local value at once.
        notifyModel.setVoiceStatus(isvoice);
        getView().setVoiceCheck(isvoice);
    }

    public void setNotifyShock() {
        boolean isshock = !getSettings().isIsshock();
        noticeHelper.updateshock(isshock);
        notifyModel.setVibratorStatus(isshock);
        getView().setShockcCheck(isshock);
    }

    public void setNotifyDetail() {
        boolean isshowdetail = !getSettings().isIsshowdetail();
        noticeHelper.updateShowdetail(isshowdetail);
        notifyModel.setShowDetails(isshowdetail);
        getView().setShowDetailCheck(isshowdetail);
    }

    public void jumpNightNoDisturbingActivity() {
        getView().jumpNightNoDisturbingActivity();
    }

    /**
     * The user's settings row, created with everything on when it does not exist yet. It is also
     * the search-history row, so the history starts empty.
     */
    private UserSeacherAndNoticeBean getSettings() {
        // Only the first row is used.
        List<UserSeacherAndNoticeBean> items = noticeHelper.findSeacherHistory();
        if (items.size() > 0) {
            return items.get(0);
        }
        // Keyed by the user's itcode, with an empty history and all three options on.
        UserSeacherAndNoticeBean bean = new UserSeacherAndNoticeBean(Constants.getUserInfo("itcode", getContext()), "", true, true, true);
        bean.save();
        return bean;
    }
}
