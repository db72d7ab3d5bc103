/*
 * Gets and sets a top bar title, supplies a URL, loads or reloads a given URL string, sets no-wifi
 * layout visibility, and offers navigation and finishing.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

public interface IWebViewView extends IBaseView {
    String getTopBarTitle();

    void setTopBarTitle(String title);

    String getUrl();

    void reload(String audioUrl);

    void setNoWifiLayoutVisible(boolean visible);

    void jumpSystemSetting();

    void load(String url);

    void finishActivity();

    void jumpPeopleDetailActivity(Bundle bundle);
}
