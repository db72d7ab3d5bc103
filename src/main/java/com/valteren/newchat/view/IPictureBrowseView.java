/*
 * Shows a list of Views with page dots, reports image beans and positions, and returns int width,
 * left and top values.
 */
package com.valteren.newchat.view;

import android.view.View;
import android.widget.LinearLayout;

import com.valteren.newchat.bean.ImageBean;

import java.util.List;

public interface IPictureBrowseView extends IBaseView {
    void setListData(List<View> listImage);

    List<ImageBean> getListImage();

    void enterAnimation();

    LinearLayout getDotLayout();

    void addDots(int tempCount);

    /**
     * getShowPosition and setShowPosition form a stored position, separate from
     * getCurrentPosition, which has no setter here.
     */
    int getShowPosition();

    void setShowPosition(int position);

    int getCurrentPosition();

    int getWidth();

    int getLeft();

    int getTop();
}
