/*
 * Presenter for the profile-edit screen: it loads the current account and pushes it to the view,
 * and sends each edit (birthday, address, avatar) to the server under the user's "itcode". The
 * avatar path runs from an action sheet to a camera or album pick through imageCallBack, then
 * uploadHeadIcon and setPicture, and the thumbnail URL is cached under "picture_min". Province,
 * city and district lists are parsed from "province.json" on an IO thread and kept in three
 * volatile fields that the address picker reads. Those lists stay null until loadData finishes, so
 * a picker opened earlier receives null.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONArray;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.bean.CityBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.ProvinceBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IEditProfileModel;
import com.valteren.newchat.model.IMineModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.EditProfileModelImpl;
import com.valteren.newchat.model.impl.MineModelImpl;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.view.IEditProfileView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.CustomAddressPicker;
import com.valteren.newchat.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑资料
 */

public class EditProfilePresenter extends BasePresenterImpl<IEditProfileView> {

    private IEditProfileModel editProfileModel;
    private IChatModel chatModel;
    /**
     * Three parallel lists that share indexes: provinces[i] is a province name, citys[i][j] a city
     * in it, and districts[i][j] that city's areas. loadData replaces each list as a whole;
     * volatile lets the main thread see references written on the IO thread.
     */
    private volatile ArrayList<String> provinces;//省份列表的数据
    private volatile ArrayList<ArrayList<String>> citys;//城市的数据
    private volatile ArrayList<ArrayList<ArrayList<String>>> districts;//地区的数据

    /**
     * Last account returned by getAccount, or null until it succeeds. It gives the pickers their
     * default birthday and address.
     */
    private AccountInfoBean mBean;
    /**
     * Starts as an empty JSONArray and is passed as is to the model by updateUser.
     */
    private JSONArray mFaceBeans = new JSONArray();
    private IMineModel mineModel;
    /**
     * Local path of the most recently picked photo, which is handed to uploadHeadIcon.
     */
    private String photoUrl;

    public EditProfilePresenter(Context context) {
        super(context);
        editProfileModel = new EditProfileModelImpl(getContext());
        chatModel = new ChatModelImpl(getContext());
        mineModel = new MineModelImpl(getContext());
    }

    /**
     * 初始化数据
     */
    public void init() {
        // initProvince only schedules the parse and returns at once, so getAccount starts without
        // waiting for the address data.
        initProvince();//初始化地址数据
        getAccount();
    }

    /**
     * 获取资料
     */
    public void getAccount() {
        // The "itcode" value from Constants.getUserInfo identifies the current user in every model
        // call in this class.
        editProfileModel.getAccount(Constants.getUserInfo("itcode", getContext()), new OnResponseListener<AccountInfoBean>() {
            @Override
            public void onSuccess(AccountInfoBean bean) {
                // The bean is stored before the view check, so the pickers can use it even if the
                // view was detached when the response came.
                mBean = bean;
                if (isViewAttached()) {
                    getView().setData(bean);
                }
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                if (isViewAttached()) {
                    getView().showFailing(msg);
                }
            }
        });
    }

    /**
     * 修改生日
     */
    public void setBirthday(long birthday) {
        // birthday is in milliseconds; showTimerSelector derives it from the date part only,
        // formatted as yyyy-MM-dd.
        editProfileModel.setBirthdate(Constants.getUserInfo("itcode", getContext())
                , birthday, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // Success text goes through showFailing, the same message method that
                        // reports errors.
                        getView().showFailing(getContext().getResources().getString(R.string.text_alter_success));
                    }

                    @Override
                    public void onFailed(String msg, String errorCode) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
    }

    /**
     * 修改详细地址
     */
    public void setAddress(String province, String city, String area) {
        // The three parts go to the server separately, while showAddressSelector shows them to the
        // user joined as "p-c-a".
        editProfileModel.setAddress(Constants.getUserInfo("itcode", getContext()),
                province, city, area, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().showFailing(getContext().getResources().getString(R.string.text_alter_success));
                    }

                    @Override
                    public void onFailed(String msg, String errorCode) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }

                    }
                });
    }

    /**
     * Saves both avatar URLs on the server. Only after the server accepts them is the thumbnail
     * URL (or the full-size URL when it is empty) cached under "picture_min".
     */
    public void setPicture(String url, String smallUrl){
        editProfileModel.setPicture(Constants.getUserInfo("itcode", getContext()),
                url, smallUrl, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().setAlterPic(true);
                        SharedPreferencesUtils.getInstance(getContext()).put("picture_min", TextUtils.isEmpty(smallUrl) ? url : smallUrl);
                        getView().showFailing("更新头像成功");
                    }

                    @Override
                    public void onFailed(String msg, String errorCode) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
    }

    /**
     * 修改个人资料
     */
    public void updateUser() {
        if (isViewAttached()) {
            // Signature, address and birthday are read from the view at call time; with no view
            // attached no request is sent at all.
            editProfileModel.updateUser(Constants.getUserInfo("itcode", getContext())
                    , getView().getSignature(), getView().getAddress(), getView().getBirthday(), mFaceBeans, new OnResponseListener() {
                        @Override
                        public void onSuccess(Object response) {

                        }

                        @Override
                        public void onFailed(String msg, String errorCode) {
                            if (isViewAttached()) {
                                getView().showFailing(msg);
                            }

                        }
                    });
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadIcon(String paths) {
        // paths is the local file path of the picked photo. The returned bean carries a full-size
        // URL (getFdfs_url) and a thumbnail URL (getFdfs_url_s), and a null bean ends the flow
        // with no message.
        chatModel.doPostHeader(paths, new OnResponseListener<ImageContentBean>() {
            @Override
            public void onSuccess(ImageContentBean bean) {
                if (bean != null) {
                    // Caches the thumbnail before the server confirms it, falling back to the
                    // full-size URL when the thumbnail URL is empty. setPicture later stores the
                    // same value again.
                    SharedPreferencesUtils.getInstance(getContext()).put("picture_min", TextUtils.isEmpty(bean.getFdfs_url_s())? bean.getFdfs_url() : bean.getFdfs_url_s());
                    // setPicture is only started here; the view shows the thumbnail at once,
                    // without waiting for the server to accept it.
                    setPicture(bean.getFdfs_url(), bean.getFdfs_url_s());
                    getView().setPicture(bean.getFdfs_url_s());

                }
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                if (isViewAttached()) {
                    getView().showFailing(msg);
                }
            }
        });
    }

    /**
     * Second avatar path that goes through mineModel rather than editProfileModel. On success it
     * caches the thumbnail URL with no fallback to the full-size URL, then resends the whole
     * profile with updateUser. Both outcomes call hideLoading when a view is attached.
     */
    public void updateHeadIcon(ImageContentBean bean) {
        mineModel.updateHeadIcon(Constants.getUserInfo("itcode", getContext()),
                bean, new OnResponseListener<ImageContentBean>() {
                    @Override
                    public void onSuccess(ImageContentBean bean) {
                        SharedPreferencesUtils.getInstance(getContext()).put("picture_min", bean.getFdfs_url_s());
                        updateUser();
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(String msg, String errorCode) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * 选择头像
     */
    public void showAddPhotoMenu() {
        // The two items are told apart by their text, not their position, so the check below
        // compares against the same string resources used to build the menu.
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_shoot), ActionSheet.SheetItemColor.Black)
                .addMenuItem(getContext().getResources().getString(R.string.text_album), ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if (item.equals(getContext().getResources().getString(R.string.text_shoot))) {
                            //启动系统相机
                            ImageUtils.getInstance().openCropCamera(imageCallBack);
                        } else if (item.equals(getContext().getResources().getString(R.string.text_album))) {
                            //启动系统相册
                            ImageUtils.getInstance().selectSingleCropPhoto(imageCallBack);
                        }
                    }
                }).show();
    }

    /**
     * 显示生日选择器
     */
    public void showTimerSelector() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        sdf.format(new Date());
        // The picker's range runs from 1900-01-01 00:00 to the current minute, both as "yyyy-MM-dd
        // HH:mm" strings.
        CustomDatePicker customDatePicker = new CustomDatePicker(
                getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // An empty result means nothing was chosen and is ignored.
                if (TextUtils.isEmpty(time)) {
                    return;
                }
                // Only the date part is parsed. If parsing throws, no request is sent, but the
                // view is still updated on the next step.
                try {
                    setBirthday(TimeUtils.getTimeInMillis(time, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: a result of "1990-05-12 00:00" is split on the space, so the view shows
                // "1990-05-12".
                getView().setBirthday(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
        // The stored birth date is read as a millisecond string; when there is no account or it is
        // empty, the picker opens on today.
        customDatePicker.show(TimeUtils.getTime(mBean != null && !TextUtils.isEmpty(mBean.getBirthDate()) ? Long.parseLong(mBean.getBirthDate()) : System.currentTimeMillis(), "yyyy-MM-dd"));
    }

    /**
     * 显示出地址选择器
     */
    public void showAddressSelector() {
        // Choosing an address saves it on the server and writes it into the view as
        // "province-city-area".
        CustomAddressPicker addressPicker = new CustomAddressPicker(getContext()
                , new CustomAddressPicker.ResultHandler() {
            @Override
            public void handle(String p, String c, String a) {
                setAddress(p, c, a);
                getView().setAddress(String.format("%s-%s-%s", p, c, a));
            }
        }, provinces, citys, districts);
        addressPicker.setIsLoop(false);
        // The view's current text is preselected. The account's address is used only when that
        // text is empty and an account has loaded; otherwise the view's possibly empty text is
        // passed.
        addressPicker.show(TextUtils.isEmpty(getView().getAddress()) && mBean != null ? mBean.getAddress() : getView().getAddress());
    }

    private void initProvince() {
        // Reading and parsing run on the IO scheduler. The stream emits no items: the result
        // reaches the presenter through the fields that loadData sets.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String JsonData = FileUtils.getJson(getContext(), "province.json");
                List<ProvinceBean> mItems = JsonUtils.getArrayBean(JsonData, ProvinceBean.class);
                loadData(mItems);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {


                    }
                });
    }

    /**
     * 加载地址数据
     */
    private void loadData(List<ProvinceBean> items) {
        // New lists are filled first and assigned only at the end, so a reader on another thread
        // never sees half-filled lists.
        ArrayList<String> newProvinces = new ArrayList<>();
        ArrayList<ArrayList<String>> newCitys = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> newDistricts = new ArrayList<>();
        // Each level is appended in the same loop order, which keeps the indexes aligned. Example:
        // a province whose cities are A (areas x, y) and B (area z) adds its name to provinces,
        // [A, B] to citys and [[x, y], [z]] to districts.
        for (ProvinceBean provinceBean : items) {
            ArrayList<String> city_list = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> district_list = new ArrayList<>();//该省的所有地区列表（第三级）
            for (CityBean city : provinceBean.getCity()) {
                city_list.add(city.getName());//添加城市
                ArrayList<String> city_area_list = new ArrayList<>();//该城市的所有地区列表
                for (String area : city.getArea()) {
                    city_area_list.add(area);
                }
                district_list.add(city_area_list);//添加该城市的地区列表
            }
            newDistricts.add(district_list);
            newCitys.add(city_list);
            newProvinces.add(provinceBean.getName());
        }
        // provinces is assigned last, after the lists it indexes into.
        districts = newDistricts;
        citys = newCitys;
        provinces = newProvinces;
    }

    /**
     * Only the first photo of a non-empty result is uploaded. A null or empty list, and any
     * failure, end the flow with nothing shown.
     */
    private ImageUtils.IImageCallBack imageCallBack = new ImageUtils.IImageCallBack() {
        @Override
        public void onSuccess(List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                photoUrl = resultList.get(0).getPhotoPath();
                uploadHeadIcon(photoUrl);
            }
        }

        @Override
        public void onFailure(String errorMsg) {
        }
    };
}
