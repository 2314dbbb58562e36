/*
 * Checks the PIN entry dialog. The input callback fires when the entered digits reach the set
 * count. The refresh icon clears the input and calls the refresh callback, but only when one was
 * given. The close icon dismisses the dialog, and the verify-code row shows only when requested.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void fullInputIsReportedAndRefreshClears() {
        // A count of 4 with the verify-code row turned on.
        PasswordDialog dialog = new PasswordDialog.Builder().setTitle("PIN").setInputCount(4)
                .setHaveVerifyCode(true)
                .setInputCallback(content -> events.add("input " + content))
                .setRefreshCallback(() -> events.add("refresh")).build(activity);
        dialog.show();
        EditText input = dialog.findViewById(R.id.pdt_input);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_code).getVisibility());
        // "123" then appending "45" produces exactly one report, "1234"; the fifth digit is never
        // part of a reported value.
        input.setText("123");
        input.append("45");
        // Refresh both clears the input and records its event after the input report.
        dialog.findViewById(R.id.iv_refresh).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("[input 1234, refresh]", events.toString());
        // The close icon dismisses the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshWithoutCallbackKeepsInput() {
        PasswordDialog dialog = new PasswordDialog.Builder().build(activity);
        EditText input = dialog.findViewById(R.id.pdt_input);
        input.setText("12");
        // With no refresh callback the tap leaves "12" in place, and the verify-code row is hidden
        // by default.
        dialog.findViewById(R.id.iv_refresh).performClick();
        assertEquals("12", input.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_code).getVisibility());
    }
}
