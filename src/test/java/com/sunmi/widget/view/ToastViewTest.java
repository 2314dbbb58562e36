/*
 * Checks with Robolectric how a toast view sizes and paints itself. A short message stays under
 * 100 px wide on a translucent background, and a long one wraps at a fixed maximum width. The
 * height never shrinks as the text grows, and a view that is removed from a layout and added again
 * still paints its background. Each test builds the view on the application or an activity context
 * and passes it to LoadingViewTest's render helper, whose Bitmap is then sampled.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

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
public class ToastViewTest {

    @Test
    public void shortTextIsOneNarrowLineOnTheToastColour() {
        Bitmap bitmap = LoadingViewTest.render(new ToastView(RuntimeEnvironment.getApplication(), "Saved"));
        assertTrue(bitmap.getWidth() < 100);
        // x = 3 lies inside the 16 px side padding, so the sample reads the background rather than
        // a glyph; the red channel is allowed a difference of 2.
        int pixel = bitmap.getPixel(3, bitmap.getHeight() / 2);
        assertEquals(0xE6, Color.alpha(pixel));
        assertEquals(0x33, Color.red(pixel), 2);
    }

    @Test
    public void longTextWrapsAtTheMaximumWidth() {
        Application app = RuntimeEnvironment.getApplication();
        ToastView one = new ToastView(app, "Saved");
        ToastView many = new ToastView(app, "The settings were saved and will be used after the next restart");
        LoadingViewTest.render(one);
        // maximum length 240 plus 16 on each side
        assertEquals(272, LoadingViewTest.render(many).getWidth());
        // Adding the line margin means this passes only if the long text takes at least two lines.
        assertTrue(many.getMeasuredHeight() > one.getMeasuredHeight() + many.getLineMargin());
    }

    @Test
    public void aLongerMessageNeverGetsAShorterToast() {
        int height = 0;
        for (String text = "x"; text.length() < 150; text += "x") {
            ToastView view = new ToastView(RuntimeEnvironment.getApplication(), text);
            // measure(0, 0) passes two UNSPECIFIED specs of size 0, so the view chooses its own
            // size with no parent limit.
            view.measure(0, 0);
            // The message names the length that broke the order, so a failure reads, for example,
            // "57 chars".
            assertTrue(text.length() + " chars", view.getMeasuredHeight() >= height);
            height = view.getMeasuredHeight();
        }
    }

    @Test
    public void aReusedToastViewDrawsAgainAfterItIsReattached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastView view = new ToastView(activity, "Saved");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Adding, removing and adding again runs the view through a detach and a reattach before
        // it is rendered.
        root.addView(view);
        root.removeView(view);
        root.addView(view);
        assertEquals(0xE6, Color.alpha(LoadingViewTest.render(view).getPixel(3, 10)));
    }
}
