/*
 * Checks the combined date-and-time picker view. show builds the view in a fresh activity with the
 * 12- or 24-hour attribute and idles the looper so the pickers are measured. pick drives a
 * NumberPickerView by a synthetic vertical drag; it is static so CalendarDialogsTest can reuse it.
 * In this view the picker returned by getPickerYear holds a 0-based day-of-year index, and its
 * labels show weekday, month and day.
 */
package com.sunmi.widget.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the widgets need none of the app's start
public class CalendarDateTimeViewTest {

    /** Drags the picker by as many rows as lie between its value and the wanted one. */
    static void pick(NumberPickerView picker, int value) {
        // Starts from the picker's vertical centre. The row height is taken as a third of the
        // picker height, so the picker shows three rows.
        float y = picker.getHeight() / 2f;
        // Dragging up by one row height per step moves the value forward. Example: height 300,
        // current value 59, target 61 gives y=150 and to=150-2*100=-50.
        float to = y - (value - picker.getValue()) * picker.getHeight() / 3f;
        // All three events share one timestamp.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, to, 0));
    }

    private CalendarDateTimeView show(boolean hour12) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDateTimeView view = new CalendarDateTimeView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sunmi_hour_12, String.valueOf(hour12)).build());
        activity.setContentView(view);
        // Idles the looper so the pickers have a real height; pick divides by it.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private NumberPickerView picker(CalendarDateTimeView view, int id) {
        return view.findViewById(id);
    }

    @Test
    public void pickingADayReportsItWithTheHourAndMinute() {
        CalendarDateTimeView view = show(false);
        view.init(new GregorianCalendar(2024, Calendar.MARCH, 1));
        List<Calendar> reported = new ArrayList<>();
        // Every change the view reports is appended, so the list keeps the order of the changes.
        view.setOnDateChangedListener(reported::add);

        NumberPickerView minutes = (NumberPickerView) view.getPickerMinute();
        // Takes the next minute, wrapping 59 to 0, so the pick always changes the value.
        int minute = (minutes.getValue() + 1) % 60;
        // Index 61 is March 2 in 2024: January's 31 days plus February's 29 put March 1 at index
        // 60.
        pick((NumberPickerView) view.getPickerYear(), 61);
        pick(minutes, minute);

        // The second report comes from the minute change. It must still carry the day picked
        // before it together with the new minute.
        Calendar last = reported.get(1);
        assertEquals(2024, last.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, last.get(Calendar.MONTH));
        assertEquals(2, last.get(Calendar.DAY_OF_MONTH));
        assertEquals(minute, last.get(Calendar.MINUTE));
    }

    @Test
    public void dayColumnSpansTheDatesYearAndStartsOnItsDay() {
        CalendarDateTimeView view = show(false);
        NumberPickerView days = (NumberPickerView) view.getPickerYear();
        view.init(new GregorianCalendar(2024, Calendar.MARCH, 1));
        assertEquals(365, days.getMaxValue()); // leap year: 366 days
        // Index 60 is March 1, since 31+29 days come before it.
        assertEquals(60, days.getValue());
        assertEquals("Fri, Mar 1", days.getContentByCurrValue());

        // Calling init again rebuilds the column for 2023, which is not a leap year: 365 days, so
        // the last index is 364 and December 31 sits there.
        view.init(new GregorianCalendar(2023, Calendar.DECEMBER, 31));
        assertEquals(364, days.getMaxValue());
        assertEquals(364, days.getValue());
        assertEquals("Sun, Dec 31", days.getContentByCurrValue());
    }

    @Test
    public void twentyFourHourModeHasNoHalfDayColumn() {
        CalendarDateTimeView view = show(false);
        NumberPickerView hours = picker(view, R.id.picker_hour);
        assertEquals(23, hours.getMaxValue());
        // In 24-hour mode the half-day picker is never added, so the lookup finds nothing.
        assertNull(picker(view, R.id.picker_half_day));

        // In 24-hour mode the picker value equals the hour of day, so 15 shows "15" and sets
        // HOUR_OF_DAY 15.
        pick(hours, 15);
        assertEquals("15", hours.getContentByCurrValue());
        assertEquals(15, view.getCalendar().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void twelveHourModeAddsTwelveInTheAfternoon() {
        CalendarDateTimeView view = show(true);
        NumberPickerView hours = picker(view, R.id.picker_hour);
        NumberPickerView half = picker(view, R.id.picker_half_day);
        // In 12-hour mode the half-day picker is a direct child of the view.
        assertSame(view, half.getParent());
        assertEquals(11, hours.getMaxValue());

        // With AM (index 0), hour index 0 is labelled "12" and maps to HOUR_OF_DAY 0.
        pick(half, 0);
        pick(hours, 0);
        assertEquals("12", hours.getContentByCurrValue());
        assertEquals(0, view.getCalendar().get(Calendar.HOUR_OF_DAY));

        // With PM (index 1), hour index 3 maps to 3+12=15.
        pick(half, 1);
        pick(hours, 3);
        assertEquals("PM", half.getContentByCurrValue());
        assertEquals(15, view.getCalendar().get(Calendar.HOUR_OF_DAY));
    }
}
