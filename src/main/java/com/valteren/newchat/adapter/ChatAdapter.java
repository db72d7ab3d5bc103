/*
 * Shows a chat conversation as a RecyclerView list of MessageBean rows, built on BaseQuickAdapter.
 * getDefItemViewType sorts each message by sender (the current user's "itcode" against the
 * message's userId) and by content type. onCreateDefViewHolder builds the matching holder on its
 * own layout, and convert sends each bind to that holder's setData. The holders form a chain:
 * BaseHolder sets the time header, the send status and the shared click targets; SendHolder and
 * FromHolder add the avatar; each concrete holder then fills its content. The shared state is the
 * list mData, the presenter used for audio playback, and the localpic map, which callers fill
 * through setLocalpic before a sent image row is bound.
 */
package com.valteren.newchat.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.ChatDynamicBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.model.IUserInfoModel;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.presenter.ChatPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.TimeUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天的专属Adapter
 */

public class ChatAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /// item数据类型
    // 中部的系统数据
    private static final int MIDDLE_SYS        = 1;
    /**
     * View type codes come in pairs, SEND_ for the current user's messages and FROM_ for everyone
     * else's. getDefItemViewType returns them and onCreateDefViewHolder maps each one to a holder
     * class and layout; 6 and 7 are not assigned here.
     */
    private static final int SEND_TXT          = 2;
    private static final int FROM_TXT          = 3;
    private static final int SEND_IMAGE        = 4;
    private static final int FROM_IMAGE        = 5;
    private static final int SEND_AUDIO        = 8;
    private static final int FROM_AUDIO        = 9;
    private static final int SEND_URL          = 10;
    private static final int FROM_URL          = 11;
    private static final int SEND_MOMENT       = 12;
    private static final int FROM_MOMENT       = 13;
    private static final int SEND_DISCOVER     = 14;
    private static final int FROM_DISCOVER     = 15;

    /**
     * Only the two audio holders use this, to start playback when a voice bubble is tapped.
     */
    private ChatPresenter mPresenter;

    /**
     * Created on first use in setHeadPicture rather than in the constructor.
     */
    private IUserInfoModel userInfoModel;

    /**
     * 本地图片的链接
     */
    private Map<String, String> localpic = new HashMap<>();

    /**
     * No layout id is passed to super, so every row's layout comes from onCreateDefViewHolder
     * through the view type overrides.
     */
    public ChatAdapter(List<MessageBean> data, ChatPresenter presenter) {
        super(data);
        mPresenter = presenter;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (SEND_TXT == viewType) {
            return new SendTxtHolder(getItemView(R.layout.item_chat_send_txt, parent));
        } else if (FROM_TXT == viewType) {
            return new FromTxtHolder(getItemView(R.layout.item_chat_from_txt, parent));
        } else if (SEND_IMAGE == viewType) {
            return new SendImageHolder(getItemView(R.layout.item_chat_send_image, parent));
        } else if (FROM_IMAGE == viewType) {
            return new FromImageHolder(getItemView(R.layout.item_chat_from_image, parent));
        } else if (SEND_AUDIO == viewType) {
            return new SendAudioHolder(getItemView(R.layout.item_chat_send_audio, parent));
        } else if (FROM_AUDIO == viewType) {
            return new FromAudioHolder(getItemView(R.layout.item_chat_from_audio, parent));
        } else if (MIDDLE_SYS == viewType) {
            return new SysHolder(getItemView(R.layout.item_chat_middle_sys, parent));
        } else if (SEND_URL == viewType) {
            return new SendUrlHolder(getItemView(R.layout.item_chat_send_url, parent));
        } else if (FROM_URL == viewType) {
            return new FromUrlHolder(getItemView(R.layout.item_chat_from_url, parent));
        } else if (SEND_MOMENT == viewType) {
            return new SendMomentHolder(getItemView(R.layout.item_chat_send_moment, parent));
        } else if (FROM_MOMENT == viewType) {
            return new FromMomentHolder(getItemView(R.layout.item_chat_from_moment, parent));
        } else if (SEND_DISCOVER == viewType) {
            return new SendDiscoverHolder(getItemView(R.layout.item_chat_send_discover, parent));
        } else if (FROM_DISCOVER == viewType) {
            return new FromDiscoverHolder(getItemView(R.layout.item_chat_from_discover, parent));
        }else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // None of the concrete holder classes extends another, so the order of these instanceof
        // checks never changes which setData runs. A plain BaseViewHolder from the fallback
        // matches no branch and is left unbound.
        if (helper instanceof SendTxtHolder) {
            ((SendTxtHolder) helper).setData(helper, item);
        } else if (helper instanceof FromTxtHolder) {
            ((FromTxtHolder) helper).setData(helper, item);
        } else if (helper instanceof SendImageHolder) {
            ((SendImageHolder) helper).setData(helper, item);
        } else if (helper instanceof FromImageHolder) {
            ((FromImageHolder) helper).setData(helper, item);
        } else if (helper instanceof SysHolder) {
            ((SysHolder) helper).setData(helper, item);
        } else if (helper instanceof SendUrlHolder) {
            ((SendUrlHolder) helper).setData(helper, item);
        } else if (helper instanceof FromUrlHolder) {
            ((FromUrlHolder) helper).setData(helper, item);
        } else if (helper instanceof SendAudioHolder) {
            ((SendAudioHolder) helper).setData(helper, item);
        } else if (helper instanceof FromAudioHolder) {
            ((FromAudioHolder) helper).setData(helper, item);
        } else if (helper instanceof SendMomentHolder) {
            ((SendMomentHolder) helper).setData(helper, item);
        } else if (helper instanceof FromMomentHolder) {
            ((FromMomentHolder) helper).setData(helper, item);
        } else if (helper instanceof SendDiscoverHolder) {
            ((SendDiscoverHolder) helper).setData(helper, item);
        } else if (helper instanceof FromDiscoverHolder) {
            ((FromDiscoverHolder) helper).setData(helper, item);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        MessageBean bean = mData.get(position);
        // System messages are checked before the sender, so a "sys" row is centred whatever its
        // userId is.
        if (mData.get(position).getChatContentType().equals("sys")) {
            return MIDDLE_SYS;
        }
        // 如果是自己发出的消息
        if (bean.getUserId().equals(Constants.getUserInfo("itcode", mContext))) {
            // 文本消息
            if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                if (mData.get(position).getContent().startsWith("http://") || mData.get(position).getContent().startsWith("https://")) {
                    return SEND_URL;
                }
                return SEND_TXT;
            }
            // 图片消息
            else if (bean.getChatContentType().equals(ChatContentType.Image.value())) {
                return SEND_IMAGE;
            }
            // 语音消息
            else if (bean.getChatContentType().equals(ChatContentType.Audio.value())) {
                return SEND_AUDIO;
            }
            // 收藏动态
            else if (bean.getChatContentType().equals(ChatContentType.MomentCollection.value())) {
                return SEND_MOMENT;
            }
            // 收藏迹图
            else if (bean.getChatContentType().equals(ChatContentType.DiscoverCollection.value())) {
                return SEND_DISCOVER;
            }
        } else {
            // 文本消息
            if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                if (mData.get(position).getContent().startsWith("http://") || mData.get(position).getContent().startsWith("https://")) {
                    return FROM_URL;
                }
                return FROM_TXT;
            }
            // 图片消息
            else if (bean.getChatContentType().equals(ChatContentType.Image.value())) {
                return FROM_IMAGE;
            }
            // 语音消息
            else if (bean.getChatContentType().equals(ChatContentType.Audio.value())) {
                return FROM_AUDIO;
            }
            // 收藏动态
            else if (bean.getChatContentType().equals(ChatContentType.MomentCollection.value())) {
                return FROM_MOMENT;
            }
            // 收藏迹图
            else if (bean.getChatContentType().equals(ChatContentType.DiscoverCollection.value())) {
                return FROM_DISCOVER;
            }
        }
        // Content types with no branch above, such as Video or "file", and any unmatched sender
        // case reach the library's default type and get the fallback holder.
        return super.getDefItemViewType(position);
    }

    /**
     * 生成圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // The output has the same size as the input and its own ARGB_8888 buffer, so the source
        // bitmap is not changed.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Only this colour's full alpha matters. The rounded rectangle acts as a mask, and under
        // SRC_IN its RGB is replaced by the source pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clearing to fully transparent makes everything outside the rounded rectangle, including
        // the four corners, keep alpha 0 in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the destination already has alpha. The bitmap
        // therefore shows through inside the rounded rectangle and the corners stay transparent;
        // with roundPx 20, each corner is cut along a 20-pixel radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 根据用户Id，设置头像
     */
    private void setHeadPicture(String userId, ImageView ivHead, TextView tv_name){
        // Created lazily with the adapter's context and then reused for every later avatar lookup.
        if (userInfoModel == null)
            userInfoModel = new UserInfoModelImpl(mContext);
        // The model fills in both the avatar image and the name label for the given userId.
        userInfoModel.setUserInfo(userId, ivHead, tv_name);
    }

    /**
     * 保存本地产生的msgid对应的图片路径
     */
    public void setLocalpic(String msgid, String pic) {
        // Keyed by msgId. SendImageHolder reads this path to show the local file as a placeholder
        // while the remote thumbnail loads. A second call with the same msgId replaces the earlier
        // path.
        localpic.put(msgid, pic);
    }

    /**
     * 清空上次存储的图片路径集合
     */
    public void clearLocalpic() {
        // Swapping in a new map drops every stored path, so sent images bound after this load only
        // from their remote thumbnail URL.
        localpic = new HashMap<>();
    }

    /**
     * 系统消息Holder
     */
    class SysHolder extends BaseHolder {
        public SysHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            helper.setText(R.id.tv_sys_content, item.getContent());
        }
    }

    /**
     * 他人发出的链接Holder
     */
    class FromUrlHolder extends FromHolder {
        public FromUrlHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // The title text comes from the message's TxtBean, not from getContent, which
            // getDefItemViewType tested for the URL prefix.
            helper.setText(R.id.tv_url_title, item.getTxtBean().getTxt());
            helper.setTextColor(R.id.tv_url_title, mContext.getResources().getColor(R.color.c_3385ff));
        }
    }

    /**
     * 自己发出的链接Holder
     */
    class SendUrlHolder extends SendHolder {
        public SendUrlHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            helper.setText(R.id.tv_url_title, item.getTxtBean().getTxt());
            helper.setTextColor(R.id.tv_url_title, mContext.getResources().getColor(R.color.c_3385ff));
        }
    }

    /**
     * 自己发出的迹圈Holder
     */
    class SendDiscoverHolder extends SendHolder {
        public SendDiscoverHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // Both the "from" label and the body come from the message's ChatDynamicBean; the
            // label is the text_from string, a space, then the dynamic's name.
            ChatDynamicBean bean = item.getDynamic();
            helper.setText(R.id.tv_from, String.format("%s %s",mContext.getResources().getString(R.string.text_from), item.getDynamic().getName()));
            helper.setText(R.id.tv_content, bean.getContent());
            // The first image of the shared item becomes the card's corner-rounded thumbnail, with
            // icon_url as its placeholder.
            LoadImage.displayCorner(mContext, bean.getFirstImg(), R.mipmap.icon_url, (ImageView)helper.getView(R.id.iv_pic));
            // The whole card is registered as a child click target, so taps reach the adapter's
            // item-child click listener instead of being handled here.
            helper.addOnClickListener(R.id.ll_school);
        }
    }

    /**
     * 他人发出的迹圈Holder
     */
    class FromDiscoverHolder extends FromHolder {
        public FromDiscoverHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            ChatDynamicBean bean = item.getDynamic();
            helper.setText(R.id.tv_from, String.format("%s %s",mContext.getResources().getString(R.string.text_from), item.getDynamic().getName()));
            helper.setText(R.id.tv_content, bean.getContent());
            LoadImage.displayCorner(mContext, bean.getFirstImg(), R.mipmap.icon_url, (ImageView)helper.getView(R.id.iv_pic));
            helper.addOnClickListener(R.id.ll_school);
        }
    }

    /**
     * 自己发出的动态Holder
     */
    class SendMomentHolder extends SendHolder {
        public SendMomentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            ChatDynamicBean bean = item.getDynamic();
            helper.setText(R.id.tv_from, String.format("%s %s",mContext.getResources().getString(R.string.text_from), item.getDynamic().getName()));
            helper.setText(R.id.tv_content, bean.getContent());
            LoadImage.displayCorner(mContext, bean.getFirstImg(), R.mipmap.icon_url, (ImageView)helper.getView(R.id.iv_pic));
            helper.addOnClickListener(R.id.ll_school);
        }
    }

    /**
     * 他人发出的动态Holder
     */
    class FromMomentHolder extends FromHolder {
        public FromMomentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            ChatDynamicBean bean = item.getDynamic();
            helper.setText(R.id.tv_from, String.format("%s %s",mContext.getResources().getString(R.string.text_from), item.getDynamic().getName()));
            helper.setText(R.id.tv_content, bean.getContent());
            LoadImage.displayCorner(mContext, bean.getFirstImg(), R.mipmap.icon_url, (ImageView)helper.getView(R.id.iv_pic));
            helper.addOnClickListener(R.id.ll_school);
        }
    }

    /**
     * 别人发出的语音Holder
     */
    class FromAudioHolder extends FromHolder {
        public FromAudioHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // In BaseQuickAdapter, setGone(id, true) makes the view visible and false makes it
            // GONE. An unplayed message (isPlay 0) shows the unread dot and any other value hides
            // it.
            if (item.getIsPlay() == 0) {
                helper.setGone(R.id.iv_voice_tip, true);
            } else {
                helper.setGone(R.id.iv_voice_tip, false);
            }
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            helper.addOnClickListener(R.id.fl_menu);
            // Bubble width in pixels grows in three steps with the duration: under 5 gives 80, 5
            // to 9 gives 120, and 10 or more gives 160. A 7-unit clip, for example, gets width
            // 120.
            if (item.getAudioBean().getDuration() < 5) {
                tv_content.setWidth(80);
            } else if (item.getAudioBean().getDuration() < 10) {
                tv_content.setWidth(120);
            } else {
                tv_content.setWidth(160);
            }
            // The duration is shown with a trailing double prime, so 7 renders as 7''.
            helper.setText(R.id.tv_content, item.getAudioBean().getDuration() +"\'\'");
            helper.setOnClickListener(R.id.fl_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 播放语音的时候，隐藏小红点提示
                    mPresenter.playAudio((ImageView) helper.getView(R.id.iv_voice), item);
                    // Hiding the dot here updates the visible row at once without a rebind.
                    helper.setGone(R.id.iv_voice_tip, false);
                    item.setIsPlay(1);
                    // The played flag is saved through MessageHelper so the dot stays hidden after
                    // the message is reloaded from storage.
                    MessageHelper.getInstance(mContext).save(item);
                }
            });
        }
    }

    /**
     * 自己发出的语音Holder
     */
    class SendAudioHolder extends SendHolder {
        public SendAudioHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            // Same width steps as FromAudioHolder, but there is no unread dot or played flag for
            // the user's own clips.
            if (item.getAudioBean().getDuration() < 5) {
                tv_content.setWidth(80);
            } else if (item.getAudioBean().getDuration() < 10) {
                tv_content.setWidth(120);
            } else {
                tv_content.setWidth(160);
            }
            helper.setText(R.id.tv_content, item.getAudioBean().getDuration() +"\'\'");
            helper.setOnClickListener(R.id.fl_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.playAudio((ImageView) helper.getView(R.id.iv_voice), item);
                }
            });
        }
    }

    /**
     * 从别人发来的图片Holder
     */
    class FromImageHolder extends FromHolder {
        public FromImageHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // Logs the whole picture bean at error level on every bind.
            LogUtils.e(item.getPictureBean().toString());
            // Only the "min" variant's URL is loaded into the bubble, with icon_img_bg shown until
            // it arrives.
            LoadImage.displayCorner(mContext, item.getPictureBean().getMin().getUrl(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
            helper.addOnClickListener(R.id.iv_img);
            helper.addOnLongClickListener(R.id.iv_img);
        }
    }

    /**
     * 自己发出的图片Holder
     */
    class SendImageHolder extends SendHolder {
        public SendImageHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // 如果检测到本地图片存放的数组中有本地存放的数据
            if (!(localpic.get(item.getMsgId()) == null) || !TextUtils.isEmpty(localpic.get(item.getMsgId()))) {
                try {
                    FileInputStream fis = new FileInputStream(localpic.get(item.getMsgId()));
                    Bitmap decoded;
                    try {
                        // The stream is closed in the finally block whether decoding returns or
                        // throws, and an IOException from close is ignored.
                        decoded = BitmapFactory.decodeStream(fis);
                    } finally {
                        try {
                            fis.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The local file gets the same rounding, a radius of 20, that the caller
                    // relies on for the remote image.
                    Bitmap bitmap = getRoundedCornerBitmap(decoded, 20);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    // The local bitmap is passed as the placeholder drawable while the remote
                    // thumbnail loads.
                    LoadImage.displayCornerWithDrawable(mContext, item.getPictureBean().getMin().getUrl(), drawable, (ImageView) helper.getView(R.id.iv_img));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the stored path no longer points to a file, the row falls back to the
                    // generic placeholder and the remote thumbnail.
                    LoadImage.displayCorner(mContext, item.getPictureBean().getMin().getUrl(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
                }
            } else {
                LoadImage.displayCorner(mContext, item.getPictureBean().getMin().getUrl(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
            }
            helper.addOnClickListener(R.id.iv_img);
            helper.addOnLongClickListener(R.id.iv_img);
        }
    }

    /**
     * 从别人发来的文字Holder
     */
    class FromTxtHolder extends FromHolder {
        public FromTxtHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // EmojiUtil turns the plain message text into a spannable, so emoji codes in the
            // content appear as images.
            helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
        }
    }

    /**
     * 自己发出的文字Holder
     */
    class SendTxtHolder extends SendHolder {
        private ImageView iv_head, iv_fail;
        private TextView tv_content;
        private ProgressBar pb_loading;

        public SendTxtHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            helper.setText(R.id.tv_content, EmojiUtil.getInstance().convertNormalStringToSpannableString(mContext, item.getContent()));
            // BaseHolder already registers iv_fail for own messages, so this repeats that
            // registration for sent text rows.
            helper.addOnClickListener(R.id.iv_fail);
        }
    }

    /**
     * 别人发出的Holder的父类，获取用户头像
     */
    abstract class FromHolder extends BaseHolder {
        public FromHolder(View view) {
            super(view);
        }

        /**
         * 获取头像，昵称等
         */
        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            // The time header and click targets from BaseHolder are set first, then the sender's
            // avatar and name.
            super.setData(helper, item);
            // 取到用户头像和昵称信息
            UserInfoBean infoBean = UserInfoHelper.getInstance(mContext).findSingle(item.getUserId());
            // If there is no record, or it has no small picture, the model fills in both avatar
            // and name. Otherwise the cached picture is shown as a circle and the cached name is
            // used.
            if (null == infoBean || TextUtils.isEmpty(infoBean.getPictureMin())) {
                setHeadPicture(item.getUserId(), (ImageView) helper.getView(R.id.iv_head), (TextView) helper.getView(R.id.tv_username));
            } else {
                LoadImage.displayCircle(mContext, infoBean.getPictureMin(), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
                helper.setText(R.id.tv_username, infoBean.getName());
            }
        }
    }

    /**
     * 自己发出的Holder的父类，获取用户头像
     */
    abstract class SendHolder extends BaseHolder {

        public SendHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, MessageBean item) {
            super.setData(helper, item);
            // The user's own avatar is the "picture_min" value from shared preferences, read on
            // every bind. An empty string is passed when the key is absent, with USER_DEFAULT as
            // the image placeholder.
            LoadImage.displayCircle(mContext, (String) SharedPreferencesUtils.getInstance(mContext).get("picture_min", ""), Constants.USER_DEFAULT, (ImageView) helper.getView(R.id.iv_head));
        }
    }

    /**
     * QuickAdapter的Holder的父类，获取时间显示
     */
    abstract class BaseHolder extends BaseViewHolder {

        public BaseHolder(View view) {
            super(view);
        }

        /**
         * 显示时间和聊天的发送状态
         */
        public void setData(BaseViewHolder helper, MessageBean item) {
            // 显示时间
            if (getLayoutPosition() - 1 >= 0) {
                // The time header shows only when this message's formatted time differs from the
                // previous row's. For example, two messages that format to the same text show the
                // header only on the first one.
                helper.setGone(R.id.tv_data, !TimeUtils.getNewChatTime(mData.get(getLayoutPosition() - 1).getTs()).equals(TimeUtils.getNewChatTime(item.getTs())));
                helper.setText(R.id.tv_data, TimeUtils.getNewChatTime(item.getTs()));
            } else {
                // The first row in the list always shows its time header.
                helper.setGone(R.id.tv_data, true);
                helper.setText(R.id.tv_data, TimeUtils.getNewChatTime(item.getTs()));
            }
            // 记录当前位置
            item.setPosition(getLayoutPosition());
            // 当前消息是自己发出的消息
            if (item.getUserId().equals(Constants.getUserInfo("itcode", mContext))) {
                //选择消息类型
                if (item.getChatContentType().equals("file")) {
                    // For "file" messages, status 3 shows only the fail icon, 2 hides all three
                    // views and sets the sent label, 1 shows the progress bar and close button,
                    // and 0 hides all three. Any other value leaves these views as the recycled
                    // row last set them.
                    if (3 == item.getStatus()) { // 0未发送，1发送中,2发送成功，3发送失败
                        helper.setGone(R.id.iv_fail, true);
                        helper.setGone(R.id.pb_file, false);
                        helper.setGone(R.id.iv_close, false);
                    }
                    else if (2 == item.getStatus()) {
                        helper.setGone(R.id.iv_fail, false);
                        helper.setGone(R.id.pb_file, false);
                        helper.setGone(R.id.iv_close, false);
                        helper.setText(R.id.tv_status, R.string.text_sended);
                    }
                    else if (1 == item.getStatus()) {
                        helper.setGone(R.id.pb_file, true);
                        helper.setGone(R.id.iv_fail, false);
                        helper.setGone(R.id.iv_close, true);
                    }
                    else if (item.getStatus() == 0) {
                        helper.setGone(R.id.iv_fail, false);
                        helper.setGone(R.id.pb_file, false);
                        helper.setGone(R.id.iv_close, false);
                    }
                    helper.addOnClickListener(R.id.iv_close);
                }
                else if (item.getChatContentType().equals(ChatContentType.Txt.value()) ||
                        item.getChatContentType().equals(ChatContentType.Image.value()) ||
                        item.getChatContentType().equals(ChatContentType.Audio.value()) ||
                        item.getChatContentType().equals(ChatContentType.Video.value()) ||
                        item.getChatContentType().equals(ChatContentType.Collection.value()) ||
                        item.getChatContentType().equals(ChatContentType.MomentCollection.value()) ||
                        item.getChatContentType().equals(ChatContentType.ChatPictureCollection.value()) ||
                        item.getChatContentType().equals(ChatContentType.DiscoverCollection.value())) {
                    // Listed content types use the same status codes with the smaller loading
                    // spinner and no close button: 3 shows the fail icon, 1 shows the spinner, and
                    // 0 and 2 hide both.
                    if (3 == item.getStatus()) { // 0未发送，1发送中,2发送成功，3发送失败
                        helper.setGone(R.id.iv_fail, true);
                        helper.setGone(R.id.pb_loading, false);
                    }
                    else if (2 == item.getStatus()) {
                        helper.setGone(R.id.iv_fail, false);
                        helper.setGone(R.id.pb_loading, false);
                    }
                    else if (1 == item.getStatus()) {
                        helper.setGone(R.id.pb_loading, true);
                        helper.setGone(R.id.iv_fail, false);
                    }
                    else if (item.getStatus() == 0) {
                        helper.setGone(R.id.iv_fail, false);
                        helper.setGone(R.id.pb_loading, false);
                    }
                }
                // Registered for every own message, whatever its type, so taps on the fail icon
                // reach the adapter's item-child click listener.
                helper.addOnClickListener(R.id.iv_fail);
            }
            // 长按消息
            helper.addOnLongClickListener(R.id.fl_menu);
            // 设置点击用户头像
            helper.addOnClickListener(R.id.iv_head);
        }
    }
}
