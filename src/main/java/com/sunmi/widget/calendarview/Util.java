package com.sunmi.widget.calendarview;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Day lists and labels for the calendar pickers, and the weekday names of DialogWeek.
 */
public class Util {

    /**
     * The weekday names of the default locale, Monday first, so that DialogWeek's index 0 is
     * Monday and is reported as 1, Sunday as 7.
     */
    public static final String[] weekNumbers = weekdaysFromMonday();

    private static String[] weekdaysFromMonday() {
        // getWeekdays() is indexed by Calendar.SUNDAY (1) .. Calendar.SATURDAY (7)
        String[] names = new DateFormatSymbols().getWeekdays();
        String[] week = new String[7];
        for (int i = 0; i < 7; i++) {
            week[i] = names[(i + 1) % 7 + 1];
        }
        return week;
    }

    /**
     * Every day, at midnight, from 1 January of startYear to 31 December of endYear.
     */
    public static List<Date> getDatesByYears(int startYear, int endYear) {
        List<Date> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(startYear, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) <= endYear) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * The picker label of each day of getDatesByYears(startYear, endYear), in the same order. The
     * labels carry no year, so they are unique within one year only.
     */
    public static String[] getDatesByYear(int startYear, int endYear) {
        List<Date> dates = getDatesByYears(startYear, endYear);
        SimpleDateFormat format = dayFormat();
        String[] labels = new String[dates.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = format.format(dates.get(i));
        }
        return labels;
    }

    /**
     * The index of date's day among labels made by getDatesByYear, or 0 when it is not there.
     */
    public static int getDatesIDByYear(Date date, String[] labels) {
        String label = dayFormat().format(date);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                return i;
            }
        }
        return 0;
    }

    // 中国地区用中文格式
    private static SimpleDateFormat dayFormat() {
        boolean isChinese = Locale.getDefault().getCountry().contains("CN");
        return new SimpleDateFormat(isChinese ? "M月d日 EEE" : "EEE, MMM d");
    }
}
