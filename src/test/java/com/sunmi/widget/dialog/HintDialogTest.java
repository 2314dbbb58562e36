/*
 * Checks the hint dialog builder. Text parts are shown trimmed, and parts that were never set are
 * hidden with GONE. Button listeners receive the dialog itself, and pressing a button does not
 * dismiss it. Views are found straight after build, so the layout is inflated there.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the positive listener so the test can check which dialog was passed in.
     */
    private Dialog clicked;

    @Test
    public void showsTextAndPassesDialogToButtonListener() {
        HintDialog dialog = new HintDialog.Builder().setTitle("Title").setContent(" Body ")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", d -> clicked = d).build(activity);
        dialog.show();
        // The content " Body " is shown with its surrounding spaces removed.
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.dialog_hint_content_tv))
                .getText().toString());
        // The divider between the buttons shows only when both buttons are set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_hint_line_vv).getVisibility());
        dialog.findViewById(R.id.dialog_hint_negative_tv).performClick();
        dialog.findViewById(R.id.dialog_hint_positive_tv).performClick();
        assertSame(dialog, clicked);
        // The positive click leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void missingPartsAreHidden() {
        // With only a positive button set, the title, content area, negative button and divider
        // are all hidden, already after build and without show.
        HintDialog dialog = new HintDialog.Builder().setPositiveButton("Yes", null).build(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_title_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_content_sv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_negative_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_line_vv).getVisibility());
        dialog = new HintDialog.Builder().setContent("Body").build(activity);
        // With no button text at all, the whole button row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_event_ll).getVisibility());
    }
}
