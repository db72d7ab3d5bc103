/*
 * Shows system notices whose card type decides the row layout. getDefItemViewType maps each item's
 * card-type string to one of six view-type ints, onCreateDefViewHolder inflates the matching
 * layout inside a holder subclass, and convert routes binding by holder class to that subclass's
 * setData. Every holder shares BaseHolder's timestamp binding and then fills only the image, title
 * and content views its layout has. The six int fields are the contract between these three
 * methods and must stay distinct.
 */
package com.valteren.newchat.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.SystemMsgBean;
import com.valteren.newchat.enumeration.SysNoticeType;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

/**
 * 类描述：系统通知
 */
public class SystemMessageAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> {

    /**
     * View-type ids 0 to 5, one per card layout; getDefItemViewType returns them and
     * onCreateDefViewHolder compares against them.
     */
    private int imgTitleContentType=0;
    private int imgContentType=1;
    private int imgTitleType=2;
    private int imgType=3;
    private int titleContentType=4;
    private int contentType=5;

    /**
     * No layout id is passed, since every row layout is picked per view type in
     * onCreateDefViewHolder.
     */
    public SystemMessageAdapter(List<SystemMsgBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates the layout for one view type. A type outside these six would get
        // the library's default holder, but getDefItemViewType here returns only these values.
        if (imgTitleContentType == viewType) {
            return new ImgTitleContentHolder(getItemView(R.layout.item_system_img_title_content, parent));
        } else if (imgContentType == viewType) {
            return new ImgContentHolder(getItemView(R.layout.item_system_img_content, parent));
        } else if (imgTitleType == viewType) {
            return new ImgTitleHolder(getItemView(R.layout.item_system_img_title, parent));
        } else if (imgType == viewType) {
            return new ImgHolder(getItemView(R.layout.item_system_img, parent));
        } else if (titleContentType == viewType) {
            return new TitleContentHolder(getItemView(R.layout.item_system_title_content, parent));
        } else if (contentType==viewType) {
            return new ContentHolder(getItemView(R.layout.item_system_content, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean item) {
        // The holder classes are siblings under BaseHolder, so at most one instanceof test matches
        // and branch order does not matter. The holder's class, fixed when it was created for a
        // view type, picks the bind logic.
        if (helper instanceof ImgTitleContentHolder) {
            ((ImgTitleContentHolder)helper).setData(helper,item);
        } else if (helper instanceof ImgContentHolder) {
            ((ImgContentHolder)helper).setData(helper,item);
        } else if (helper instanceof ImgTitleHolder) {
            ((ImgTitleHolder)helper).setData(helper,item);
        } else if (helper instanceof ImgHolder) {
            ((ImgHolder)helper).setData(helper,item);
        } else if (helper instanceof TitleContentHolder) {
            ((TitleContentHolder)helper).setData(helper,item);
        } else if (helper instanceof ContentHolder) {
            ((ContentHolder)helper).setData(helper,item);
        }
    }


    /**
     * Inner and non-static so subclasses can reach the adapter's mContext. setData is the hook
     * every subclass overrides and chains to.
     */
    abstract class BaseHolder extends BaseViewHolder {
        public BaseHolder(View view) {
            super(view);
        }

        public  void setData(BaseViewHolder helper,SystemMsgBean item){
            // Formats the item's ts with the pattern "MM月dd日 HH:mm", a two-digit month and day
            // with 24-hour time, for every card type.
            helper.setText(R.id.tv_time,TimeUtils.getTime(item.getTs(),"MM月dd日 HH:mm"));
        }
    }

    public class ImgTitleContentHolder extends BaseHolder{
        public ImgTitleContentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            // Calls super first so the time is set before the image and text.
            super.setData(helper, item);
            LoadImage.displayBackground(mContext,item.getImgUrl(),helper.getView(R.id.iv_bg));
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_content,item.getContent());
        }
    }

    public class ImgContentHolder extends BaseHolder {
        public ImgContentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            super.setData(helper, item);
            LoadImage.displayBackground(mContext,item.getImgUrl(),helper.getView(R.id.iv_bg));
            helper.setText(R.id.tv_content,item.getContent());
        }
    }

    public class ImgTitleHolder extends BaseHolder{
        public ImgTitleHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            super.setData(helper, item);
            LoadImage.displayBackground(mContext,item.getImgUrl(),helper.getView(R.id.iv_bg));
            helper.setText(R.id.tv_title,item.getTitle());
        }
    }

    public class ImgHolder extends BaseHolder {
        public ImgHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            super.setData(helper, item);
            LoadImage.displayBackground(mContext,item.getImgUrl(),helper.getView(R.id.iv_bg));
        }
    }

    public class TitleContentHolder extends BaseHolder{
        public TitleContentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            super.setData(helper, item);
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_content,item.getContent());
        }
    }

    public class ContentHolder extends BaseHolder{
        public ContentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, SystemMsgBean item) {
            super.setData(helper, item);
            helper.setText(R.id.tv_content,item.getContent());
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The card type is compared with each SysNoticeType value in turn, and a string matching
        // none falls to the content-only layout, the same as Content itself. For example, an
        // ImgTitle item returns 2, which creates an ImgTitleHolder with item_system_img_title.
        String type=mData.get(position).getCardType();
        if (type.equals(SysNoticeType.ImgTitleContent.value())){
            return imgTitleContentType;
        } else if (type.equals(SysNoticeType.ImgContent.value())){
            return imgContentType;
        } else if (type.equals(SysNoticeType.ImgTitle.value())){
            return imgTitleType;
        } else if (type.equals(SysNoticeType.Img.value())){
            return imgType;
        } else if (type.equals(SysNoticeType.TitleContent.value())){
            return titleContentType;
        } else if (type.equals(SysNoticeType.Content.value())){
            return contentType;
        } else {
            return contentType;
        }
    }
}
