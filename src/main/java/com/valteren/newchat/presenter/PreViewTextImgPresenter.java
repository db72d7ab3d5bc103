/*
 * Loads the detail of one collected chat item and lets the user remove it from the collection.
 * init picks the text or picture request from the view's isPreViewTxt flag. Both requests hand the
 * same CollectTextImgDetailBean type to setData and show the model's message on failure.
 * disCollection closes the screen once removal succeeds.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.bean.CollectTextImgDetailBean;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.view.IPreViewTextImgView;

public class PreViewTextImgPresenter extends BasePresenterImpl<IPreViewTextImgView> {

    /**
     * All three requests go through this model, keyed by the view's getInfoId.
     */
    private IMyCollectionModel collectionModel;

    public PreViewTextImgPresenter(Context context) {
        super(context);
        collectionModel = new MyCollectionModelImpl(getContext());
    }

    public void init() {
        // Only one of the two detail requests runs per init.
        if (getView().isPreViewTxt()) {
            getChatTextCollectionDetail();
        } else {
            getChatImgCollectionDetail();
        }
    }

    /**
     * 获取文本信息详情
     */
    public void getChatTextCollectionDetail(){
        collectionModel.getChatTextCollectionDetail(getView().getInfoId(),
                new OnResponseListener<CollectTextImgDetailBean>() {
                    @Override
                    public void onSuccess(CollectTextImgDetailBean bean) {
                        getView().setData(bean);
                    }

                    @Override
                    public void onFailed(String msg, String data) {
                        // The model's message is shown as is, and the screen stays open without
                        // data.
                        getView().showFailing(msg);
                    }
                });
    }

    /**
     * 获取图片信息详情
     */
    public void getChatImgCollectionDetail() {
        collectionModel.getChatPictureCollectionDetail(getView().getInfoId(),
                new OnResponseListener<CollectTextImgDetailBean>() {
                    @Override
                    public void onSuccess(CollectTextImgDetailBean bean) {
                        // Same handling as the text detail, so the view has to render both kinds
                        // of item from one bean type.
                        getView().setData(bean);
                    }

                    @Override
                    public void onFailed(String msg, String data) {
                        getView().showFailing(msg);
                    }
                });
    }

    /**
     * 取消收藏
     */
    public void disCollection() {
        collectionModel.disCollection(getView().getInfoId(),
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The screen closes only after the removal succeeds; on failure it stays
                        // open and shows the message.
                        getView().finishActivity();
                    }

                    @Override
                    public void onFailed(String msg, String data) {
                        getView().showFailing(msg);
                    }
                });
    }
}
