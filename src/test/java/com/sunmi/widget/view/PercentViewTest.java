/*
 * Draws PercentView with native graphics through LoadingViewTest.render and reads pixels to check
 * the progress ring. The arc starts at twelve o'clock and sweeps clockwise, and values outside 0
 * to 100 are clamped. The large size gives a 136 px view that still draws after being detached and
 * reattached. Switching a little view to the dark style lays it out again at 72 px.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PercentViewTest {
    /**
     * ORANGE is the filled-arc pixel colour and TRACK the unfilled-ring colour that the tests read
     * back.
     */
    private static final int ORANGE = 0xFFFF6000;
    private static final int TRACK = 0xFFE5E5EA;

    @Test
    public void inflatedLargeWhiteViewDraws() {
        PercentView view = new PercentView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.percent_style, "white")
                .addAttribute(R.attr.percent_size, "large").build());
        view.updateProgress(50);
        // 2 * (outer radius 34 + width 4 + 30); the filled orange disc sits in the centre
        assertEquals(ORANGE, LoadingViewTest.render(view).getPixel(68, 68));
        assertEquals(136, view.getMeasuredWidth());
    }

    @Test
    public void progressSweepsClockwiseFromTwelveAndIsClamped() {
        PercentView view = new PercentView(RuntimeEnvironment.getApplication());
        // little ring: radius 12 around the centre (15, 15) of a 30 px view
        view.updateProgress(25);
        // At 25 percent, (23, 7) lies 8 px right of and 8 px above the centre (15, 15), about 11.3
        // px out. That is on the ring inside the first clockwise quarter from twelve, so it is
        // filled.
        assertEquals(ORANGE, LoadingViewTest.render(view).getPixel(23, 7));
        // (3, 15) is 12 px left of centre, at nine o'clock, past the 25 percent sweep, so it shows
        // the track.
        assertEquals(TRACK, LoadingViewTest.render(view).getPixel(3, 15));
        view.updateProgress(150);
        // 150 is clamped to a full ring, so nine o'clock is filled.
        assertEquals(ORANGE, LoadingViewTest.render(view).getPixel(3, 15));
        view.updateProgress(-5);
        // -5 is clamped to an empty ring, so even the first-quarter point shows the track.
        assertEquals(TRACK, LoadingViewTest.render(view).getPixel(23, 7));
    }

    @Test
    public void largeOrangeViewDrawsAgainAfterItIsReattached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PercentView view = new PercentView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.percent_size, "large").build());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        // Removing and re-adding the view detaches it and attaches it again.
        root.removeView(view);
        root.addView(view);
        // After reattaching, the large view still measures 136 px.
        assertEquals(136, LoadingViewTest.render(view).getWidth());
    }

    @Test
    public void switchingALittleViewToDarkLaysItOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PercentView view = new PercentView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, view.getWidth());
        view.setStyle(PercentView.DARK_STYLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The dark style grows the little 30 px view to 72 px after the next layout pass.
        assertEquals(72, view.getWidth());
    }
}
