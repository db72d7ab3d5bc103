/*
 * Binds ITeacherHomeView to BasePresenterImpl and adds nothing beyond passing the context on.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.ITeacherHomeView;

public class TeacherHomePresenter extends BasePresenterImpl<ITeacherHomeView> {

    public TeacherHomePresenter(Context context) {
        super(context);
    }
}
