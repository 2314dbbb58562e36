/*
 * Checks the image hint dialog builder: its content is shown trimmed, only the buttons that were
 * given text appear, and a button listener receives the dialog it belongs to.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintImageDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the negative listener so the test can compare it with the dialog.
     */
    private Dialog clicked;

    @Test
    public void showsContentAndPassesDialogToButtonListener() {
        HintImageDialog dialog = new HintImageDialog.Builder().setContent(" Saved ")
                .setNegativeButton("Close", d -> clicked = d).build(activity);
        dialog.show();
        // The content " Saved " is read through getTextView and comes back trimmed.
        assertEquals("Saved", dialog.getTextView().getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_positive_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_line_vv).getVisibility());
        dialog.findViewById(R.id.dialog_hint_negative_tv).performClick();
        assertSame(dialog, clicked);
    }

    @Test
    public void noButtonTextHidesButtonRow() {
        HintImageDialog dialog = new HintImageDialog.Builder().setContent("Saved").build(activity);
        // With no button text, both the button row and the line above it are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_event_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_hint_event_line).getVisibility());
    }
}
