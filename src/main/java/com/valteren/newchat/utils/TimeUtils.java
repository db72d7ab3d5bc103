/*
 * Turns epoch-millisecond timestamps into chat-style display strings and checks whether the
 * current clock time falls inside HH:mm or HH:mm:ss windows. getMsgPrefixTime classifies a
 * timestamp against day boundaries that the private getTime(int,int,int,boolean) helper builds
 * from the device's current time, then formats it through getFormatTimeDefault or DateToWeek.
 * getNewChatTime labels by comparing calendar fields, while the toToday variants label by elapsed
 * seconds measured against the unit constants. The window checks parse both bounds and the current
 * time with one pattern, so all three sit on the same reference date before comparing. Only the
 * constant tables are shared, and every formatter is created per call.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Units are seconds, not milliseconds, so callers divide millis by 1000 first. ONE_MONTH is a
     * fixed 30 days and ONE_YEAR is twelve of those, 360 days or 31,104,000 s.
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 12 * ONE_MONTH;
    public static final int WEEKDAYS = 7;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0; the Sunday-first
     * order must be kept.
     */
    public static int[] WEEK = {R.string.text_sunday, R.string.text_monday, R.string.text_tuesday,
            R.string.text_wednesday, R.string.text_thrusday, R.string.text_friday, R.string.text_saturday};
    public static final String TIME_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String TIME_FORMAT_Y_M_D = "yyyy年MM月dd日";

    /**
     * 消息时间前缀
     * ① 不在今年 显示"yyyy/MM/dd HH:mm:ss"
     * ② 今天的消息 显示"(时段) HH:mm"，时段仅在 isShowDayTime 为 true 时显示
     * ③ 昨天的消息 显示"昨天"
     * ④ 两到七天前的消息 显示星期
     * ⑤ 其他 显示"MM.dd"
     */
    public static String getMsgPrefixTime(long longsec, Context context, boolean isShowDayTime) {
        // Holds the day-period prefix, which stays empty unless isShowDayTime is true.
        String text = "";
        Date date = new Date(longsec);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        // Compares against the current year in the default time zone; any other year, past or
        // future, gets the full date and time.
        boolean flag = isSameYear(year);
        if (!flag) {
            return getFormatTimeDefault(longsec, "yyyy/MM/dd HH:mm:ss");
        }
        // The today, yesterday and two-to-seven-days windows do not overlap; a timestamp later
        // than today in the same year matches none and falls through to "MM.dd".
        if (isSameDay(longsec)) {
            if (isShowDayTime) {
                int hour = c.get(Calendar.HOUR_OF_DAY);
                // Buckets: 18–23 evening, 0–6 early morning, 12–17 afternoon, 7–11 morning. For
                // 14:05 the afternoon string is followed by " 14:05", the leading space coming
                // from the pattern.
                if (hour > 17) {
                    text = context.getResources().getString(R.string.text_evening);
                } else if (hour >= 0 && hour <= 6) {
                    text = context.getResources().getString(R.string.text_early_morning);
                } else if (hour > 11 && hour <= 17) {
                    text = context.getResources().getString(R.string.text_afternoon);
                } else {
                    text = context.getResources().getString(R.string.text_morning);
                }
            }
            text = text + getFormatTimeDefault(longsec, " HH:mm");
        } else if (isYesterday(longsec)) {
            text = context.getResources().getString(R.string.text_yesterday);
        } else if (isBeforeWek(longsec)) {
            // Returns the weekday name with no time appended.
            return DateToWeek(date, context);
        } else {
            text = getFormatTimeDefault(longsec, "MM.dd");
        }
        return text;

    }

    /**
     * 判断是否是是同一天
     */
    private static boolean isSameDay(long longsec) {
        boolean flag = false;
        // Type 0 ignores the offsets, giving today 00:00:00.000 to 23:59:59.999; the comparison is
        // strict, so exactly midnight does not count as today.
        long startTime = getTime(0, 0, 0, true); // 当天的开始时间
        long endTime = getTime(0, 0, 0, false);  //当天的结束时间

        if (longsec > startTime && longsec < endTime) {
            flag = true;
        }
        return flag;
    }

    /**
     * 返回指定日期时间  周
     */
    public static String DateToWeek(Date date, Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
        // The guard keeps the WEEK index within 0..6.
        if (dayForWeek > 0 && dayForWeek <= WEEKDAYS)
            return context.getString(WEEK[dayForWeek - 1]);
        else
            return null;
    }

    /**
     * 判断是否在七天前到两天前之间
     */
    private static boolean isBeforeWek(long longsec) {
        boolean flag = false;
        // Start is midnight seven days ago and end is 23:59:59.999 two days ago; on a Friday this
        // spans the previous Friday through Wednesday.
        long startTime = getTime(1, -7, -2, true); // 七天前的开始时间
        long endTime = getTime(1, -7, -2, false);  //两天前的结束时间

        if (longsec > startTime && longsec < endTime) {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断是否同一年
     */
    private static boolean isSameYear(int year) {
        Calendar cal = Calendar.getInstance();
        int CurYear = cal.get(Calendar.YEAR);
        if (CurYear == year) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是昨天
     */
    private static boolean isYesterday(long longsec) {
        boolean flag = false;
        // Both offsets are -1, so the window is all of yesterday.
        long startTime = getTime(1, -1, -1, true); // 昨天的开始时间
        long endTime = getTime(1, -1, -1, false);  //昨天的结束时间

        if (longsec > startTime && longsec < endTime) {
            flag = true;
        }
        return flag;
    }

    /**
     * type2 true builds the start of a day, false the end. Type 0 uses today, type 1 shifts by
     * beforAfterDay for a start or beforAfterDay2 for an end; any other type keeps the current
     * date and hour and only resets minutes, seconds and milliseconds.
     */
    private static long getTime(int type, int beforAfterDay, int beforAfterDay2, boolean type2) {
        if (type2) {
            Calendar startCalendar = Calendar.getInstance();
            if (type == 0) {
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            } else if (type == 1) {
                // add rolls across month and year boundaries, so one day before March 1 lands on
                // the last day of February.
                startCalendar.add(Calendar.DAY_OF_MONTH, beforAfterDay);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            }
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            Date date = startCalendar.getTime();
            return date.getTime();
        } else {
            Calendar endCalendar = Calendar.getInstance();
            if (type == 0) {
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            } else if (type == 1) {
                endCalendar.add(Calendar.DAY_OF_MONTH, beforAfterDay2);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            }
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            endCalendar.set(Calendar.MILLISECOND, 999);
            Date date = endCalendar.getTime();
            return date.getTime();
        }
    }

    /**
     * 格式化时间
     */
    public static String getFormatTimeDefault(long time, String pattern) {
        // A new formatter per call uses the default locale and time zone; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    /**
     * 最新的时间显示方式
     */
    public static String getNewChatTime(long times) {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(times);

        //时段
        String am_pm = "";
        // These buckets differ from getMsgPrefixTime: hour 12 has its own label and 18 starts
        // evening. The label is spliced into the pattern, and Chinese characters are not pattern
        // letters, so they print literally.
        int hour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6)
            am_pm = "凌晨";
        else if (hour >= 6 && hour < 12)
            am_pm = "早上";
        else if (hour == 12)
            am_pm = "中午";
        else if (hour > 12 && hour < 18)
            am_pm = "下午";
        else if (hour >= 18)
            am_pm = "晚上";


        String timeFormat = "M月d日 " + am_pm + "HH:mm";
        //不同年
        String yearTimeFormat = "yyyy年M月d日 " + am_pm + "HH:mm";
        String am_pmTime = "";

        // A different year goes straight to the full pattern including the year.
        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) ? true : false;

        if (yearTemp) {
            int todayMonth = todayCalendar.get(Calendar.MONTH);
            int otherMonth = otherCalendar.get(Calendar.MONTH);
            // Only the same month gets relative labels; a message from the 31st of last month
            // viewed on the 1st shows the month-day pattern, not "yesterday".
            if (todayMonth == otherMonth)//表示是同一个月    
            {
                // Day-of-month difference; a negative value (a later day this month) or 7 and
                // above reach the default branch.
                int temp = todayCalendar.get(Calendar.DATE)
                        - otherCalendar.get(Calendar.DATE);
                switch (temp) {
                    case 0:
                        am_pmTime = getHourAndMin(times);
                        break;
                    case 1:
                        am_pmTime = "昨天 " + getHourAndMin(times);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // WEEK_OF_MONTH depends on the locale's first day of the week, so "same
                        // week" follows that setting.
                        int dayOfMonth = otherCalendar.get(Calendar.WEEK_OF_MONTH);
                        int todayOfMonth = todayCalendar.get(Calendar.WEEK_OF_MONTH);
                        if (dayOfMonth == todayOfMonth)//表示是同一周
                        {
                            int dayOfWeek = otherCalendar.get(Calendar.DAY_OF_WEEK);
                            // A Sunday falls back to the full month-day pattern. Example: today
                            // Thursday the 18th, message Tuesday the 16th at 09:30, temp is 2,
                            // same week, result "周二09:30" with no space.
                            if (dayOfWeek != 1)//判断是不是星期日     
                            {
                                am_pmTime = dayNames[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(times);
                            } else {
                                am_pmTime = getTime(times, timeFormat);
                            }
                        }
                        else
                            am_pmTime = getTime(times, timeFormat);
                        break;
                    default:
                        am_pmTime = getTime(times, timeFormat);
                        break;
                }
            } else {
                am_pmTime = getTime(times, timeFormat);
            }
        } else {
            am_pmTime = getYearTime(times, yearTimeFormat);
        }
        return am_pmTime;
    }

    /**
     * Sunday-first, indexed by DAY_OF_WEEK minus 1.
     */
    static String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 获取指定时间的 时分
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 按指定格式获取时间
     */
    public static String getTime(long time, String dateFormat) {
        // Behaves the same as getYearTime; the caller's pattern decides whether the year appears.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }

    /**
     * 获取 年月日包括时间
     */
    public static String getYearTime(long time, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }

    /**
     * 将制定字符串转换为毫秒值    yyyy-MM-dd HH:mm:ss
     * 默认格式为 yyyy-MM-dd HH:mm:ss
     */
    public static long getTimeInMillis(String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Parses in the default time zone and throws ParseException when the start of the text
        // does not match; trailing text after a match is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(time);
        // The Calendar round trip returns the same instant as date.getTime().
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * 将制定字符串转换为毫秒值    自定义 format
     */
    public static long getTimeInMillis(String time, String format) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(time);
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * 刚刚  5分钟前  17:20  06/25  2012/12/12
     */
    public static String toToday(long date) {
        // Within 600 s, under 60 s gives "刚刚", otherwise whole minutes, so 250 s gives "4分钟前". A
        // future timestamp makes ago negative and also gives "刚刚".
        long now = new Date().getTime() / 1000;
        long ago = now - date / 1000;
        if (ago <= ONE_MINUTE * 10) {
            long min = ago / ONE_MINUTE;
            if (min <= 0) {
                return "刚刚";
            } else {
                return String.format("%d%s", min, "分钟前");
            }
        }
        String format;
        // getTime() is today's local midnight, so anything after it but older than ten minutes
        // shows HH:mm; older entries within 360 days show MM/dd, the rest the full date.
        if (date > getTime()) {
            format = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(new Date(date));
        } else if (ago < ONE_YEAR) {
            format = "MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(new Date(date));
        } else {
            format = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(new Date(date));
        }
    }

    /**
     * 1分钟前     2小时前      昨天14点15分       前天19点15分    3天前19点15分   1年前2月17天
     */
    public static String toToday3(long date) {
        long now = System.currentTimeMillis() / 1000;
        now -= (now + (8 * ONE_HOUR)) % ONE_DAY;
        date /= 1000;
        now = new Date().getTime() / 1000;
        // Elapsed seconds, truncated; every label below derives from this single number.
        long ago = now - date;

        if (ago <= ONE_HOUR) {
            return ago / ONE_MINUTE + "分钟前";
        } else if (ago <= ONE_DAY) {
            return ago / ONE_HOUR + "小时前";
        } else if (ago <= ONE_DAY * 2) {
            // The hour and minute after the prefix are elapsed time beyond one day, not clock
            // time. For ago 100,000 s: 100,000 − 86,400 = 13,600, giving 3 hours and 2,800 s or 46
            // minutes, so "昨天3点46分".
            return "昨天" + (ago - ONE_DAY) / ONE_HOUR + "点" + (ago - ONE_DAY) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_DAY * 3) {
            return "前天" + (ago - ONE_DAY * 2) / ONE_HOUR + "点" + (ago - ONE_DAY * 2) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_MONTH) {
            return ago / ONE_DAY + "天前" + (ago % ONE_DAY) / ONE_HOUR + "点" + (ago % ONE_DAY) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_YEAR) {
            return ago / ONE_MONTH + "个月" + (ago % ONE_MONTH) / ONE_DAY + "天" + (ago % ONE_MONTH % ONE_DAY) / ONE_HOUR + "点" + (ago % ONE_MONTH % ONE_DAY % ONE_HOUR) / ONE_MINUTE + "分";
        } else {
            // For ago 40,000,000 s: one 31,104,000 s year leaves 8,896,000, three 2,592,000 s
            // months leave 1,120,000, which is 12 whole days, so "1年前3月12天".
            return ago / ONE_YEAR + "年前" + (ago % ONE_YEAR) / ONE_MONTH + "月" + (ago % ONE_YEAR % ONE_MONTH) / ONE_DAY + "天";
        }
    }

    /**
     * 1分钟     2小时5分钟      昨天14点15分       前天19点15分    3天前19点15分
     */
    public static String toToday2(long date) {
        // Same ladder as toToday3, but short spans omit "前" and the hour branch adds minutes:
        // 7,500 s gives "2小时5分钟".
        date /= 1000;
        long now = new Date().getTime() / 1000;
        long ago = now - date;

        if (ago <= ONE_HOUR) {
            return ago / ONE_MINUTE + "分钟";
        } else if (ago <= ONE_DAY) {
            return ago / ONE_HOUR + "小时" + ago % ONE_HOUR / ONE_MINUTE + "分钟";
        } else if (ago <= ONE_DAY * 2) {
            return "昨天" + (ago - ONE_DAY) / ONE_HOUR + "点" + (ago - ONE_DAY) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_DAY * 3) {
            return "前天" + (ago - ONE_DAY * 2) / ONE_HOUR + "点" + (ago - ONE_DAY * 2) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_MONTH) {
            return ago / ONE_DAY + "天前" + (ago % ONE_DAY) / ONE_HOUR + "点" + (ago % ONE_DAY) % ONE_HOUR / ONE_MINUTE + "分";
        } else if (ago <= ONE_YEAR) {
            return ago / ONE_MONTH + "个月" + (ago % ONE_MONTH) / ONE_DAY + "天" + (ago % ONE_MONTH % ONE_DAY) / ONE_HOUR + "点" + (ago % ONE_MONTH % ONE_DAY % ONE_HOUR) / ONE_MINUTE + "分前";
        } else {
            return ago / ONE_YEAR + "年前" + (ago % ONE_YEAR) / ONE_MONTH + "月" + (ago % ONE_YEAR % ONE_MONTH) / ONE_DAY + "天";
        }
    }

    /**
     * 获取当天的零点的毫秒值
     */
    public static long getTime() {
        // Zeroes hour, minute and second of the current local time; the millisecond field is left
        // as is.
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        return currentDate.getTimeInMillis();
    }

    // 当前时间是否在开始时间与结束时间之间
    public static boolean isEffectiveDate(String startTime, String endTime) {
        // Bounds and now share the HH:mm pattern, so all land on one reference date and compare by
        // clock time to the minute.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date startDate = null;
        try {
            startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            Date currentDate = sdf.parse(sdf.format(new Date()));//当前时间
            // Comparisons are strict, so a current minute equal to either bound returns false, and
            // equal start and end take the non-wrapping branch and never return true.
            if (endDate.before(startDate)) {
                // 结束时间早于开始时间, 跨过零点（如: 晚23点-早6点）
                if (currentDate.after(startDate)) {
                    return true;
                } else if (currentDate.before(endDate)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // 结束时间在开始时间之后（如: 早6点-晚12点）
                if (currentDate.after(startDate)) {
                    if (currentDate.before(endDate)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (ParseException e) {
            // Malformed bounds print the stack trace and fall through to false.
            e.printStackTrace();
        }
        return false;
    }

    public static String formatUTC(long millis, String strPattern) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = null;
        try {
            // Formats in the default time zone with Chinese locale symbols; a pattern the
            // constructor rejects is swallowed, leaving sdf null.
            sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
        } catch (Throwable e) {
        }

        // DateFormat.format(Object) accepts the boxed long as epoch millis; a rejected pattern
        // yields the literal "NULL".
        return sdf == null ? "NULL" : sdf.format(millis);

    }

    /**
     * 判断当前时间是否处于两个时间之间
     */
    public static boolean isInDate(String startDate, String endDate) {
        // Times compare to the second on one reference date with strict bounds; there is no wrap
        // past midnight, so a start later than the end always yields false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strDate = sdf.format(new Date());
        try {
            Date now = sdf.parse(strDate);
            Date beginTime = sdf.parse(startDate);
            Date endTime = sdf.parse(endDate);
            return belongCalendar(now, beginTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断时间是否在时间段内
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime,
                                         Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // Both ends are exclusive: a time equal to begin or end returns false.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前时间是否在指定时间之前
     */
    public static boolean isBeforeDate(String startDate) {
        // True only when the current clock time is strictly earlier than startDate; a parse
        // failure gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strDate = sdf.format(new Date());
        try {
            Date now = sdf.parse(strDate);
            Date beginTime = sdf.parse(startDate);
            return beforeCalendar(now, beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断时间是否在开始时间之前
     */
    public static boolean beforeCalendar(Date nowTime, Date beginTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        if (date.before(begin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取周
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs 1..7, so w falls in 0..6; the clamp only guards the lower end.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 将数字时间转换成字符串类型
     */
    public static String millisToStringShort(long millis) {
        // Example: 3,725,000 ms gives 1 hour, 125,000 left, 2 minutes, 5,000 left, 5 seconds, so
        // "1:2:05". Hours are omitted when zero (65,000 gives "1:05"), minutes are not padded,
        // only seconds are, 0 gives "0:00", and leftover milliseconds are dropped.
        StringBuilder strBuilder = new StringBuilder();
        long temp = millis;
        //定义时间单元，毫秒
        long hper = 60 * 60 * 1000, mper = 60 * 1000, sper = 1000;
        if ((temp / hper) > 0) {
            strBuilder.append(temp / hper);
            strBuilder.append(":");
        }
        temp = temp % hper;
        if ((temp / mper) > 0) {
            strBuilder.append(temp / mper);
            strBuilder.append(":");
        } else {
            strBuilder.append("0");
            strBuilder.append(":");
        }
        temp = temp % mper;
        if ((temp / sper) > 0) {
            if ((temp / sper) >= 10) {
                strBuilder.append(temp / sper);
            } else {
                strBuilder.append("0" + (temp / sper));
            }
        } else {
            strBuilder.append("00");
        }
        return strBuilder.toString();
    }
}
