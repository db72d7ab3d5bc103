/*
 * Provides a reusable top bar that inflates its layout into itself. It exposes setters for the
 * title, a back icon, a finish icon, a text cancel button, a centre image, and left and right
 * slots for extra views. Only the two-argument constructor, used from XML, reads the title
 * attribute, inflates the layout and binds the child views; the one-argument constructor leaves
 * every child field unset. Each control's visibility follows its setter's input: a zero resource
 * id or an empty string hides it. After inflation the back icon is wired to the host Activity's
 * back handling but hidden.
 */
package com.valteren.newchat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.ViewUtils;

public class TopBarAppView extends FrameLayout
{
    private Context mContext;
    private TextView tv_back,tv_title;
    private ImageView iv_back,iv_finish,iv_center_title;
    private View topBar,view_full_status;
    private LinearLayout l_layout,ll_left, ll_right;
    private RelativeLayout rl_title;
    private String title;

    public TopBarAppView(Context context)
    {
        super(context);
        this.mContext = context;
    }

    /**
     * initAttrs runs first so the title is already read when initSubViews binds the title view.
     */
    public TopBarAppView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        initAttrs(attrs);
        initSubViews(context);
    }

    private void initAttrs(AttributeSet attrs)
    {
        // When the attribute is absent this yields null, and the title view is then given null
        // text.
        title = attrs.getAttributeValue(null, "title");
    }

    private void initSubViews(final Context context)
    {
        topBar = LayoutInflater.from(mContext).inflate(R.layout
                .layout_app_top_bar, this);
        tv_back = topBar.findViewById(R.id.tv_back);
        iv_back = topBar.findViewById(R.id.iv_back);
        iv_finish = topBar.findViewById(R.id.iv_finish);
        view_full_status = topBar.findViewById(R.id.view_full_status);
        l_layout = topBar.findViewById(R.id.l_layout);
        ll_left = topBar.findViewById(R.id.ll_left);
        ll_right = topBar.findViewById(R.id.ll_right);
        tv_title = topBar.findViewById(R.id.tv_top_title);
        iv_center_title = topBar.findViewById(R.id.iv_center_title);
        rl_title = topBar.findViewById(R.id.ll_title);

        tv_title.setText(title);

        // The default back action casts the context to Activity to call onBackPressed, so the view
        // needs an Activity context for it to work. Passing resId 0 keeps the layout's icon and
        // hides the button until a later call shows it.
        setBackListener(0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) context).onBackPressed();
            }
        });
    }

    /**
     * 取消按钮设置字体颜色
     * @param color
     */
    public void setBtnCancelTxtColor(String color) {
        tv_back.setTextColor(Color.parseColor(color));
    }

    public void setBtnCancelOnClick(String text, View.OnClickListener listener)
    {
        // Null or empty text hides the cancel button. The text and listener are applied in either
        // case, and a null listener replaces the old one.
        tv_back.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(text)));
        tv_back.setText(text);
        tv_back.setOnClickListener(listener);
    }

    /**
     * 取消按钮显示/隐藏
     * @param flag
     */
    public void setBtnCancelVisible(boolean flag) {
        tv_back.setVisibility(ViewUtils.getVisible(flag));
    }

    /**
     * A null listener keeps the current one. A non-zero resId sets the icon and shows the button,
     * while 0 hides it, so calling with 0 to change only the listener also hides the back button.
     */
    public void setBackListener(int resId, View.OnClickListener onClickListener)
    {
        if (onClickListener != null)iv_back.setOnClickListener(onClickListener);
        setBackImg(resId);
        setBackVisible(resId != 0);
    }

    public void setBackImg(int resId) {
        if (resId != 0)iv_back.setImageResource(resId);
    }

    /**
     * 返回按钮显示/隐藏
     * @param visible
     */
    public void setBackVisible(boolean visible)
    {
        iv_back.setVisibility(ViewUtils.getVisible(visible));
    }

    /**
     * Follows the same rules as setBackListener, applied to the finish icon.
     */
    public void setFinishListener(int resId,View.OnClickListener listener) {
        if (listener != null)iv_finish.setOnClickListener(listener);
        setFinishImg(resId);
        setFinishVisible(resId != 0);
    }

    public void setFinishImg(int resId) {
        if (resId != 0)iv_finish.setImageResource(resId);
    }

    /**
     * 完成按钮显示/隐藏
     * @param visible
     */
    public void setFinishVisible(boolean visible)
    {
        iv_finish.setVisibility(ViewUtils.getVisible(visible));
    }

    public void setTitle(String title)
    {
        tv_title.setText(title);
    }

    /**
     * Returns the text currently shown, which reflects any setTitle call made after inflation.
     */
    public String getTitle() {
        return tv_title.getText().toString();
    }

    /**
     * 设置标头的透明度
     * @param alpha
     */
    public void setBackgroundColorAlpha(int alpha)
    {
        // The background is always white and only its alpha changes, in the 0 to 255 range
        // Color.argb expects; 0 is fully clear and 128 is about half opaque.
        l_layout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * 状态栏显示之后，占位view的显示/隐藏
     * @param visible
     */
    public void setStatusFull(boolean visible)
    {
        view_full_status.setVisibility(ViewUtils.getVisible(visible));
    }

    /**
     * 标头中间布局的点击事件
     * @param listener
     */
    public void setLlCenterTitleOnClick(OnClickListener listener) {
        rl_title.setOnClickListener(listener);
    }

    /**
     * 标头左边布局的添加View
     * @param v
     */
    public void addLeftView(View v) {
        ll_left.addView(v);
    }

    /**
     * 设置标头标题的gravity,Left，Center
     * @param isLeft
     */
    public void setllTitle(boolean isLeft) {
        if (isLeft) {
            rl_title.setGravity(Gravity.LEFT);
        }else {
            rl_title.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 标头右边布局的添加View
     * @param v
     */
    public void addRightView(View v) {
        ll_right.addView(v);
    }

    /**
     * 设置标头标题字体颜色
     * @param color
     */
    public void setTitleTxtColor(String color) {
        // An empty value is ignored. Any other string goes to Color.parseColor, which throws for
        // text it cannot parse.
        if (TextUtils.isEmpty(color)) return;
        tv_title.setTextColor(Color.parseColor(color));
    }
    /**
     * Takes a color resource id, not a packed color value, and resolves it through the resources.
     */
    public void setTitleTxtColor(int color) {
        tv_title.setTextColor((getResources().getColor(color)));
    }

    /**
     * 设置标头中间图片的内容，支持Url和Base64
     * @param url
     */
    public void setIvCenterTitle(String url, View.OnClickListener listener) {
        if (listener != null)iv_center_title.setOnClickListener(listener);
        // Visibility is set before the empty check, so an empty url hides the image but still
        // installs any listener passed in.
        iv_center_title.setVisibility(ViewUtils.getVisible(!TextUtils.isEmpty(url)));
        if (TextUtils.isEmpty(url)) return;
        // Any value containing "http" anywhere is loaded remotely as a circle image, with
        // Constants.USER_DEFAULT passed to the loader. Everything else is treated as Base64 image
        // text.
        if (url.contains("http")) {
            LoadImage.displayCircle(mContext,url, Constants.USER_DEFAULT,iv_center_title);
        }else {
            // The data URI prefix is removed so only the Base64 payload reaches
            // ImageUtils.stringToBitmap; strings without that prefix pass through unchanged.
            iv_center_title.setImageBitmap(ImageUtils.stringToBitmap(url.replace("data:image/png;base64,","")));
        }
    }

    /**
     * 设置标头中间图片的显示/隐藏
     * @param isUp
     */
    public void setIvCenterTitleVisible(boolean isUp) {
        iv_center_title.setVisibility(ViewUtils.getVisible(isUp));
    }

    /**
     * Passing null keeps whatever click listener was set before.
     */
    public void setIvCenterTitle(String url) {
        setIvCenterTitle(url,null);
    }

    /**
     * 清除所有标头的属性
     */
    public void clear() {
        // Removes views added through addLeftView and addRightView, then hides the back, finish
        // and cancel controls. The title text, title colour and centre image stay as they are.
        ll_left.removeAllViews();
        ll_right.removeAllViews();
        setBackVisible(false);
        setFinishVisible(false);
        setBtnCancelVisible(false);
    }
}
