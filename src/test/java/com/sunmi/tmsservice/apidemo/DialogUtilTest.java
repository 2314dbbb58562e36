/*
 * Checks the input dialogs that DialogUtil opens over a bare Activity: the prefilled text, the
 * value picked from the selection list behind the middle button, and what the left button does
 * with that value. DialogUtil keeps the last input dialog in its static mInputDialog. Every helper
 * reads that field, so each step acts on the dialog opened most recently.
 */
package com.sunmi.tmsservice.apidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted, such as a dismissal, before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText input() {
        return DialogUtil.mInputDialog.findViewById(com.sunmi.widget.R.id.et_input);
    }

    /** Opens the selection list with the middle button, taps row, confirms. */
    private Dialog choose(int row) {
        click(DialogUtil.mInputDialog.findViewById(com.sunmi.widget.R.id.tv_middle));
        Dialog selection = ShadowDialog.getLatestDialog();
        RecyclerView rv = selection.findViewById(com.sunmi.widget.R.id.dialog_selection_list_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row
        // must be visible after the idle above.
        click(rv.findViewHolderForAdapterPosition(row).itemView
                .findViewById(com.sunmi.widget.R.id.dialog_selection_item_tv));
        click(selection.findViewById(com.sunmi.widget.R.id.dialog_selection_positive_tv));
        return selection;
    }

    @Test
    public void fixModelPrefillsAndTakesChosenModel() {
        DialogUtil.FixModel(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T2", input().getText().toString());
        Dialog selection = choose(2);
        assertFalse(selection.isShowing());
        assertEquals("T1", input().getText().toString());
    }

    @Test
    public void fixLauguageWritesChoiceAndAppliesItOnLeft() {
        DialogUtil.FixLauguage(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input().getText().toString());
        choose(2);
        // The chosen row's index comes before the locale code: 2, then ja_JP.
        assertEquals("2_ja_JP", input().getText().toString());
        click(DialogUtil.mInputDialog.findViewById(com.sunmi.widget.R.id.tv_cancel));
        assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().locale);
        assertFalse(DialogUtil.mInputDialog.isShowing());
        // These values, one without the index prefix and one with an unknown code, are typed in by
        // hand. The locale must still be Japan after the left button is pressed for each.
        for (String value : new String[]{"ja_JP", "9_xx"}) {
            DialogUtil.FixLauguage(activity);
            input().setText(value);
            click(DialogUtil.mInputDialog.findViewById(com.sunmi.widget.R.id.tv_cancel));
            assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().locale);
        }
    }
}
