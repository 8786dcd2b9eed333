package com.prinono.xbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") and how long ago they were.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Today's date, as a folder name of uploaded files. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTimeStr(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
    }

    /** The date of a server time, or now when it can't be read. */
    public static Date converToDate(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** How long before end the start was: 刚刚, N分钟前, N小时前, N天前, then the date. */
    public static String getBetweenDayTime(Date start, Date end) {
        long minutes = (end.getTime() - start.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(start);
    }

    /** As getBetweenDayTime, with the day written out from the first day on. */
    public static String getBetweenDayTime1(Date start, Date end) {
        long minutes = (end.getTime() - start.getTime()) / 60000;
        if (minutes < 24 * 60) {
            return getBetweenDayTime(start, end);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(start);
    }
}
