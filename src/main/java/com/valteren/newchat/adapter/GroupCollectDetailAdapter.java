/*
 * Renders the individual items inside a group favourite as a multi-type list. Each bean's view
 * type picks one of four holder classes and layouts in onCreateDefViewHolder. convert then
 * dispatches on the holder's class to its setData, which fills the sender name and the content.
 * Audio rows play through the shared SoundUtil player and switch their button background between
 * play and pause.
 */
package com.valteren.newchat.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.GroupCollectDetailBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.EmojiUtil;
import com.valteren.newchat.utils.SoundUtil;

import java.util.List;

public class GroupCollectDetailAdapter extends BaseMultiItemQuickAdapter<GroupCollectDetailBean, BaseViewHolder> {

    public GroupCollectDetailAdapter(List<GroupCollectDetailBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 4 map to the text, image, link and audio layouts. Any other type falls back
        // to the superclass default holder, which matches no branch in convert and so is left
        // unfilled.
        if (1 == viewType) {
            return new TxtHolder(getItemView(R.layout.item_group_collect_detail_txt, parent));
        }
        if (2 == viewType) {
            return new ImgHolder(getItemView(R.layout.item_group_collect_detail_img, parent));
        }
        if (3 == viewType) {
            return new LinkHolder(getItemView(R.layout.item_group_collect_detail_link, parent));
        }
        if (4 == viewType) {
            return new AudioHolder(getItemView(R.layout.item_group_collect_detail_audio, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupCollectDetailBean item) {
        // This instanceof chain must stay in step with the holders created above; a new holder
        // class needs its own branch here.
        if (helper instanceof TxtHolder) {
            TxtHolder holder = (TxtHolder) helper;
            holder.setData(helper, item);
        } else if (helper instanceof ImgHolder) {
            ImgHolder holder = (ImgHolder) helper;
            holder.setData(helper, item);
        } else if (helper instanceof LinkHolder) {
            LinkHolder holder = (LinkHolder) helper;
            holder.setData(helper, item);
        } else if (helper instanceof AudioHolder) {
            AudioHolder holder = (AudioHolder) helper;
            holder.setData(helper, item);
        }
    }

    class TxtHolder extends BaseViewHolder {
        private TextView tv_name, tv_content;

        public TxtHolder(View view) {
            super(view);
        }

        /**
         * getContent() must be non-null. Its text is turned into a SpannableString by EmojiUtil
         * before being shown.
         */
        public void setData(BaseViewHolder helper, GroupCollectDetailBean item) {
            helper.setText(R.id.tv_name, item.getUserNameEn());
            SpannableString spannableString = EmojiUtil.getInstance().
                    convertNormalStringToSpannableString(mContext, item.getContent().getTxt());
            helper.setText(R.id.tv_content, spannableString);
        }
    }

    class ImgHolder extends BaseViewHolder {
        public ImgHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, GroupCollectDetailBean item) {
            // Unlike the text row, the image, link and audio rows append a colon to the sender
            // name.
            helper.setText(R.id.tv_name, item.getUserNameEn() + ":");
            final ImageView img = helper.getView(R.id.iv_img);
            // The image is loaded with the user default picture passed as the fallback resource.
            LoadImage.display(mContext, item.getContent().getUrl(), Constants.USER_DEFAULT, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    class LinkHolder extends BaseViewHolder {
        public LinkHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, GroupCollectDetailBean item) {
            helper.setText(R.id.tv_name, item.getUserNameEn() + ":");
            helper.setText(R.id.tv_content, item.getContent().getTitle());
            // The link preview image uses the launcher icon as its fallback resource.
            LoadImage.display(mContext, item.getContent().getImg(), R.mipmap.ic_launcher, (ImageView) helper.getView(R.id.iv_content_img));
        }
    }

    class AudioHolder extends BaseViewHolder {
        public AudioHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, GroupCollectDetailBean item) {
            helper.setText(R.id.tv_name, item.getUserNameEn() + ":");
            // The play icon is reset on every bind so a recycled row never keeps a pause icon from
            // an earlier item.
            helper.setBackgroundRes(R.id.iv_voice, R.mipmap.play_back);
            helper.setOnClickListener(R.id.iv_voice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SoundUtil is one shared instance, so isPlay reflects any playback and not
                    // only this row's. A tap while something plays stops the player and resets
                    // only this row's icon.
                    if (SoundUtil.getInstance().isPlay()) {
                        helper.setBackgroundRes(R.id.iv_voice, R.mipmap.play_back);
                        SoundUtil.getInstance().stopPlayer();
                    } else {
                        helper.setBackgroundRes(R.id.iv_voice, R.mipmap.pause);
                        // The clip address is the url's host and fdfs_url joined with a slash;
                        // host h and path p give "h/p". The completion callback puts the play icon
                        // back when playback ends.
                        SoundUtil.getInstance().playRecorder(mContext, item.getContent().getUrl().getHost() + "/" + item.getContent().getUrl().getFdfs_url(), new SoundUtil.IOnCompletionListener() {
                            @Override
                            public void onComplete() {
                                helper.setBackgroundRes(R.id.iv_voice, R.mipmap.play_back);
                            }
                        });
                    }
                }
            });
        }
    }
}
