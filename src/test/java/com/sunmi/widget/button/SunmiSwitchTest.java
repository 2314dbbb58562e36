/*
 * Checks SunmiSwitch inside an 86 by 40 px FrameLayout: initial state from the switch_is_open
 * attribute, drawing in the open, closed and frame styles, taps and drags, listener calls and
 * saved state. attach lays the view out before setting a listener that appends to calls, so
 * nothing fired during inflation or layout is recorded. Taps, drags and setState are followed by
 * 400 ms of looper time, which lets posted or timed work settle before state or pixels are read.
 */
package com.sunmi.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sunmi.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SunmiSwitchTest {
    private Activity activity;
    /**
     * Records every listener call as a word followed by a space, across all the switches a test
     * attaches.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SunmiSwitch attach(boolean open) {
        SunmiSwitch sw = new SunmiSwitch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.switch_is_open, String.valueOf(open)).build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(sw, new FrameLayout.LayoutParams(86, 40));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        sw.setListener(new SunmiSwitch.SwitchListener() {
            public void open() { calls.append("open "); }
            public void close() { calls.append("close "); }
        });
        return sw;
    }

    /**
     * A down and an up at the same x with no move in between, at y 20, the vertical middle of the
     * 40 px view.
     */
    private void tap(SunmiSwitch sw, float x) {
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inflatedOpenSwitchDrawsAnOrangeTrack() {
        SunmiSwitch sw = attach(true);
        assertTrue(sw.getState());
        Bitmap bitmap = Bitmap.createBitmap(86, 40, Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(bitmap));
        // A point near the left end of the middle row must carry the open colour when the switch
        // starts open.
        assertEquals(0xFFFF6000, bitmap.getPixel(12, 20));
    }

    @Test
    public void tapOnTheRightHalfOpensAndOnTheLeftHalfDoesNothing() {
        SunmiSwitch sw = attach(false);
        // On an 86 px wide view, x 20 is in the left half and x 70 in the right half, which starts
        // at 43. From closed, a left-half tap leaves the switch closed with no callback, and a
        // right-half tap opens it and calls open once.
        tap(sw, 20);
        assertFalse(sw.getState());
        tap(sw, 70);
        assertTrue(sw.getState());
        assertEquals("open ", calls.toString());
    }

    @Test
    public void setStateNotifiesEvenWhenUnchangedAndStateSurvivesRestore() {
        SunmiSwitch sw = attach(false);
        // setState(false) on a switch that is already closed still calls close, so the listener
        // hears every setState, not only changes. The saved state must restore into a new switch
        // built without attributes.
        sw.setState(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        sw.setState(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("close open ", calls.toString());
        Parcelable saved = sw.onSaveInstanceState();
        SunmiSwitch other = new SunmiSwitch(activity);
        other.onRestoreInstanceState(saved);
        assertTrue(other.getState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragReleasedOnTheSameHalfSnapsBackQuietly() {
        SunmiSwitch sw = attach(false);
        // The drag runs from x 10 to 30 and stays in the left half. On release the switch stays
        // closed and no callback fires, and the pixel at x 80 near the right end must show the
        // closed colour.
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 20, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Bitmap bitmap = Bitmap.createBitmap(86, 40, Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(bitmap));
        assertEquals(0xFFBBBBC7, bitmap.getPixel(80, 20));
        assertEquals("", calls.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxxhdpi")
    public void frameStyleDrawsItsBorderAtTheStrokeWidth() {
        SunmiSwitch sw = attach(false);
        // The frame style is set after attach, and the looper is run before drawing. Only the
        // alpha of the border pixel is checked, not its colour channels.
        sw.setStyle(SunmiSwitch.INT_FRAME_STYLE);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(86, 40, Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(bitmap));
        // 1dp is 4 px here: the border spans rows 2 to 5 around the track inset by 4
        assertEquals(0x66, Color.alpha(bitmap.getPixel(55, 2)));
    }
}
