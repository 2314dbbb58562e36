/*
 * Checks the switch widget under Robolectric. Each test starts from a switch created open through
 * its attribute, laid out at 86x46 inside an activity. A listener appends "open " or "close " to a
 * shared buffer, so tests can check which callbacks fired and in what order. Touches are synthetic
 * events at a fixed height. The main looper only runs when a test idles it, so layout and the
 * slide animation happen exactly where the test asks. The track colour is read from the background
 * GradientDrawable.
 */
package com.sunmi.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sunmi.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchButtonTest {
    private SwitchButton sw;
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty buffer.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute value is given as the string "true", the way it would appear in XML.
        sw = new SwitchButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isOpen, "true").build());
        FrameLayout root = new FrameLayout(activity);
        // The fixed 86x46 size sets the pixel scale the touch tests rely on: x=60 lies inside the
        // switch and x=100 lies past its right edge.
        root.addView(sw, new FrameLayout.LayoutParams(86, 46));
        activity.setContentView(root);
        // Runs the queued layout pass so the switch has its final size before any touch or colour
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each callback appends a word followed by a space, so "close " means exactly one close
        // and "" means none.
        sw.setListener(new SwitchButton.OnSwitchListener() {
            public void open() { calls.append("open "); }
            public void close() { calls.append("close "); }
        });
    }

    private void touch(int action, float x) {
        // Arguments are downTime, eventTime, action, x, y and metaState. y=20 stays inside the
        // 46-pixel height, and only x varies between calls.
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    private int trackColor() {
        // getColor returns a ColorStateList; its default colour is the flat fill of the track.
        return ((GradientDrawable) sw.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void tapClosesAfterTheAnimationAndRecolorsTheTrack() {
        // The switch starts open with the open-state track colour.
        assertTrue(sw.isOpen());
        assertEquals(0xFFFF6000, trackColor());
        touch(MotionEvent.ACTION_DOWN, 60);
        touch(MotionEvent.ACTION_UP, 60);
        // Right after the tap the state has not changed yet; the switch only flips once the
        // animation runs.
        assertTrue(sw.isOpen());
        // Advances looper time by 400 ms, long enough for the slide animation to finish and
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(sw.isOpen());
        assertEquals("close ", calls.toString());
        assertEquals(0xFFBBBBC7, trackColor());
    }

    @Test
    public void dragPastTheOpenEndKeepsItOpen() {
        touch(MotionEvent.ACTION_DOWN, 60);
        // Dragging to x=100 pushes the ball past the open end of the 86-wide view. Releasing there
        // keeps it open and fires no callback.
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(sw.isOpen());
        assertEquals("", calls.toString());
    }

    @Test
    public void setOpenWithoutSlideIsImmediateAndIgnoredWhileDisabled() {
        sw.setSlide(false);
        // The switch is already open, so setOpen(true) fires nothing. Only the following
        // setOpen(false) yields "close ", and with sliding off it applies without idling the
        // looper.
        sw.setOpen(true);
        sw.setOpen(false);
        assertFalse(sw.isOpen());
        sw.setEnabled(false);
        // While disabled, setOpen(true) is ignored, so the state stays closed and no "open " is
        // recorded.
        sw.setOpen(true);
        assertFalse(sw.isOpen());
        assertEquals("close ", calls.toString());
        // The disabled track has the closed colour with its alpha byte lowered from FF to 66.
        assertEquals(0x66BBBBC7, trackColor());
    }

    @Test
    public void dragAwayAndBackBringsTheBallBackUnderTheFinger() {
        touch(MotionEvent.ACTION_DOWN, 60);
        // Moving the finger 10 pixels left and back to x=60 while still pressed must leave the
        // ball at the open end, showing the open colour.
        touch(MotionEvent.ACTION_MOVE, 50);
        touch(MotionEvent.ACTION_MOVE, 60);
        assertEquals(0xFFFF6000, trackColor());
    }

    @Test
    public void aSecondSwitchOfTheSameStyleLeavesTheFirstOneColour() {
        // Building another switch from the same context must not change the colour of the first
        // switch's background.
        new SwitchButton(sw.getContext());
        assertEquals(0xFFFF6000, trackColor());
    }
}
