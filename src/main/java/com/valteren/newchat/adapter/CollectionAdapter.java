/*
 * Shows saved items in one list whose row layout depends on each item's collection type.
 * getDefItemViewType maps the type string to an int code, onCreateDefViewHolder inflates the
 * matching layout and wraps it in a holder subclass, and convert hands the row to that holder's
 * setData by runtime class. Holders share BaseHolder.setData for the source line and date, and the
 * image-bearing holders add a picture on top.
 */
package com.valteren.newchat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.CollectionBean;
import com.valteren.newchat.bean.CollectionDetailBean;
import com.valteren.newchat.enumeration.CollectionType;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.TimeUtils;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    /**
     * View-type codes 0 to 3, returned by getDefItemViewType and matched in onCreateDefViewHolder;
     * they must stay distinct, or two layouts would share one view pool.
     */
    private int type_txt = 0;
    private int type_img = 1;
    private int type_moment = 2;
    private int type_discover = 3;

    /**
     * Uses the constructor without a layout because each row's layout is chosen per view type in
     * onCreateDefViewHolder.
     */
    public CollectionAdapter(List<CollectionBean> mListData) {
        super(mListData);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for the given view type; a code outside 0 to 3 falls through to the
        // library's default creation.
        if (type_txt == viewType) {
            return new TxtHolder(getItemView(R.layout.item_collection_txt, parent));
        }

        if (type_img == viewType) {
            return new ImgHolder(getItemView(R.layout.item_collection_img, parent));
        }


        if (type_moment == viewType) {
            return new MomentHolder(getItemView(R.layout.item_collection_moment, parent));
        }

        // Discovery rows inflate their own layout but are bound with a MomentHolder, so they take
        // the MomentHolder branch in convert.
        if (type_discover == viewType) {
            return new MomentHolder(getItemView(R.layout.item_collection_discover, parent));
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Compares the item's collection type string with each CollectionType value in turn; for
        // example a ChatPicture item yields 1 and is later built as an ImgHolder. An unmatched
        // type defers to the library's default view type.
        CollectionBean bean = mData.get(position);

        if (bean.getCollectionType().equals(CollectionType.ChatText.value())) {
            return type_txt;
        }

        if (bean.getCollectionType().equals(CollectionType.ChatPicture.value())) {
            return type_img;
        }

        if (bean.getCollectionType().equals(CollectionType.Moment.value())) {
            return type_moment;
        }

        if (bean.getCollectionType().equals(CollectionType.Discovery.value())) {
            return type_discover;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        // Dispatches on the holder's runtime class, so the holder created for a view type decides
        // how the row is filled; a holder of any other class is left unbound.
        if (helper instanceof TxtHolder) {
            ((TxtHolder) helper).setData(helper, item);
        } else if (helper instanceof ImgHolder) {
            ((ImgHolder) helper).setData(helper, item);
        } else if (helper instanceof MomentHolder) {
            ((MomentHolder) helper).setData(helper, item);
        } else if (helper instanceof DiscoverHolder) {
            ((DiscoverHolder) helper).setData(helper, item);
        }
    }

    /**
     * Inner and non-static so it can read the adapter's mContext; fills the text parts common to
     * all collection rows.
     */
    abstract class BaseHolder extends BaseViewHolder {

        public BaseHolder(View view) {
            super(view);
        }

        public void setData(BaseViewHolder helper, CollectionBean item) {
            // Picture items get only the source line and date, since their layout shows an image
            // instead of text; every other type also sets tv_content. The source line is the
            // localized from-label, a space and the author name, and the date is a four-digit
            // year, month and day separated by slashes.
            if (item.getCollectionType().equals(CollectionType.ChatPicture.value())) {
                CollectionDetailBean bean = item.getContent();
                helper.setText(R.id.tv_from, String.format("%s %s", mContext.getResources().getString(R.string.text_from), bean.getName()));
                helper.setText(R.id.tv_date, TimeUtils.getTime(item.getCollectionTime(), "yyyy/MM/dd"));

            } else {
                CollectionDetailBean bean = item.getContent();
                helper.setText(R.id.tv_content, bean.getContent());
                helper.setText(R.id.tv_from, String.format("%s %s", mContext.getResources().getString(R.string.text_from), bean.getName()));
                helper.setText(R.id.tv_date, TimeUtils.getTime(item.getCollectionTime(), "yyyy/MM/dd"));
            }
        }
    }

    class TxtHolder extends BaseHolder {

        public TxtHolder(View view) {
            super(view);
        }
    }

    class ImgHolder extends BaseHolder {

        public ImgHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, CollectionBean item) {
            // Runs the shared text binding first, then loads the small version of the attached
            // image with rounded corners and a placeholder; the call chain expects content, image
            // and min all to be present.
            super.setData(helper, item);

            LoadImage.displayCorner(mContext, item.getContent().getImage().getMin().getUrl(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
        }
    }

    class MomentHolder extends BaseHolder {

        public MomentHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, CollectionBean item) {
            super.setData(helper, item);

            // The image view is visible only when the content has a first image; the load call
            // runs either way, with the placeholder as fallback.
            helper.setGone(R.id.iv_img, !TextUtils.isEmpty(item.getContent().getFirstImg()));

            LoadImage.displayCorner(mContext, item.getContent().getFirstImg(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
        }
    }

    class DiscoverHolder extends BaseHolder {

        public DiscoverHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseViewHolder helper, CollectionBean item) {
            super.setData(helper, item);

            // Same rule as the moment row: the image view shows only when a first image exists.
            helper.setGone(R.id.iv_img, !TextUtils.isEmpty(item.getContent().getFirstImg()));

            LoadImage.displayCorner(mContext, item.getContent().getFirstImg(), R.mipmap.icon_img_bg, (ImageView) helper.getView(R.id.iv_img));
        }
    }
}
