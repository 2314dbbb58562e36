/*
 * Exercises PasswordEditText in three ways. The input count caps the text length, and the callback
 * receives the text each time it reaches that length. The measured width exceeds an AT_MOST bound
 * and grows with the number of boxes. Secret mode draws circles where plain mode draws the
 * characters.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordEditTextTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void capsAtInputCountAndReportsEachFullText() {
        PasswordEditText edit = new PasswordEditText(activity);
        List<String> full = new ArrayList<>();
        // The callback adds every text it receives to `full`, in order.
        edit.setInputCallback(full::add);
        edit.setInputCount(3);
        edit.setText("12");
        edit.append("34");
        // Trace: "12" is short and reports nothing. Appending "34" is capped to "123", which is
        // reported. "987" is full and is reported too.
        edit.setText("987");
        assertEquals("[123, 987]", full.toString());
    }

    @Test
    public void measuresAtLeastTheBoxRow() {
        PasswordEditText edit = new PasswordEditText(activity);
        // The width is bounded at most 10 px. The measured width still exceeds it, so the box row
        // sets the minimum.
        edit.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int narrow = edit.getMeasuredWidth();
        edit.setInputCount(6);
        edit.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(narrow > 10);
        // Six boxes need more width than the default count did.
        assertTrue(edit.getMeasuredWidth() > narrow);
    }

    @Test
    public void secretModeDrawsDotsInPlaceOfCharacters() {
        PasswordEditText edit = new PasswordEditText(activity);
        edit.setText("12");
        List<String> drawn = new ArrayList<>();
        // This Canvas subclass records each drawCircle as "dot" and each drawText as its text,
        // instead of painting.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override public void drawCircle(float x, float y, float radius, Paint paint) { drawn.add("dot"); }
            @Override public void drawText(String text, float x, float y, Paint paint) { drawn.add(text); }
        };
        // In plain mode, each character is drawn as text.
        edit.onDraw(canvas);
        edit.setSecret(true);
        edit.onDraw(canvas);
        // The plain pass drew "1" and "2", then the secret pass drew one dot per character.
        assertEquals("[1, 2, dot, dot]", drawn.toString());
    }
}
