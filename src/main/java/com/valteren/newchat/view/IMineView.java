/*
 * Shows name, enterprise and head-image strings, or a whole AccountInfoBean, on an IBaseView.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.bean.AccountInfoBean;

public interface IMineView extends IBaseView {
    void setUserName(String name);

    void setEnterprise(String enterprise);

    void setHead(String headImg);

    void setData(AccountInfoBean data);
}
