/*
 * Compound LinearLayout that shows four NumberPickerViews: a list of dates, hour, minute and a
 * half-day (AM/PM) picker. They are inflated from a layout, reordered by locale and set to the
 * current date and time. Constructors read the 12-hour and first-picker visibility attributes
 * before initInternal, because reorderSpinners and setDisplayData depend on them. The view is its
 * own value listener. onValueChange updates the indexes and selectDate, then notifies
 * OnDateChangedListener with getCalendar(). getCalendar rebuilds a Calendar from the date at
 * mYearIndex plus the hour and minute indexes.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sunmi.widget.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarDateTimeView extends LinearLayout implements NumberPickerView.OnValueChangeListener {
    private NumberPickerView mYearPickerView;
    private NumberPickerView mHourPickerView;
    private NumberPickerView mMinutePickerView;
    private NumberPickerView mHalfPickerView;

    /**
     * Current half of the day, 0 before noon and 1 after. The hour arithmetic reads this field,
     * not mHalfIndex.
     */
    private int HALF_DAY = 0;
    private final static int HALF_DAY_START = 0;
    private final static int HALF_DAY_END = 1;
    private final static int HOUR_START_12 = 1;
    private final static int HOUR_STOP_12 = 12;
    private final static int HOUR_SPAN_12 = 12;

    private final static int HOUR_SPAN_24 = 24;
    private final static int HOUR_START_24 = 1;
    private final static int HOUR_STOP_24 = 24;

    /**
     * Picker labels. The hour, minute and half-day arrays are loaded once and reused, while the
     * date labels are rebuilt on every setConfigs.
     */
    private String[] mDisplayHalfs;
    private String[] mDisplayHours;
    private final static int MINUTE_START = 1;
    private final static int MINUTE_STOP = 60;
    private final static int MINUTE_SPAN = -58;
    private String[] mDisplayMiuntes;
    private String[] mDisplayYears;


    /**
     * Dates behind the first picker. Its value is used directly as an index into this list, so the
     * list must stay parallel to mDisplayYears.
     */
    private List<Date> mYearsList;
    /**
     * Picker positions: the date index into mYearsList, hour 0..11 or 0..23 depending on mode,
     * minute 0..59, half 0 or 1.
     */
    int mYearIndex = 0;
    int mHourIndex = 0;
    int mMinuteIndex = 0;
    int mHalfIndex = 0;

    private boolean mIsGregorian = true;
    // 是否显示12小时进制
    private boolean isShow_sunmi_hour_12 = false;
// 是否显示年份选择器
    private boolean sunmi_year_show =true;

    /**
     * After setConfigs this is the same Calendar object that was passed to init. getCalendar and
     * onValueChange therefore write into the caller's instance until the first date pick replaces
     * it.
     */
    private Calendar selectDate;
    Calendar mCurrentDate;
    private Context context;
    private CalendarDateTimeView.OnDateChangedListener mOnDateChangedListener;

    public CalendarDateTimeView(Context context) {
        super(context);
        initInternal(context);
    }

    public CalendarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initInternal(context);
    }

    public CalendarDateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initInternal(context);
    }

    /**
     * Rebuilt on each call. The date comes from the picked list entry, then hour and minute come
     * from the indexes. In 12-hour mode 12 is added when the afternoon is picked, so index 3 with
     * HALF_DAY 1 gives 15. Seconds and milliseconds stay as in the stored Date.
     */
    public Calendar getCalendar() {
        Date   date = mYearsList.get(mYearIndex);
        selectDate.setTime(date);
        int hour=mHourIndex;
        if(isShow_sunmi_hour_12)
        {
            if(HALF_DAY ==HALF_DAY_END){
                hour=hour+12;
            }
        }
        selectDate.set(Calendar.HOUR_OF_DAY,hour);  //小时-24
        selectDate.set(Calendar.MINUTE, mMinuteIndex);
        return selectDate;
    }

    private void initInternal(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.view_datetime_calendar, this);
        mYearPickerView = (NumberPickerView) view.findViewById(R.id.picker_year);
        mHourPickerView = (NumberPickerView) view.findViewById(R.id.picker_hour);
        mMinutePickerView = (NumberPickerView) view.findViewById(R.id.picker_minute);
        mHalfPickerView = (NumberPickerView) view.findViewById(R.id.picker_half_day);
        mYearPickerView.setOnValueChangedListener(this);
        mHourPickerView.setOnValueChangedListener(this);
        mMinutePickerView.setOnValueChangedListener(this);
        mHalfPickerView.setOnValueChangedListener(this);
        mYearPickerView.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                Log.e("Value11","mDisplayYears="+(mDisplayYears.length-1)+" old="+oldVal+"---"+mDisplayYears[oldVal]+"   new="+newVal+"-------"+mDisplayYears[newVal]+" -----");

            }
        });
        mHourPickerView.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                boolean isChinese = Locale.getDefault().getCountry().contains("CN");
                String pattern;
                if (isChinese)
                    pattern = "yyyy年M月d日 EEE";
                else
                    pattern = "EEE, MMM d, yyyy";

                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.format(mYearsList.get(newVal));
                Log.e("Value11", " old=" + oldVal + "---   new=" + newVal);
            }
        });
        mHalfPickerView.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                Log.e("Value11", " old=" + oldVal + "---   new=" + newVal);

            }
        });
        // reorderSpinners detaches and re-adds the pickers. It must run after the lookups above
        // and after initAttr has set the 12-hour flag it reads.
        reorderSpinners();
        if(sunmi_year_show) {
            mYearPickerView.setVisibility(VISIBLE);
        }else{
            setmYearPickerViewGone();
        }
        // Starts on the current date and time. Callers can reinitialise later with init(Calendar).
        init();
    }
    //隐藏年份选择器
    public void setmYearPickerViewGone(){
        mYearPickerView.setVisibility(GONE);
    }

    /**
     * Only attributes present in the XML are visited, so absent ones keep the field defaults:
     * 24-hour mode and a visible first picker.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.CalendarDateTimeView
        );
        int count = typedArray.getIndexCount();
        int index;
        for (int i = 0; i < count; i++) {
            index = typedArray.getIndex(i);
            if (index == R.styleable.CalendarDateTimeView_sunmi_hour_12) {
                isShow_sunmi_hour_12 = typedArray.getBoolean(R.styleable.CalendarDateTimeView_sunmi_hour_12, false);
            } else if (index == R.styleable.CalendarDateTimeView_sunmi_year_show) {
                sunmi_year_show=typedArray.getBoolean(R.styleable.CalendarDateTimeView_sunmi_year_show, true);
            }

        }
        typedArray.recycle();
    }

    public void init() {
        setConfigs(Calendar.getInstance(), true, false);
    }

    public void init(Calendar date) {
        setConfigs(date, true, false);
    }

    public void init(Calendar date, boolean isGregorian) {
        setConfigs(date, isGregorian, false);
    }

    /**
     * A null date falls back to now. The date is wrapped in a ChineseCalendar unless it already is
     * one. Every init overload passes smoothScroll false, so the pickers jump straight to their
     * values.
     */
    private void setConfigs(Calendar date, boolean isGregorian, boolean smoothScroll) {
        if (date == null) {
            date = Calendar.getInstance();
            mCurrentDate = date;
        }
        mCurrentDate = date;
        selectDate = mCurrentDate;
        mIsGregorian = isGregorian;
        ChineseCalendar chineseCalendar =
                date instanceof ChineseCalendar ? (ChineseCalendar) date : new ChineseCalendar(date);
        setDisplayValuesForAll(chineseCalendar, mIsGregorian, smoothScroll);
    }

    /**
     * Labels are loaded first, because initValuesForY reads mDisplayYears.
     */
    private void setDisplayValuesForAll(ChineseCalendar date, boolean isGregorian, boolean smoothScroll) {
        setDisplayData(date, isGregorian);
        initValuesForY(date, isGregorian, smoothScroll);
        initValuesForHANDM(date, isGregorian, smoothScroll);
    }

    /**
     * In a locale whose country contains CN, the half-day picker sits before the hour; elsewhere
     * it follows the minute. Only the last picker has its right divider off. In 24-hour mode the
     * half-day picker is not added at all.
     */
    private void reorderSpinners() {
        removeAllViews();
        if (Locale.getDefault().getCountry().contains("CN")) {
            addView(mYearPickerView);
            mYearPickerView.setShowRDivider(true);
            if (isShow_sunmi_hour_12) {
                addView(mHalfPickerView);
                mHalfPickerView.setShowRDivider(true);
            }
            addView(mHourPickerView);
            mHourPickerView.setShowRDivider(true);
            addView(mMinutePickerView);
            mMinutePickerView.setShowRDivider(false);
        } else {
            addView(mYearPickerView);
            mYearPickerView.setShowRDivider(true);
            addView(mHourPickerView);
            mHourPickerView.setShowRDivider(true);
            addView(mMinutePickerView);
            if (isShow_sunmi_hour_12) {
                mMinutePickerView.setShowRDivider(true);
                addView(mHalfPickerView);
                mHalfPickerView.setShowRDivider(false);
            } else {
                mMinutePickerView.setShowRDivider(false);
            }
        }
    }

    /**
     * Only the Gregorian branch fills anything. The date lists cover just the year of the given
     * date, since both bounds passed are that year. The hour array is chosen by the 12/24 flag on
     * the first call only, because later calls skip arrays that are already set.
     */
    private void setDisplayData(ChineseCalendar date, boolean isGregorian) {
        if (isGregorian) {
            mYearsList = Util.getDatesByYears(date.get(Calendar.YEAR), date.get(Calendar.YEAR));
            int year = date.get(Calendar.YEAR);
            mDisplayYears = Util.getDatesByYear(year, year);
            if (mDisplayHours == null) {
                if (isShow_sunmi_hour_12) {
                    mDisplayHours = getResources().getStringArray(R.array.hour_display_12);
                } else {
                    mDisplayHours = getResources().getStringArray(R.array.hour_display_24);
                }
                mHourPickerView.setDisplayedValues(mDisplayHours);
            }

            if (mDisplayMiuntes == null) {
                mDisplayMiuntes = getResources().getStringArray(R.array.minute_display);
                mMinutePickerView.setDisplayedValues(mDisplayMiuntes);

            }
            if (mDisplayHalfs == null) {
                mDisplayHalfs = getResources().getStringArray(R.array.half_day);
                mHalfPickerView.setDisplayedValues(mDisplayHalfs);
            }
        }
    }

    private void initValuesForY(ChineseCalendar date, boolean isGregorian, boolean smoothScroll) {
        if (isGregorian) {
            mYearPickerView.setDisplayedValues(mDisplayYears);
            mYearPickerView.setMinValue(0);
            mYearPickerView.setMaxValue(mDisplayYears.length - 1);
            mYearIndex = Util.getDatesIDByYear(date.getTime(), mDisplayYears);
            setValuesForPickerView(mYearPickerView, mYearIndex, 0, mDisplayYears.length - 1,
                    mDisplayYears, false, smoothScroll);
        }
    }

    /**
     * Hour and minute come from the current clock, not from date. At 15:40 the half is 1. In
     * 12-hour mode the hour index is 15 % 12 = 3 over 0..11, while 24-hour mode uses 15 over
     * 0..23. The half-day picker gets its range only in 12-hour mode.
     */
    private void initValuesForHANDM(ChineseCalendar date, boolean isGregorian, boolean smoothScroll) {
        GregorianCalendar ca = (GregorianCalendar) GregorianCalendar.getInstance();
        int hourOfDay = ca.get(GregorianCalendar.HOUR_OF_DAY);//今时
        int minute = ca.get(GregorianCalendar.MINUTE);//今分

        // 显示时间滑动开始---
        int halfOfDay=0;
        if(hourOfDay<12){
            halfOfDay=0;
        }else{
            halfOfDay=1;
        }
        HALF_DAY=halfOfDay;
        mHalfIndex = halfOfDay;
        mHourIndex = hourOfDay;
        mMinuteIndex = minute;
        int maxHourValue=0;
        if(isShow_sunmi_hour_12){//12小时
            mHourIndex =hourOfDay%12;
            maxHourValue = HOUR_SPAN_12 - 1;
            setData(mHalfPickerView, HALF_DAY_START, HALF_DAY_END, halfOfDay, smoothScroll);//设置上下午范围
        }else{
            maxHourValue=HOUR_SPAN_24-1;
        }
        setData(mHourPickerView, 0, maxHourValue, mHourIndex, smoothScroll);//设置小时范围
        setData(mMinutePickerView, 0, 59, minute, smoothScroll);//设置分钟范围
        // 显示时间滑动结束---
    }

    /**
     * Throws if the labels are null, empty, or fewer than the span newMaxId - newMinId + 1.
     */
    private void setValuesForPickerView(NumberPickerView picker, int currentId, int newMinId, int
            newMaxId, String[] newDisplayedVales, boolean forced, boolean smoothScroll) {
        if (newDisplayedVales == null) {
            throw new IllegalArgumentException("newDisplayedVales should not be null.");
        }
        if (newDisplayedVales.length == 0) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be 0.");
        }

        int newSpan = newMaxId - newMinId + 1;
        if (newDisplayedVales.length < newSpan) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be less " +
                    "than newSpan.");
        }
        int curMinId = picker.getMinValue();
        int curMaxId = picker.getMaxValue();
        int curSpan = curMaxId - curMinId + 1;
        int oldId = picker.getValue();
        picker.setMinValue(newMinId);
        // When the span grows, the longer labels go in before the max is raised; otherwise the max
        // is set first. With the min unchanged, the range therefore never exceeds the label count
        // in between.
        if (newSpan > curSpan) {
            picker.setDisplayedValues(newDisplayedVales);
            picker.setMaxValue(newMaxId);
        } else {
            picker.setMaxValue(newMaxId);
            picker.setDisplayedValues(newDisplayedVales);
        }
        // Smooth scrolling animates from the old value, raised to at least the new min, to
        // currentId; otherwise the picker jumps to currentId.
        if (smoothScroll) {
            if (oldId < newMinId) {
                oldId = newMinId;
            }
            picker.smoothScrollToValue(oldId, currentId, forced);
        } else {
            picker.setValue(currentId);
        }

    }

    /**
     * Range setter for pickers whose labels are already set. A negative old value is clamped to 0
     * before a smooth scroll.
     */
    private void setData(NumberPickerView pickerView, int minId, int maxId, int currentId, boolean
            smoothScroll) {
        pickerView.setMinValue(minId);
        pickerView.setMaxValue(maxId);
        if (smoothScroll) {
            int oldId = pickerView.getValue();
            if (oldId < 0) {
                oldId = 0;
            }
            pickerView.smoothScrollToValue(oldId, currentId, false);
        } else {
            pickerView.setValue(currentId);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Date date;
        Calendar ca = Calendar.getInstance();
        if (picker == null) {
            return;
        }
        else if (picker == mYearPickerView) {//年
            // Picking a date replaces selectDate with a fresh Calendar at that Date. getCalendar
            // below then reapplies hour and minute from the indexes.
            date = mYearsList.get(newVal);
            ca.setTime(date);
            selectDate = ca;
            mYearIndex = newVal;
        } else if (picker == mHourPickerView) {
            // In 12-hour mode the afternoon adds 12, so index 11 with HALF_DAY 1 becomes 23.
            int hour=newVal;
            if(isShow_sunmi_hour_12)
            {
                if(HALF_DAY ==HALF_DAY_END){
                     hour=newVal+12;
                }
            }
            selectDate.set(Calendar.HOUR_OF_DAY,hour);
            mHourIndex = newVal;
        } else if (picker == mMinutePickerView) {
            selectDate.set(Calendar.MINUTE, newVal);
            mMinuteIndex = newVal;
        } else if (picker == mHalfPickerView) {
            // Only the half is stored here. getCalendar recomputes the 24-hour value from
            // mHourIndex and HALF_DAY, so the listener still sees the shifted hour.
            HALF_DAY =newVal;
            mHalfIndex =newVal;
        }
        // The listener gets a freshly rebuilt calendar after every settled change of any picker.
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(getCalendar());
        }
    }

    // 年份是否在 [minYear, maxYear] 范围内
    private boolean checkCalendarAvailable(Calendar calendar, int minYear, int maxYear, boolean
            isGregorian) {
        // Both bounds are inclusive: a year equal to maxYear passes, and one above it fails. The
        // non-Gregorian path casts, so the calendar must then be a ChineseCalendar.
        int year = 0;
            if (isGregorian) {
            year = calendar.get(Calendar.YEAR);
        } else {
            ChineseCalendar chinese = (ChineseCalendar) calendar;
            year = chinese.get(ChineseCalendar.CHINESE_YEAR);
        }
        if (minYear > year || year > maxYear) {
            return false;
        }
        return true;
    }


    public View getPickerYear() {
        return mYearPickerView;
    }

    public View getPickerHour() {
        return mHourPickerView;
    }

    public View getPickerMinute() {
        return mMinutePickerView;
    }

    public boolean getIsGregorian() {
        return mIsGregorian;
    }

    public void setOnDateChangedListener(CalendarDateTimeView.OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(Calendar calendar);
    }
}
