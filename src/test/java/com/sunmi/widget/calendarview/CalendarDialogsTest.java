/*
 * Checks the picker dialogs built on AbsDialog. Each test builds a dialog for the shared activity
 * and shows it through show, which idles the looper so the pickers are laid out. It then moves
 * pickers with pick from CalendarDateTimeViewTest and taps the positive button through confirm.
 * Listeners append what they receive to values, so the tests check both content and call order.
 * Titles are read from the common title text view.
 */
package com.sunmi.widget.calendarview;

import static com.sunmi.widget.calendarview.CalendarDateTimeViewTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the widgets need none of the app's start
public class CalendarDialogsTest {
    /**
     * Field initializers run once per test instance, so each test gets its own activity and empty
     * values list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> values = new ArrayList<>();

    private <D extends Dialog> D show(D dialog) {
        dialog.show();
        // pick needs the pickers' measured height, which exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static NumberPickerView picker(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static void confirm(AbsDialog dialog) {
        // Taps the dialog's positive button through the getter AbsDialog exposes.
        dialog.getDialog_positive_tv().performClick();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.id_textview)).getText().toString();
    }

    @Test
    public void dateTimeDialogTitlesThePickedDayAndConfirmsIt() {
        DialogDateTime dialog = show(new DialogDateTime.Builder()
                .setCalendar(new GregorianCalendar(2024, Calendar.MARCH, 1))
                .setOnGetValue((DialogDateTime.OnDateTimeValue) (d, calendar) -> values.add(calendar))
                .build(activity));
        NumberPickerView days = picker(dialog, R.id.picker_year);
        assertEquals(365, days.getMaxValue());

        // Index 61 is March 2, 2024. The title follows the pick at once and includes the year.
        pick(days, 61);
        assertEquals("Sat, Mar 2, 2024", title(dialog));
        confirm(dialog);
        Calendar picked = (Calendar) values.get(0);
        assertEquals(2024, picked.get(Calendar.YEAR));
        // DAY_OF_YEAR is 1-based, so index 61 reads as 62.
        assertEquals(62, picked.get(Calendar.DAY_OF_YEAR));
        // Confirming reports the value but leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void glcDialogFitsTheDaysToTheMonthAndConfirmsTheDate() {
        DialogGLC dialog = show(new DialogGLC.Builder()
                .setCalendar(new GregorianCalendar(2023, Calendar.FEBRUARY, 10))
                .setOnGetValue((DialogGLC.OnCalendarValue) (d, calendar) -> values.add(calendar))
                .build(activity));
        // The year, month and day pickers are looked up by their child order, 0 to 2.
        ViewGroup view = dialog.findViewById(R.id.calendar_view);
        NumberPickerView year = (NumberPickerView) view.getChildAt(0);
        NumberPickerView month = (NumberPickerView) view.getChildAt(1);
        NumberPickerView day = (NumberPickerView) view.getChildAt(2);
        // The day picker holds the day of the month, starting at 1, so February 2023 ends at 28.
        assertEquals(28, day.getMaxValue());

        // Day 28 is picked first because it stays valid through both changes that follow.
        pick(day, 28);
        pick(year, 2024);
        // Switching to 2024 stretches February to 29 days.
        assertEquals(29, day.getMaxValue());
        // The month picker holds months from 1, so 3 is March; it becomes Calendar.MARCH (2) in
        // the result, and the day column grows to 31.
        pick(month, 3);
        assertEquals(31, day.getMaxValue());
        assertEquals("Mar 28, 2024", title(dialog));

        confirm(dialog);
        // GregorianCalendar.equals compares the exact time, so the result must also be at
        // midnight.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 28), values.get(0));
    }

    @Test
    public void timeDialogStartsOnTheCalendarsTimeAndConfirmsThePick() {
        DialogTime dialog = show(new DialogTime.Builder()
                .setCalendar(new GregorianCalendar(2024, Calendar.MARCH, 1, 15, 40))
                .setOnGetValue((DialogTime.OnTimeValue) (d, hour, min) -> values.addAll(Arrays.asList(hour, min)))
                .build(activity));
        NumberPickerView hour = picker(dialog, R.id.picker_hour);
        NumberPickerView min = picker(dialog, R.id.picker_min);
        // The hour and minute pickers cover 24 hours and 60 minutes, and the hour starts at 15
        // from the given calendar.
        assertEquals(23, hour.getMaxValue());
        assertEquals(59, min.getMaxValue());
        assertEquals(15, hour.getValue());
        assertEquals("Set time", title(dialog));

        pick(min, 45);
        confirm(dialog);
        // The listener receives the hour and minute as ints; they are stored boxed, so the list
        // compares equal to the expected Integers.
        assertEquals(Arrays.asList(15, 45), values);
    }

    @Test
    public void dialogsBuiltWithoutParamsConfirmToTheirOwnListener() {
        // Built with its constructor instead of a Builder; a listener set afterwards must still
        // receive the confirm.
        DialogGLC glc = new DialogGLC(activity);
        glc.setOnGetValue((DialogGLC.OnCalendarValue) (d, calendar) -> values.add("glc"));
        confirm(show(glc));
        DialogTime time = new DialogTime(activity);
        time.setOnGetValue((DialogTime.OnTimeValue) (d, hour, min) -> values.add("time"));
        confirm(show(time));
        DialogWeek week = new DialogWeek(activity);
        week.setOnGetValue((DialogWeek.OnWeekValue) (d, value) -> values.add("week"));
        confirm(show(week));
        // The order proves each confirm reached its own dialog's listener right away.
        assertEquals(Arrays.asList("glc", "time", "week"), values);
    }

    @Test
    public void sectionTimeDialogConfirmsStartAndEnd() {
        DialogSectionTime dialog = new DialogSectionTime(activity);
        dialog.setOnGetValue((DialogSectionTime.OnSectionTimeValue) (sh, sm, eh, em) ->
                values.addAll(Arrays.asList(sh, sm, eh, em)));
        // initTime is called after show and sets the start to 9:30; the start time is reported
        // unchanged.
        show(dialog).initTime(new GregorianCalendar(2024, Calendar.MARCH, 1, 9, 30));
        // The end hour picker also covers 24 hours.
        assertEquals(23, picker(dialog, R.id.end_picker_hour).getMaxValue());

        pick(picker(dialog, R.id.end_picker_hour), 18);
        pick(picker(dialog, R.id.end_picker_min), 0);
        confirm(dialog);
        assertEquals(Arrays.asList(9, 30, 18, 0), values);
    }

    @Test
    public void weekDialogReportsTheWeekdayNumberFromOne() {
        // setValue(6) selects index 6 of seven weekday entries, which is Sunday.
        DialogWeek dialog = show(new DialogWeek.Builder().setValue(6)
                .setOnGetValue((DialogWeek.OnWeekValue) (d, value) -> values.add(value))
                .build(activity));
        NumberPickerView week = picker(dialog, R.id.dialog_week_pick);
        assertEquals(6, week.getMaxValue());
        assertEquals("Sunday", week.getContentByCurrValue());

        // The first confirm reports Sunday as 7, since the value reported is the index plus one.
        // The dialog stays open for a second pick.
        confirm(dialog);
        pick(week, 0);
        assertEquals("Monday", week.getContentByCurrValue());
        confirm(dialog);
        // Monday at index 0 is reported as 1.
        assertEquals(Arrays.asList(7, 1), values);

        // Unlike confirm, the negative button dismisses the dialog.
        dialog.getDialog_negative_tv().performClick();
        assertFalse(dialog.isShowing());
    }
}
