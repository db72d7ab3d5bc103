/*
 * Copies the user's current signature into an edit field and returns the edited text to the view
 * when the screen closes. An empty edit is refused with a message instead of closing.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.model.ISetSignatureModel;
import com.valteren.newchat.model.impl.SetSignatureModelPresenter;
import com.valteren.newchat.view.ISetSignatureView;

public class SetSignaturePresenter extends BasePresenterImpl<ISetSignatureView> {

    private ISetSignatureModel signatureModel;

    public SetSignaturePresenter(Context context) {
        super (context);
        signatureModel = new SetSignatureModelPresenter(getContext());
    }

    public void init(){
        getView().setEtContent(getView().getSignature());
    }

    public void finishActivity() {
        // Closing through here hands back an empty string rather than the edited text.
        getView().finishActivity("");
    }

    public void release(){
        // Only non-empty content is passed to finishActivity.
        if(TextUtils.isEmpty(getView().getSignatureContent())){
           getView().showFailing(getContext().getString(R.string.text_no_signature));
        }else{
            getView().finishActivity(getView().getSignatureContent());
        }
    }
}
