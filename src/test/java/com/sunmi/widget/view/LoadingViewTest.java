/*
 * Measures and draws LoadingView, alone and attached to an activity, and checks its width for the
 * default, large and dark settings. The dark style keeps a 64 px box whatever size is set, while
 * the light default grows from 24 px to 128 px when set large. Switching an attached view to dark
 * lays it out again.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
public class LoadingViewTest {

    /**
     * Measures with UNSPECIFIED specs (size 0), lays the view out at the origin and draws it into
     * a bitmap of the measured size. PercentViewTest reuses this helper.
     */
    static Bitmap render(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inflatedDarkStyleIgnoresTheLargeSizeAndDrawsItsBox() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loading_style, "dark")
                .addAttribute(R.attr.loading_size, "large").build());
        Bitmap bitmap = render(view);
        assertEquals(64, bitmap.getWidth());
        // The pixel at 32, 32 is the centre of the 64 px box and shows the box colour.
        assertEquals(0xFF333C4F, bitmap.getPixel(32, 32));
    }

    @Test
    public void largeSizeGrowsTheViewAndSwitchingToDarkShrinksIt() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        assertEquals(24, render(view).getWidth());
        view.setSize(LoadingView.LARGE_SIZE);
        // Large size takes the default 24 px view to 128 px.
        assertEquals(128, render(view).getWidth());
        view.setStyle(LoadingView.DARK_STYLE);
        // The dark style shrinks the large view back to 64 px.
        assertEquals(64, render(view).getWidth());
        // An exact width of 20 is ignored in favour of 64 px, while the exact height of 100 is
        // kept.
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(64, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
    }

    @Test
    public void switchingALittleViewToDarkLaysItOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity);
        // -2 is WRAP_CONTENT in both directions.
        activity.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, view.getWidth());
        view.setStyle(LoadingView.DARK_STYLE);
        // After the style change and another idle, the view is 64 px wide, so the change asked for
        // a new layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(64, view.getWidth());
    }
}
