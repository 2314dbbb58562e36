/*
 * Robolectric tests that drive SelectionDialog through its Builder. Each test shows a dialog on a
 * real activity and drains the main looper so the RecyclerView binds its rows. It then clicks rows
 * and buttons. It checks the row drawables, which parts are visible and the index array handed to
 * the positive-button listener. The `events` list and `chosen` field belong to one test instance
 * and record what the listeners received.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectionDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<String> events = new ArrayList<>();
    /**
     * Holds the index array last passed to the positive listener. It is null until the button is
     * clicked, and the multi-mode test shows it becomes null again when nothing is checked.
     */
    private int[] chosen;

    /**
     * Shared builder with the given mode, a mutable copy of the items, and an "OK" positive button
     * whose listener stores the reported indices in `chosen`.
     */
    private SelectionDialog.Builder builder(int mode, String... items) {
        return new SelectionDialog.Builder().setMode(mode)
                .setContentList(new ArrayList<>(Arrays.asList(items)))
                .setPositiveButton("OK", (dialog, index) -> chosen = index);
    }

    private SelectionDialog show(SelectionDialog.Builder builder) {
        SelectionDialog dialog = builder.build(activity);
        dialog.show();
        // Idling the main looper runs the pending layout, so the list's view holders exist before
        // item() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static TextView item(Dialog dialog, int i) {
        RecyclerView rv = dialog.findViewById(R.id.dialog_selection_list_rv);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so i must be
        // a row the list has bound.
        return rv.findViewHolderForAdapterPosition(i).itemView
                .findViewById(R.id.dialog_selection_item_tv);
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets adapter notifications rebind the rows before the test reads
        // their drawables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleModeMovesCheckAndReportsChoice() {
        SelectionDialog dialog = show(builder(SelectionDialog.TYPE_SINGLE, "a", "b", "c")
                .setTitle("Pick").setSingleIndex(1)
                .setItemOnClickListener((d, index) -> events.add("item " + index[0])));
        assertEquals("Pick", ((TextView) dialog.findViewById(R.id.dialog_selection_title_tv))
                .getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which marks the checked row.
        // setSingleIndex(1) makes row 1 start checked.
        assertNotNull(item(dialog, 1).getCompoundDrawables()[2]);
        click(item(dialog, 2));
        // In single mode, checking row 2 clears the mark on row 1.
        assertNull(item(dialog, 1).getCompoundDrawables()[2]);
        assertNotNull(item(dialog, 2).getCompoundDrawables()[2]);
        click(dialog.findViewById(R.id.dialog_selection_positive_tv));
        // The item listener ran once, for the row click, and got an array whose first entry is the
        // clicked index 2.
        assertEquals("[item 2]", events.toString());
        assertArrayEquals(new int[]{2}, chosen);
        // The positive button reports the choice but leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void multiModeTogglesAndDropsOutOfRangeIndex() {
        SelectionDialog dialog = show(builder(SelectionDialog.TYPE_MULTI, "a", "b", "c")
                .setMultiIndex(0, 5));
        click(item(dialog, 1));
        click(item(dialog, 0));
        click(dialog.findViewById(R.id.dialog_selection_positive_tv));
        // Trace: the selection starts as {0}, clicking 1 gives {0, 1}, and clicking 0 gives {1},
        // which is what the positive listener receives.
        assertArrayEquals(new int[]{1}, chosen);
        click(item(dialog, 1));
        click(dialog.findViewById(R.id.dialog_selection_positive_tv));
        // Clicking row 1 again unchecks it. The empty selection reaches the listener as null, not
        // as an empty array.
        assertNull(chosen);
    }

    @Test
    public void lastRowOnlyShowsBottomAndLongListIsCapped() {
        SelectionDialog dialog = show(builder(SelectionDialog.TYPE_SINGLE, "a", "b", "c", "d", "e"));
        RecyclerView rv = dialog.findViewById(R.id.dialog_selection_list_rv);
        // Five rows would be taller than the cap, so the list's layout height is fixed at
        // dialog_selection_max_height.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dialog_selection_max_height),
                rv.getLayoutParams().height);
        View bottom = rv.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.dialog_selection_item_bottom);
        // Only the row at the last adapter position shows its bottom view. Row 0 keeps it gone.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.dialog_selection_item_bottom).getVisibility());
    }

    @Test
    public void emptyPartsAreHidden() {
        // Only a negative button is set, with no title and no items. The negative listener
        // dismisses the dialog itself.
        SelectionDialog dialog = show(new SelectionDialog.Builder()
                .setNegativeButton("Cancel", (d, index) -> d.dismiss()));
        // With no title, no list and no positive button, each of those parts and the divider line
        // are gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_selection_title_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_selection_list_rv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_selection_line_vv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_selection_positive_tv).getVisibility());
        click(dialog.findViewById(R.id.dialog_selection_negative_tv));
        assertFalse(dialog.isShowing());
        dialog = show(new SelectionDialog.Builder());
        // With no buttons at all, the whole button row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_selection_event_ll).getVisibility());
        dialog = new SelectionDialog(activity, null); // no params: an empty dialog
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
