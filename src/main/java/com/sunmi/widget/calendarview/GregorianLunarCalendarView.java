package com.sunmi.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheel pickers in the Gregorian calendar. The day range follows the picked
 * month and year, and each pick by the user is reported through OnDateChangedListener.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPickerView.OnValueChangeListener {
    private static final int YEAR_START = 1901;
    private static final int YEAR_STOP = 2100;

    private final NumberPickerView mYearPickerView;
    private final NumberPickerView mMonthPickerView;
    private final NumberPickerView mDayPickerView;
    private OnDateChangedListener mOnDateChangedListener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearPickerView = addPicker(context, true);
        mMonthPickerView = addPicker(context, true);
        mDayPickerView = addPicker(context, false);
        String[] years = new String[YEAR_STOP - YEAR_START + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(YEAR_START + i);
        }
        // the picker values are the year, the month 1..12 and the day 1..31 themselves
        mYearPickerView.setDisplayedValues(years);
        mYearPickerView.setMinValue(YEAR_START);
        mYearPickerView.setMaxValue(YEAR_STOP);
        mMonthPickerView.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        mMonthPickerView.setMinValue(1);
        mMonthPickerView.setMaxValue(12);
        mDayPickerView.setMinValue(1);
        init(Calendar.getInstance());
    }

    private NumberPickerView addPicker(Context context, boolean showRDivider) {
        NumberPickerView picker = new NumberPickerView(context);
        picker.setShowRDivider(showRDivider);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows the pickers in the Gregorian calendar, the only one this view draws, keeping the
     * picked day.
     */
    public void toGregorianMode() {
        init(getCalendarData().getCalendar());
    }

    /**
     * Moves the pickers to the calendar's day, a year outside 1901..2100 to the nearer end. The
     * listener is not told.
     */
    public void init(Calendar calendar) {
        mYearPickerView.setValue(calendar.get(Calendar.YEAR));
        mMonthPickerView.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        mDayPickerView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    // 天数随年月变化，如2月只有28或29天
    private void updateDayRange() {
        Calendar month = new GregorianCalendar(mYearPickerView.getValue(), mMonthPickerView.getValue() - 1, 1);
        mDayPickerView.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker != mDayPickerView) {
            updateDayRange();
        }
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(getCalendarData());
        }
    }

    public CalendarData getCalendarData() {
        return new CalendarData(mYearPickerView.getValue(), mMonthPickerView.getValue(), mDayPickerView.getValue());
    }

    public void setNumberPickerYearVisibility(int visibility) {
        mYearPickerView.setVisibility(visibility);
    }

    public void setNumberPickerMonthVisibility(int visibility) {
        mMonthPickerView.setVisibility(visibility);
    }

    public void setNumberPickerDayVisibility(int visibility) {
        mDayPickerView.setVisibility(visibility);
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    /**
     * A picked day: year, month 1..12 and day of month.
     */
    public static class CalendarData {
        private final int year;
        private final int month;
        private final int day;

        public CalendarData(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** The picked day at midnight. */
        public Calendar getCalendar() {
            return new GregorianCalendar(year, month - 1, day);
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }
}
