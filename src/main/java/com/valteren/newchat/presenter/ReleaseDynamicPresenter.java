/*
 * Drives a post-composing screen where the user picks up to four photos into a grid and sends text
 * along with them. Camera picks add to mItems, album picks replace it, and every change goes
 * through setData, which refreshes the adapter and re-evaluates whether the right-hand send button
 * is enabled. publish either uploads the photo paths through the chat model and then posts the
 * returned picture records with the text, or posts the text alone when no photo is held. The
 * have_send flag blocks overlapping sends from the start of publish until a request fails or the
 * post succeeds. init must run first, since it creates mItems and mAdapter, which the callbacks
 * and setData use.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONArray;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ReleaseDynamicAdapter;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IReleaseDynamicModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.ReleaseDynamicModelImpl;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IReleaseDynamicView;
import com.valteren.newchat.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class ReleaseDynamicPresenter extends BasePresenterImpl<IReleaseDynamicView>{

    private ImageUtils.IImageCallBack imageCamearCallBack, imagePhotosCallBack;

    private int spanCount = 4;
    private GridLayoutManager gridLayoutManager;
    private ReleaseDynamicAdapter mAdapter;

    private final int mPhotoCount = 4;
    private List<PhotoInfo> mItems;
    private String subjectId = "";
    /**
     * Set while an upload or post is in progress; publish returns without doing anything while it
     * is true.
     */
    private boolean have_send = false;
    private IChatModel chatModel;
    private IReleaseDynamicModel releaseDynamicModel;
    /**
     * Picture records returned by the upload, replaced only in uploadPicture's success path; a
     * text-only post sends it as it stands, empty unless an earlier upload filled it.
     */
    private JSONArray mFaceBeans;

    public ReleaseDynamicPresenter(Context context) {
        super(context);

        // Adds camera results to the current selection and drops any that would go past
        // mPhotoCount; with three photos held and two results, only the first result is kept.
        imageCamearCallBack = new ImageUtils.IImageCallBack() {
            @Override
            public void onSuccess(List<PhotoInfo> resultList) {
                if(resultList.size() > 0) {
                    for (PhotoInfo item : resultList) {
                        if(mItems.size() < mPhotoCount) {
                            mItems.add(item);
                        }
                    }
                    setData(mItems);
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        };

        // The album picker is given mItems as its starting selection, and its result replaces the
        // list outright, still capped at mPhotoCount.
        imagePhotosCallBack = new ImageUtils.IImageCallBack() {
            @Override
            public void onSuccess(List<PhotoInfo> resultList) {
                if(resultList.size() > 0) {
                    mItems = new ArrayList<>();
                    for (PhotoInfo item : resultList) {
                        if(mItems.size() < mPhotoCount) {
                            mItems.add(item);
                        }
                    }
                    setData(mItems);
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        };

        chatModel = new ChatModelImpl(getContext());
        releaseDynamicModel = new ReleaseDynamicModelImpl(getContext());
        mFaceBeans = new JSONArray();
    }

    public void init(){
        mItems = new ArrayList<>();

        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        mAdapter = new ReleaseDynamicAdapter(R.layout.item_release_dynamic, null);
        getView().setLayoutManager(gridLayoutManager);
        getView().setAdapter(mAdapter);

        sendChange(false);
        getView().setRightTextColor(getContext().getResources().getColor(R.color.c_999999));

        setData(mItems);
        // The adapter position is used directly as an index into mItems; this matches because
        // setData gives the adapter that same list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.iv_delete:
                    mItems.remove(position);
                    setData(mItems);
                    break;
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PhotoInfo item = mAdapter.getItem(position);
            // Only an item with an empty photo path opens the add-photo menu; tapping a real photo
            // does nothing.
            if(TextUtils.isEmpty(item.getPhotoPath())){
                showAddPhotoMenu();
            }
        });
    }

    //弹出添加照片的菜单
    private void showAddPhotoMenu(){
        new ActionSheet(getContext())
                .addMenuItem(getContext().getResources().getString(R.string.text_shoot), ActionSheet.SheetItemColor.Black)
                .addMenuItem(getContext().getResources().getString(R.string.text_album), ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int which, String item) {
                        if (item.equals(getContext().getResources().getString(R.string.text_shoot))) {
                            ImageUtils.getInstance().openCamera(imageCamearCallBack);
                        } else if (item.equals(getContext().getResources().getString(R.string.text_album))) {
                            // The limit of 4 is written out here and equals mPhotoCount.
                            ImageUtils.getInstance().selectMutiPhoto(4, mItems, imagePhotosCallBack);
                        }
                    }
                }).show();
    }

    public void setPhotoResult(PhotoInfo item){
        mItems.add(item);
        setData(mItems);
    }

    public int getItemSize(){
        return mItems.size();
    }

    public void selectPhoto(){
        ImageUtils.getInstance().selectMutiPhoto(mPhotoCount, mItems, imagePhotosCallBack);
    }

    /**
     * The parameter hides the field, but every call in this class passes the field itself. The
     * value given to sendChange is true when the text box has content or the adapter holds at
     * least one item.
     */
    private void setData(List<PhotoInfo> mItems){
        mAdapter.setNewData(mItems);
        sendChange((getView().getContent().length() > 0) || mAdapter.getItemCount() > 0);
    }

    private void uploadPicture(List<String> paths){
        chatModel.doPostPictures(paths, new OnResponseListener<List<PictureBean>>() {
            @Override
            public void onSuccess(List<PictureBean> bean) {
                mFaceBeans.clear();
                mFaceBeans.addAll(bean);
                // Keeps the flag set while the second request, the post itself, runs. hideLoading
                // is called as soon as that post is started, and publishDynamic calls it again
                // when the post finishes.
                have_send = true;
                publishDynamic();
                getView().hideLoading();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                have_send = false;
                getView().hideLoading();
            }
        });
    }

    /**
     * With photos, each path is collected in list order and uploaded first, and the post follows
     * only after the upload succeeds. With none, the text is posted at once.
     */
    public void publish(){
        if(!have_send) {
            have_send = true;
            getView().showLoading();
            List<String> mPaths = new ArrayList<>();
            if(mItems != null && mItems.size() > 0) {
                for (PhotoInfo item : mItems) {
                    mPaths.add(item.getPhotoPath());

                }
                LogUtils.e(mItems.size() + "--mItems");
                LogUtils.e(mPaths.size() + "--mPaths");
                uploadPicture(mPaths);
            } else {
                publishDynamic();
            }
        }

    }

    private void publishDynamic(){
        LogUtils.e("---mFaceBeans---"  + mFaceBeans.toString());
        releaseDynamicModel.publishDynamic(getView().getContent(), subjectId, mFaceBeans, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                LogUtils.e("------发表成功");
                // Clearing the flag lets publish run again; the screen is closed in the same step.
                have_send = false;
                getView().finishActivity();
                getView().hideLoading();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                getView().hideLoading();
                have_send = false;
            }
        });
    }

    public void finishActivity(){
        getView().finishActivity();
    }

    /**
     * Enables the send button and turns it green when is is true or the adapter reports more than
     * one item; otherwise greys and disables it. For example, with is false and one item, the
     * button stays disabled.
     */
    public void sendChange(boolean is){
        if(is || mAdapter.getItemCount() > 1){
            getView().setRightClickEnable(true);
            getView().setRightTextColor(getContext().getResources().getColor(R.color.c_06b569));
        } else {
            getView().setRightClickEnable(false);
            getView().setRightTextColor(getContext().getResources().getColor(R.color.c_999999));
        }
    }

}
