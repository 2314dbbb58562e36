/*
 * Builds SmNavigationView from attribute sets inside a 300 px wide content view. It checks that
 * maxHeight caps the measured height under AT_MOST and UNSPECIFIED specs but not under an EXACTLY
 * spec, and that a radius turns on outline clipping. It also checks that the menu RecyclerView
 * child gets a default layout animation, which the view's setLayoutAnimation replaces.
 */
package com.sunmi.widget.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmNavigationViewTest {

    private static SmNavigationView attach(Robolectric.AttributeSetBuilder attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        SmNavigationView view = new SmNavigationView(activity, attrs.build());
        // The view is given a fixed 300 px width and wraps its content in height.
        activity.setContentView(view, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // One draw into a 300 by 300 bitmap runs the draw pass after the idle has laid the view
        // out.
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Measures at an exact 300 px width with the given height mode and size, and returns the
     * height the view chose.
     */
    private static int measuredHeight(View view, int mode, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, mode));
        return view.getMeasuredHeight();
    }

    @Test
    public void inflatedMaxHeightCapsTheHeightAndRadiusClipsTheOutline() {
        SmNavigationView view = attach(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, "100px")
                .addAttribute(R.attr.radius, "8px"));
        // An AT_MOST bound of 600 is clamped down to the 100 px maxHeight.
        assertEquals(100, measuredHeight(view, View.MeasureSpec.AT_MOST, 600));
        // With no height bound at all, maxHeight still applies.
        assertEquals(100, measuredHeight(view, View.MeasureSpec.UNSPECIFIED, 0));
        // An exact height is kept as given. 50 is below the cap, so this shows the exact spec is
        // honoured, not that it overrides the cap.
        assertEquals(50, measuredHeight(view, View.MeasureSpec.EXACTLY, 50));
        assertTrue(view.getClipToOutline());
    }

    @Test
    public void menuListGetsTheDefaultRowAnimationAndNoClipWithoutRadius() {
        SmNavigationView view = attach(Robolectric.buildAttributeSet());
        assertFalse(view.getClipToOutline());
        // The first child of the view is the menu list.
        RecyclerView menu = (RecyclerView) view.getChildAt(0);
        // Without any animation attribute, the menu list gets a layout animation with a 0.15 delay
        // per row.
        assertEquals(0.15f, menu.getLayoutAnimation().getDelay(), 0.001f);
        LayoutAnimationController other = new LayoutAnimationController(
                android.view.animation.AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
        view.setLayoutAnimation(other);
        // setLayoutAnimation on the navigation view is passed on to the menu list rather than kept
        // by the outer view.
        assertEquals(other, menu.getLayoutAnimation());
    }
}
