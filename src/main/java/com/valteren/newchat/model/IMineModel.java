/*
 * Model call that updates the head icon from an ImageContentBean, selected by a way string.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.ImageContentBean;

public interface IMineModel {
    void updateHeadIcon(String way, ImageContentBean contentBean, OnResponseListener l);

}
