/*
 * Presenter for the face view; it adds nothing beyond the base presenter's context handling.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IFaceView;

public class FacePresenter extends BasePresenterImpl<IFaceView> {

    public FacePresenter(Context context) {
        super(context);
    }
}
