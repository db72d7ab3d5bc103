/*
 * Provides an older top bar variant that inflates its own layout and offers setters for the title,
 * a back image button, a finish button, a text cancel button, a text right button, two right
 * images and a centre image. Only the two-argument XML constructor reads the title attribute,
 * inflates the layout and binds the children; the one-argument constructor leaves them unset.
 * Images come from a resource id, from a string containing "http" loaded remotely as a circle, or
 * from Base64 text decoded locally. Unlike the newer bar, setting the back listener here never
 * changes the back button's visibility.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.ViewUtils;

/**
 *
 * 自定义TopBar
 *
 */
public class TopBarAppViewOld extends FrameLayout
{
    private Context mContext;
    private Button btn_back,btn_right;
    private ImageView iv_right_item, iv_center_title,iv_right ;
    private TextView tv_title;
    private ImageButton mBack,ib_finish;
    private View topBar;
    private RelativeLayout ll_center_title;
    private String title;

    public TopBarAppViewOld(Context context)
    {
        super(context);
        this.mContext = context;
    }

    /**
     * initAttrs runs first so the title is read before the children are bound and the title text
     * is set.
     */
    public TopBarAppViewOld(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        initAttrs(attrs);
        initSubViews(context);
    }

    private void initAttrs(AttributeSet attrs)
    {
        title = attrs.getAttributeValue(null, "title");
    }

    private void initSubViews(final Context context)
    {
        topBar = LayoutInflater.from(mContext).inflate(R.layout
                .layout_app_top_bar_old, this);
        mBack = topBar.findViewById(R.id.ib_back);
        ib_finish = topBar.findViewById(R.id.ib_finish);
        btn_back = topBar.findViewById(R.id.btn_back);
        iv_right_item = topBar.findViewById(R.id.iv_right_item);
        iv_right = topBar.findViewById(R.id.iv_right);
        btn_right = topBar.findViewById(R.id.btn_right);
        tv_title = topBar.findViewById(R.id.tv_top_title);
        iv_center_title = topBar.findViewById(R.id.iv_center_title);
        ll_center_title = topBar.findViewById(R.id.ll_title);

        tv_title.setText(title);

        // Installs the default back action, which casts the context to Activity to call
        // onBackPressed. Passing resId 0 keeps the layout's icon and leaves visibility as the
        // layout defines it.
        setBackListener(0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) context).onBackPressed();
            }
        });
    }

    public void setTitle(String title)
    {
        tv_title.setText(title);
    }

    /**
     * Reads the text currently shown, so it reflects any later setTitle call.
     */
    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTitleTxtColor(String color) {
        tv_title.setTextColor(Color.parseColor(color));
    }

    /**
     * A zero resId keeps the current icon and a null listener keeps the current listener;
     * visibility is only changed through setBackVisible.
     */
    public void setBackListener(int resId, View.OnClickListener onClickListener)
    {
        if (resId != 0)mBack.setImageResource(resId);
        if (onClickListener != null)mBack.setOnClickListener(onClickListener);
    }

    public void setBackVisible(boolean visible)
    {
        mBack.setVisibility(ViewUtils.getVisible(visible));
    }

    /**
     * A null listener keeps the previous one, while the visibility flag is applied regardless.
     */
    public void setFinishVisible(boolean visible, View.OnClickListener onClickListener) {
        ib_finish.setVisibility(ViewUtils.getVisible(visible));
        if (onClickListener != null)ib_finish.setOnClickListener(onClickListener);
    }

    /**
     * Resolves the string resource and delegates, so a resource holding empty text hides the
     * button.
     */
    public void setBtnCancelOnClick(int resId,OnClickListener listener) {
        setBtnCancelOnClick(getResources().getString(resId),listener);
    }
    public void setBtnCancelTxtColor(String color) {
        btn_back.setTextColor(Color.parseColor(color));
    }

    /**
     * Text, listener and visibility are applied together. Null or empty text hides the button, but
     * the listener is still replaced, even by null.
     */
    public void setBtnCancelOnClick(String text, View.OnClickListener listener)
    {
        btn_back.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(text)));
        btn_back.setText(text);
        btn_back.setOnClickListener(listener);
    }

    public void setBtnCancelVisible(boolean flag) {
        btn_back.setVisibility(ViewUtils.getVisible(flag));
    }

    public void setLlCenterTitleOnClick(OnClickListener listener) {
        ll_center_title.setOnClickListener(listener);
    }

    /**
     * The icon and listener are always applied, and a resId of 0 hides the image.
     */
    public void setIvRightOnClick(int resId, View.OnClickListener listener) {
        iv_right.setImageResource(resId);
        iv_right.setOnClickListener(listener);
        iv_right.setVisibility(ViewUtils.getVisible(resId != 0));
    }

    /**
     * Unlike setIvCenterTitle, the listener is replaced here even when null. Visibility is set
     * before the empty check, so an empty url just hides the image.
     */
    public void setIvRightOnClick(String url, View.OnClickListener listener) {
        iv_right.setOnClickListener(listener);
        iv_right.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(url)));
        if (TextUtils.isEmpty(url)) return;
        // A value containing "http" anywhere is loaded remotely into a circle, with
        // Constants.USER_DEFAULT passed to the loader. Other values are decoded as Base64 after
        // the data URI prefix is removed.
        if (url.contains("http")) {
            LoadImage.displayCircle(mContext,url, Constants.USER_DEFAULT,iv_right);
        }else {
            iv_right.setImageBitmap(ImageUtils.stringToBitmap(url.replace("data:image/png;base64,","")));
        }
    }

    /**
     * Follows the same rules as the resource-id setIvRightOnClick, applied to the second right
     * image.
     */
    public void setIvRightItemOnClick(int resId, View.OnClickListener listener) {
        iv_right_item.setImageResource(resId);
        iv_right_item.setOnClickListener(listener);
        iv_right_item.setVisibility(ViewUtils.getVisible(resId != 0));
    }

    /**
     * Follows the same flow as the url setIvRightOnClick, applied to the second right image.
     */
    public void setIvRightItemOnClick(String url, View.OnClickListener listener) {
        iv_right_item.setOnClickListener(listener);
        iv_right_item.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(url)));
        if (TextUtils.isEmpty(url)) return;
        if (url.contains("http")) {
            LoadImage.displayCircle(mContext,url,Constants.USER_DEFAULT,iv_right_item);
        }else {
            iv_right_item.setImageBitmap(ImageUtils.stringToBitmap(url.replace("data:image/png;base64,","")));
        }
    }

    /**
     * A null or empty title hides the right button, while the text and listener are still set.
     */
    public void setBtnRightOnClick(String title, View.OnClickListener listener) {
        btn_right.setText(title);
        btn_right.setOnClickListener(listener);
        btn_right.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(title)));
    }

    /**
     * Color.parseColor throws for strings it cannot parse.
     */
    public void setBtnRightTxtColor(String color) {
        btn_right.setTextColor(Color.parseColor(color));
    }

    /**
     * The icon and listener are always applied here, and a resId of 0 hides the centre image.
     */
    public void setIvCenterTitle(int resId, View.OnClickListener listener) {
        iv_center_title.setImageResource(resId);
        iv_center_title.setOnClickListener(listener);
        iv_center_title.setVisibility(ViewUtils.getVisible(resId != 0));
    }

    /**
     * A null listener keeps the previous one. An empty url hides the image and returns before any
     * loading.
     */
    public void setIvCenterTitle(String url, View.OnClickListener listener) {
        if (listener != null)iv_center_title.setOnClickListener(listener);
        iv_center_title.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(url)));
        if (TextUtils.isEmpty(url)) return;
        if (url.contains("http")) {
            LoadImage.displayCircle(mContext,url, Constants.USER_DEFAULT,iv_center_title);
        }else {
            iv_center_title.setImageBitmap(ImageUtils.stringToBitmap(url.replace("data:image/png;base64,","")));
        }
    }

    /**
     * Changes only the image and keeps the existing click listener.
     */
    public void setIvCenterTitle(String url) {
        setIvCenterTitle(url,null);
    }

    /**
     * Switches the centre image between the up and down icons without touching visibility or
     * listener. It replaces any image that was set from a url.
     */
    public void setIvCenterTitleImg(boolean isUp) {
        if (isUp) {
            iv_center_title.setImageResource(R.mipmap.icon_up);
        }else {
            iv_center_title.setImageResource(R.mipmap.icon_down);
        }
    }

    public void setIvCenterTitleVisible(boolean isUp) {
        iv_center_title.setVisibility(ViewUtils.getVisible(isUp));
    }

    /**
     * Hides the cancel button, centre image, both right images and the right button. The back,
     * finish and title views are left unchanged.
     */
    public void setAllClear() {
        btn_back.setVisibility(ViewUtils.getVisible(false));
        iv_center_title.setVisibility(ViewUtils.getVisible(false));
        iv_right_item.setVisibility(ViewUtils.getVisible(false));
        iv_right.setVisibility(ViewUtils.getVisible(false));
        btn_right.setVisibility(ViewUtils.getVisible(false));
    }
}
