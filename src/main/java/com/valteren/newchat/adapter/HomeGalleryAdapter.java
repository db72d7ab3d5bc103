/*
 * Feeds a Gallery of day cards built from a list of KcbDetailBean course entries plus an optional
 * WeatherBean. When more than one entry exists, getCount reports Integer.MAX_VALUE and getView
 * wraps the position with a modulo, so the gallery scrolls without an end; otherwise exactly one
 * card is shown. getView inflates or reuses a view, its Holder looks up the child views once and
 * stores itself as the view's tag, and Holder.setData fills the background, weather icon, date,
 * weekday, lesson count and course details. The two setData overloads replace the course list or
 * the weather and call notifyDataSetChanged so visible cards are bound again.
 */
package com.valteren.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.KcbDetailBean;
import com.valteren.newchat.bean.WeatherBean;
import com.valteren.newchat.utils.DisplayUtil;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {
    /**
     * Chinese numerals indexed by count, from zero to fifteen; getKcbCount reads kcb[count], so a
     * count outside 0–15 throws ArrayIndexOutOfBoundsException.
     */
    private String[] kcb = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五"};
    private Context mContext;
    private List<KcbDetailBean> mItems;
    /**
     * Weather for the cards; when null, no weather icon is set on bind.
     */
    private WeatherBean mBean;

    public HomeGalleryAdapter(Context context, List<KcbDetailBean> items, WeatherBean bean) {
        mContext = context;
        mItems = items;
        mBean = bean;
    }

    public void setData(List<KcbDetailBean> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setData(WeatherBean bean) {
        mBean = bean;
        notifyDataSetChanged();
    }




    @Override
    public int getCount() {
        // A null, empty or one-entry list all yield exactly one card, so an empty card still
        // appears; more than one entry yields Integer.MAX_VALUE, and getView wraps those positions
        // back onto the list.
        return mItems != null&&mItems.size()>1 ? Integer.MAX_VALUE : 1;// 任意值
    }


    @Override
    public KcbDetailBean getItem(int position) {
        // Unlike getView, the position is used as is, without the modulo.
        return mItems != null ? mItems.get(position) : null;
    }

    /**
     * Real number of entries, as opposed to getCount, which may report Integer.MAX_VALUE.
     */
    public int getDataSize(){
        return mItems == null?0:mItems.size();
    }

    public List<KcbDetailBean> getData(){
        return mItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            // Inflating with a null parent drops the root layout params from the XML, so
            // Holder.find sets Gallery.LayoutParams to size the card.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_gallery, null);
            mHolder = new Holder();
            mHolder.find(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        //循环展示数据
        if (mItems != null&&mItems.size()>0) {
            // The position is reduced modulo the list size for both the entry and the background
            // index; with 3 entries, position 7 shows entry 1 on the second background.
            mHolder.setData(mItems.get(position % mItems.size()),position % mItems.size());
        } else {
            // With no entries getCount is 1, so the position here is 0 and the card shows the
            // empty state.
            mHolder.setData(null,position);
        }

        return convertView;
    }

    class Holder {
        LinearLayout ll_layout_bg;
        LinearLayout ll_room;

        TextView tv_date;
        TextView tv_week;
        TextView tv_lesson;
        TextView tv_course;//展示第二节-第三节
        TextView tv_class_grade;//展示教室

        TextView tv_describe;

        ImageView iv_weather;

        TextView tv_holiday;//假期

        public void find(View view) {
            // Each card is the screen width less the width_dp_30 dimension, with its height taken
            // from the content; a 1080 px screen and a 90 px dimension give a 990 px card.
            view.setLayoutParams(new Gallery.LayoutParams(DisplayUtil.getScreenWidth(mContext) - (int) mContext.getResources().getDimension(R.dimen.width_dp_30), ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_layout_bg = (LinearLayout) view.findViewById(R.id.ll_layout_bg);
            ll_room = (LinearLayout) view.findViewById(R.id.ll_room);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
            tv_lesson = (TextView) view.findViewById(R.id.tv_lesson);
            tv_course = (TextView) view.findViewById(R.id.tv_course);
            tv_class_grade = (TextView) view.findViewById(R.id.tv_class_grade);
            tv_describe = (TextView) view.findViewById(R.id.tv_date);

            iv_weather = (ImageView) view.findViewById(R.id.iv_weather);

            tv_holiday = (TextView) view.findViewById(R.id.tv_holiday);
        }


        public void setData(KcbDetailBean item,int position) {
            ll_layout_bg.setBackgroundResource(getResId(position));
            if (mBean != null) {
                // The icon key is "w" followed by the code from getWeather_id().getFa(), and
                // getWeatherResId turns that key into a mipmap id.
                iv_weather.setImageResource(getWeatherResId("w" + mBean.getWeather_id().getFa()));
            } else {
                // Calendar.MONTH is zero-based, so one is added to get the month shown.
                tv_date.setText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" + Calendar.getInstance().get(Calendar.DATE) + "日");
                tv_week.setText(TimeUtils.DateToWeek(new Date(),mContext).replace("星期","周"));
            }
            // These two lines run on every bind, in both weather branches, so the date and weekday
            // the card ends up showing come from here.
            tv_date.setText(TimeUtils.getTime(System.currentTimeMillis(),"MM月dd日"));
            tv_week.setText(TimeUtils.getWeekOfDate(new Date()));
            if (item == null) {
                // With no entry, the lesson count is shown with the zero numeral and the holiday
                // label is made visible.
                tv_lesson.setText(getKcbCount(0));
                tv_holiday.setVisibility(ViewUtils.getVisible(true));
            } else {
                // The count is the total number of entries, not this entry's index, so every card
                // shows the same count; more than 15 entries would run past the end of kcb.
                tv_lesson.setText(getKcbCount(mItems.size()));
                // The course name goes into tv_holiday, and the section range is formatted as
                // start-end, so sections 2 and 3 give "2-3".
                tv_holiday.setText(item.getCourseName());
                tv_course.setText(String.format("%s-%s", item.getStartSection(), item.getEndSection()));
                tv_class_grade.setText(item.getClassRoomCode());
            }
            // The room block's visibility comes from ViewUtils.getVisible, driven by whether an
            // entry exists.
            ll_room.setVisibility(ViewUtils.getVisible(item != null));
        }

        private int getResId(int position) {
            int res = R.mipmap.icon_gallery_bg1;
            switch (position) {
                // default shares the case 0 branch, so any index above 4 gets the first
                // background, while 0–4 pick bg1–bg5.
                default:
                case 0:
                    res = R.mipmap.icon_gallery_bg1;
                    break;
                case 1:
                    res = R.mipmap.icon_gallery_bg2;
                    break;
                case 2:
                    res = R.mipmap.icon_gallery_bg3;
                    break;
                case 3:
                    res = R.mipmap.icon_gallery_bg4;
                    break;
                case 4:
                    res = R.mipmap.icon_gallery_bg5;
                    break;
            }
            return res;
        }

        private String getKcbCount(int count) {
            // Fills the text_today_zero_lesson format string with the numeral at kcb[count].
            return String.format(mContext.getResources().getString(R.string.text_today_zero_lesson), kcb[count]);
        }

        private int getWeatherResId(String resId) {//天气名称
            // Any key without a matching case below keeps this w00 default.
            int res = R.mipmap.w00;
            switch (resId) {
                case "w00":
                    res = R.mipmap.w00;
                    break;
                case "w01":
                    res = R.mipmap.w01;
                    break;
                case "w02":
                    res = R.mipmap.w02;
                    break;
                case "w03":
                    res = R.mipmap.w03;
                    break;
                case "w04":
                    res = R.mipmap.w04;
                    break;
                case "w05":
                    res = R.mipmap.w05;
                    break;
                case "w06":
                    res = R.mipmap.w06;
                    break;
                case "w07":
                    res = R.mipmap.w07;
                    break;
                case "w08":
                    res = R.mipmap.w08;
                    break;
                case "w09":
                    res = R.mipmap.w09;
                    break;
                case "w10":
                    res = R.mipmap.w10;
                    break;
                case "w11":
                    res = R.mipmap.w11;
                    break;
                case "w12":
                    res = R.mipmap.w12;
                    break;
                case "w13":
                    res = R.mipmap.w13;
                    break;
                case "w14":
                    res = R.mipmap.w14;
                    break;
                case "w15":
                    res = R.mipmap.w15;
                    break;
                case "w16":
                    res = R.mipmap.w16;
                    break;
                case "w17":
                    res = R.mipmap.w17;
                    break;
                case "w18":
                    res = R.mipmap.w18;
                    break;
                case "w19":
                    res = R.mipmap.w19;
                    break;
                case "w20":
                    res = R.mipmap.w20;
                    break;
                case "w21":
                    res = R.mipmap.w21;
                    break;
                case "w22":
                    res = R.mipmap.w22;
                    break;
                case "w23":
                    res = R.mipmap.w23;
                    break;
                case "w24":
                    res = R.mipmap.w24;
                    break;
                case "w25":
                    res = R.mipmap.w25;
                    break;
                case "w26":
                    res = R.mipmap.w26;
                    break;
                case "w27":
                    res = R.mipmap.w27;
                    break;
                case "w28":
                    res = R.mipmap.w28;
                    break;
                case "w29":
                    res = R.mipmap.w29;
                    break;
                case "w30":
                    res = R.mipmap.w30;
                    break;
                case "w31":
                    res = R.mipmap.w31;
                    break;
                case "w53":
                    res = R.mipmap.w53;
                    break;
            }
            return res;
        }
    }
}
