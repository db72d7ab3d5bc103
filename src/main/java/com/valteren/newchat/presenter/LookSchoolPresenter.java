/*
 * Sets up a top-bar screen: init titles it with the add-friend string, selects fragment 0, wires
 * the right top-bar click and then hides that button.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.view.ILookSchoolView;

public class LookSchoolPresenter extends BasePresenterImpl<ILookSchoolView> {

    public LookSchoolPresenter(Context context) {
        super(context);
    }

    public void init() {
        setTitle(R.string.text_addfriend);
        getView().setFragment(0);
        getView().setTopbarRightClick();
        getView().setTopbarRightBtnVisible(false);
    }

    public void setTitle(int title) {
        getView().setTopbarTitle(title);
    }

}
