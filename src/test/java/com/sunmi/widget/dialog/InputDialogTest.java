/*
 * Checks the input dialog. show builds it with a title, a middle button and a callback that
 * records each button press with the current text. The edit-type flag selects between a plain edit
 * field (true) and a password field with an eye toggle (false). Other tests cover the clear icon,
 * the input length limits and the disabled state, some on dialogs that are built but never shown.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each entry pairs a button name with the text it received, so order and content are checked
     * together.
     */
    private final List<String> calls = new ArrayList<>();

    private InputDialog show(boolean isEdit) {
        InputDialog dialog = new InputDialog.Builder()
                .setTitle("Name")
                .setEditType(isEdit)
                .setHasMiddleBtn(true)
                .setCallBack(new InputDialog.DialogOnClickCallback() {
                    public void left(String c) { calls.add("left " + c); }
                    public void middle(String c) { calls.add("middle " + c); }
                    public void right(String c) { calls.add("right " + c); }
                })
                .build(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsReportTextAndOnlyLeftDismisses() {
        InputDialog dialog = show(true);
        assertEquals("Name", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("abc");
        dialog.findViewById(R.id.tv_middle).performClick();
        // tv_sure calls right and tv_middle calls middle; neither dismisses the dialog.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(dialog.isShowing());
        // tv_cancel calls left and is the only button that dismisses the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[middle abc, right abc, left abc]", calls.toString());
    }

    @Test
    public void eyeTogglesPasswordMasking() {
        InputDialog dialog = show(false);
        EditText edit = dialog.findViewById(R.id.et_input);
        View eye = dialog.findViewById(R.id.iv_eye);
        // In password mode the field starts masked; each eye tap swaps between the masked and the
        // visible password variation.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, edit.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                edit.getInputType());
        eye.performClick();
        assertEquals(masked, edit.getInputType());
    }

    @Test
    public void editModeHidesEyeAndDeleteClearsText() {
        InputDialog dialog = show(true);
        EditText edit = dialog.findViewById(R.id.et_input);
        View delete = dialog.findViewById(R.id.iv_delete);
        // Edit mode hides the eye.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_eye).getVisibility());
        // The clear icon appears once there is text; tapping it empties the field and hides the
        // icon again.
        dialog.setEditText("abc");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void inputIsCappedAtSixteenUnlessMaxLengthSet() {
        EditText edit = show(true).findViewById(R.id.et_input);
        // Twenty characters are cut to the default limit of 16.
        edit.setText("12345678901234567890");
        assertEquals(16, edit.length());
        // setMaxLength(4) replaces that limit, so "123456" becomes "1234". This dialog is never
        // shown.
        InputDialog capped = new InputDialog.Builder().setMaxLength(4).build(activity);
        capped.setEditText("123456");
        assertEquals("1234", ((EditText) capped.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void disabledPasswordInputKeepsEyeAndHidesMiddle() {
        // Without setEditType the dialog uses password mode, so the eye still shows while input is
        // disabled. Without setHasMiddleBtn the middle button is hidden.
        InputDialog dialog = new InputDialog.Builder().setInputEnable(false).build(activity);
        assertFalse(dialog.findViewById(R.id.et_input).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_eye).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_middle).getVisibility());
    }
}
