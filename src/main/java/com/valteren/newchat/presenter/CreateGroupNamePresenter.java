/*
 * Drives a screen that either renames an existing group or names a new one, chosen by whether the
 * view supplies a group name. With a name, initData switches the title and button to rename and
 * prefills the field, and onClick submits the update. Without one, the button reads next and
 * onClick opens the add-user screen with the typed name. sendChange enables or greys out the
 * top-right button.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.model.ICreateGroupNameModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.CreateGroupNameModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.ICreateGroupNameView;
import com.valteren.newchat.widget.CustomDialog;

public class CreateGroupNamePresenter extends BasePresenterImpl<ICreateGroupNameView> {

    private ICreateGroupNameModel groupNameModel;

    public CreateGroupNamePresenter(Context context) {
        super(context);
        groupNameModel = new CreateGroupNameModelImpl(getContext());
    }


    public void initData() {
        // A non-empty group name from the view means rename mode; empty means a new group is being
        // created.
        if (!TextUtils.isEmpty(getView().getGroupName())) {
            getView().setTitleName(R.string.text_alter_group_name);
            getView().setTopBarBtnClick(R.string.text_ensure);
            getView().setEtContent(getView().getGroupName());
        } else {
            getView().setTopBarBtnClick(R.string.text_next);
        }
    }

    public void onClick() {
        if (!TextUtils.isEmpty(getView().getGroupName())) {
            // Rename mode reports an empty field with a toast-style failure; create mode checks it
            // in jumpAddUserActivity with a dialog.
            if (!TextUtils.isEmpty(getView().getEtContent())) {
                updateGroupName();
            } else {
                getView().showFailing(getString(R.string.text_group_name_null));
            }
        } else {
            jumpAddUserActivity();
        }

    }

    private void jumpAddUserActivity() {
        if (TextUtils.isEmpty(getView().getEtContent())) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt,
                    R.string.text_please_input_group_name, true);
            return;
        }

        // Passes an empty first argument and the typed name as the new group's name.
        JumpActivityUtils.getInstance(getContext()).jumpAddUserActivity("", getView().getEtContent());
    }

    public void updateGroupName() {
        // Closes the screen only after the server accepts the new name; failures keep it open with
        // the message.
        groupNameModel.updateGroupName(getView().getGroupId(), getView().getEtContent(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * true enables the right button in green, false disables it in grey.
     */
    public void sendChange(boolean ischange) {

        if (ischange) {
            getView().setRightClickEnable(true);
            getView().setRightTextColor(getContext().getResources().getColor(R.color.c_06b569));
        } else {
            getView().setRightClickEnable(false);
            getView().setRightTextColor(getContext().getResources().getColor(R.color.c_999999));
        }
    }
}
