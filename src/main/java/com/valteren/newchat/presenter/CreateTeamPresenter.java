/*
 * Drives the create-team screen. It fills two fixed option lists from string resources and opens
 * item, date and photo pickers whose results are written back into the view. It also cycles
 * through description templates fetched from the server. Submission has two steps: checkFileMD5
 * uploads the chosen photo through the chat model, and on success createTeam sends the view's
 * fields plus the returned image URLs to the team model. The photo path, template JSON and
 * template index are fields kept between calls, and init must run before selectObject or
 * selectCheck, since it builds their option lists.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONArray;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.ICreateTeamModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.CreateTeamModelImpl;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.ICreateTeamView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.CustomDatePicker;
import com.valteren.newchat.widget.CustomItemPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreateTeamPresenter extends BasePresenterImpl<ICreateTeamView> {

    private ICreateTeamModel createTeamModel;
    private IChatModel chatModel;
    /**
     * Options for the group-object picker; null until initList runs.
     */
    private ArrayList<String> objectList ;
    /**
     * Options for the check picker; null until initList runs.
     */
    private ArrayList<String> checkList ;
    /**
     * Position of the next template setDescribe will show; it wraps back to 0 after the last one.
     */
    private int index = 0;
    /**
     * Raw JSON array text from getDescribeTemplates; empty until that request succeeds, and
     * setDescribe does nothing while it is empty.
     */
    private String describeTemplates;
    /**
     * Local path of the picked photo, set by imageCallBack; checkFileMD5 refuses to upload while
     * it is empty.
     */
    private String filePath;
    public CreateTeamPresenter(Context context) {
        super(context);
        createTeamModel = new CreateTeamModelImpl(getContext());
        chatModel = new ChatModelImpl(getContext());
    }
    public void init(){
        initList();
    }
    private void initList(){
        objectList = new ArrayList<>();
        checkList = new ArrayList<>();
        checkList.add(getContext().getString(R.string.womaidan));
        checkList.add(getContext().getString(R.string.AA));
        checkList.add(getContext().getString(R.string.nanAA));
        objectList.add(getContext().getString(R.string.jinnvsheng));
        objectList.add(getContext().getString(R.string.renyi));
        objectList.add(getContext().getString(R.string.jinnansheng));
        // The template request starts here, so the first template appears in the view as soon as
        // the server answers.
        getContent();
    }
    public void selectObject(){
        CustomItemPicker customItemPicker=new CustomItemPicker(getContext(), new CustomItemPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                getView().setGroupObject(time);
            }
        },objectList);
        customItemPicker.setIsLoop(false);
        // Preselect the view's current value, or the first option when the field is still empty.
        if (TextUtils.isEmpty(getView().getObject())){
            customItemPicker.show(objectList.get(0));
        }else {
            customItemPicker.show(getView().getObject());
        }
    }
    public void selectCheck(){
        CustomItemPicker customItemPicker=new CustomItemPicker(getContext(), new CustomItemPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                getView().setGroupCheck(time);
            }
        },checkList);
        customItemPicker.setIsLoop(false);
        // Same preselection rule as selectObject, applied to the check list.
        String content = getView().getCheck();
        if (TextUtils.isEmpty(content)){
            customItemPicker.show(checkList.get(0));
        }else {
            customItemPicker.show(getView().getCheck());
        }
    }

    /**
     * Each call flips the view's boolean action-time flag.
     */
    public void selectActionTime(){
        boolean isAction = getView().getActionTime();
        getView().setActionTime(!isAction);
    }
    public void selectEntryDeadline(){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String time = format.format(new Date());
        Calendar calendar = Calendar.getInstance();
        // The picker range runs from 1900 up to a date four years ahead of now.
        calendar.add(Calendar.YEAR,4);
        CustomDatePicker customDatePicker=new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                getView().setEntryDeadline(time);
            }
        }, "1900-01-01 00:00", TimeUtils.getTime(System.currentTimeMillis(),format.format(calendar.getTime())));
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(false);
        // The picker opens on the current minute.
        customDatePicker.show(TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
    }
    public void initTime(){
        Calendar calendar = Calendar.getInstance();
        // The default deadline is ten minutes from now, in the same yyyy-MM-dd HH:mm pattern that
        // createTeam parses back.
        calendar.add(Calendar.MINUTE,10);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        getView().setEntryDeadline(format.format(calendar.getTime()));
    }
    public void showAddPhotoMenu() {
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_shoot), ActionSheet.SheetItemColor.Black)
                .addMenuItem(getContext().getResources().getString(R.string.text_album), ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int selection, String item) {
                        // Menu entries are matched by their resource text, which is the same text
                        // used to build the menu items above.
                        if (item.equals(getContext().getResources().getString(R.string.text_shoot))) {
                            ImageUtils.getInstance().openCamera(imageCallBack);
                        } else if (item.equals(getContext().getResources().getString(R.string.text_album))) {
                            ImageUtils.getInstance().selectSinglePhoto(imageCallBack);
                        }
                    }
                }).show();
    }
    private ImageUtils.IImageCallBack imageCallBack = new ImageUtils.IImageCallBack() {

        @Override
        public void onSuccess(List<PhotoInfo> resultList) {
            // Only the first returned photo is used. On failure, filePath keeps its previous
            // value.
            filePath = resultList.get(0).getPhotoPath();
            getView().setImage(resultList.get(0));
        }

        @Override
        public void onFailure(String errorMsg) {
        }
    };
    public void getContent(){
        createTeamModel.getDescribeTemplates(null, new OnResponseListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Stores the data as text and shows the first template right away.
                describeTemplates = bean.getData().toString();
                setDescribe();
            }

            @Override
            public void onFailed(String msg,String contentTag) {

            }
        });
    }
    /**
     * Each call shows the template at index, then advances. With three templates, index goes 0, 1,
     * 2, 0.
     */
    public void setDescribe(){
        if(TextUtils.isEmpty(describeTemplates)){
            return;
        }
        JSONArray jsonArray = JsonUtils.getJsonArray(describeTemplates);
        // Each array element is parsed again to read its describeTemplates field.
        String templates = JsonUtils.getString(jsonArray.get(index).toString(),"describeTemplates");
        getView().setContent(templates);
        if (index >= jsonArray.size() - 1){
            index = 0;
        }else {
            index = index+1;
        }
    }
    public void uploadTem(){
        Map<String, String> map=new HashMap<>();
        map.put("TeamLeaderId",(String)SharedPreferencesUtils.getInstance(getContext()).get("itcode",""));
        map.put("Describe",getView().getContent());
        map.put("MemberLimit",getView().getPeopleNum());
        try {
            map.put("EntryDeadline",String.valueOf(TimeUtils.getTimeInMillis(getView().getEntryDeadline())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put("IsTimeNo",String.valueOf(getView().getActionTime()));

    }

    /**
     * First step of submission: shows loading, uploads the photo, and passes the original and min
     * URLs to createTeam. On success the loading indicator stays up until createTeam's callback
     * hides it.
     */
    public void checkFileMD5(){
        if (TextUtils.isEmpty(filePath)){
            getView().showFailing(getString(R.string.text_please_add_picture));
        }else {
            getView().showLoading();
            chatModel.doPostPicture(filePath, new OnResponseListener<PictureBean>() {
                @Override
                public void onSuccess(PictureBean bean) {
                     createTeam(bean.getOriginal().getUrl(),bean.getMin().getUrl());
                }

                @Override
                public void onFailed(String msg,String contentTag) {
                    getView().showFailing(msg);
                    getView().hideLoading();
                }
            });
        }

    }

    /**
     * The member limit is parsed with Integer.parseInt and the deadline with the yyyy-MM-dd HH:mm
     * pattern before the request is sent. For example, an empty member count throws
     * NumberFormatException, which is caught below, so only the loading indicator is hidden and no
     * message is shown.
     */
    public void createTeam(String teamPicsUrl, String suolueTeamPicUrl){
        try {
            createTeamModel.createTeam(Constants.getUserInfo("itcode",getContext()),
                    getView().getContent(),
                    teamPicsUrl,
                    suolueTeamPicUrl,
                    Integer.parseInt(getView().getPeopleNum()),
                    1,
                    TimeUtils.getTimeInMillis(getView().getEntryDeadline(),"yyyy-MM-dd HH:mm"),
                    getView().getActionTime(),
                    getView().getObject(),
                    getView().getCheck(),
                    System.currentTimeMillis(),
                            0,
                    new OnResponseListener() {
                        @Override
                        public void onSuccess(Object bean) {
                            // On success, loading is hidden before the view moves on through
                            // setResultActivity.
                            getView().hideLoading();
                            getView().setResultActivity();
                        }

                        @Override
                        public void onFailed(String msg,String contentTag) {
                            getView().showFailing(msg);
                            getView().hideLoading();
                        }
                    });
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
            getView().hideLoading();
        }
    }
}
