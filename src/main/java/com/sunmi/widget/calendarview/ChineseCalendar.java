package com.sunmi.widget.calendarview;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Gregorian calendar that also answers the Chinese lunar year through get(CHINESE_YEAR), the
 * year counted like the Gregorian one but starting at the Chinese New Year.
 */
public class ChineseCalendar extends GregorianCalendar {
    public static final int CHINESE_YEAR = 801;
    // android.icu counts extended years from 2637 BC
    private static final int ICU_EXTENDED_YEAR_OFFSET = 2637;

    public ChineseCalendar(Calendar calendar) {
        super(calendar.getTimeZone());
        setTimeInMillis(calendar.getTimeInMillis());
    }

    @Override
    public int get(int field) {
        if (field == CHINESE_YEAR) {
            android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
            lunar.setTimeInMillis(getTimeInMillis());
            return lunar.get(android.icu.util.Calendar.EXTENDED_YEAR) - ICU_EXTENDED_YEAR_OFFSET;
        }
        return super.get(field);
    }
}
