/*
 * Shows a modal PopupWindow, centred on the activity's window, that previews a collected item (an
 * avatar, a name, and either text or an image) above an input box with cancel and send buttons.
 * showPopupWindow builds the content view through getPopupWindowContentView, then sizes and
 * configures the window. It dims the activity to half opacity before showing, and the dismiss
 * listener restores full opacity. The button handlers close mPopupWindow, so they rely on
 * showPopupWindow having assigned it before any click.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.CollectionDetailBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.DisplayUtil;
import com.valteren.newchat.utils.ViewUtils;

/**
 * 居中显示的自定义布局PopupWindow
 */

public class CustomCollectPopupWindow {
    /**
     * Held as an Activity because showAtLocation anchors to its window's decor view and the alpha
     * helper is passed this same object.
     */
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private MenuListener mMenuListener;

    public CustomCollectPopupWindow(Activity context) {
        this.mContext = context;
    }

    /**
     * Inflates a fresh layout on each call, so every show gets new views bound to the given bean;
     * bean must be non-null because its getters are called unguarded.
     */
    private View getPopupWindowContentView(CollectionDetailBean bean) {
        int xmlId = R.layout.popup_custom_collect;
        View contentView = LayoutInflater.from(mContext).inflate(xmlId, null);
        ImageView iv_user_head = contentView.findViewById(R.id.iv_user_head);
        TextView tv_name = contentView.findViewById(R.id.tv_name);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        ImageView iv_content = contentView.findViewById(R.id.iv_content);
        EditText et_content = contentView.findViewById(R.id.et_content);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_send = contentView.findViewById(R.id.tv_send);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_content.getText().toString();
                mPopupWindow.dismiss();
            }
        });
        //初始化数据
        LoadImage.displayCorner(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(true), iv_user_head);
        tv_name.setText(bean.getName());
        // The two visibility calls pass opposite flags, so whether the content is empty (null
        // counts as empty) decides which one of the text view and image view is chosen.
        tv_content.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(bean.getContent())));
        iv_content.setVisibility(ViewUtils.getVisible(TextUtils.isEmpty(bean.getContent())));
        return contentView;
    }

    /******
     * 展示PopupWindow
     */
    public void showPopupWindow(View anchorView, CollectionDetailBean bean) {
        View contentView = getPopupWindowContentView(bean);
        // getDimension returns pixels as a float, and the cast truncates after the subtraction;
        // for example, a 1080 px screen with that dimension at 336 px gives a 744 px wide popup.
        int width = (int) (DisplayUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.width_dp_112));
        // The final true makes the window focusable, so the edit text can take keyboard input.
        mPopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchable so that touches outside the
        // popup close it.
        Drawable drawable = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(drawable);
        // 关闭时恢复窗口透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtil.setWindowAlpha(mContext, 1f);
            }
        });
        // Dimming happens just before showing; the dismiss listener registered above is what
        // undoes it, so it has to be in place first.
        DisplayUtil.setWindowAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public MenuListener getMenuListener() {
        return mMenuListener;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public CustomCollectPopupWindow setMenuListener(MenuListener menuListener) {
        mMenuListener = menuListener;
        return this;
    }

    public interface MenuListener {
        void onItemSelected(int index, String title);
    }

}
