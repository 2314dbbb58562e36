/*
 * Finds the launcher activity through the package manager and builds it with its launch intent. It
 * then polls the application's device service while idling the main looper. Last, it walks the
 * view tree for button labels and draws the decor view into a bitmap. Only two checks can fail it:
 * no launcher activity, or no service after the wait.
 */
package com.sunmi.tmsservice.apidemo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app under Robolectric with the stand-in service. Launches the
 * manifest's launcher activity, waits for the service connection, prints the screen's buttons and
 * saves a screenshot to target/app-start.png. Named outside surefire's test patterns, so it runs
 * only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no activity in the launcher category.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The component's class is loaded by name. asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Up to 500 rounds of idling plus a 10 ms sleep, at least 5 s in all. This lets a
        // connection delivered through the main looper arrive.
        for (int i = 0; i < 500 && DemoApplication.INSTANCE.getDeviceService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the service did not connect", DemoApplication.INSTANCE.getDeviceService());
        System.out.println("Started " + launcher.getName() + ", toast: " + ShadowToast.getTextOfLatestToast());
        printButtons(activity.getWindow().getDecorView());

        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor. At xhdpi (density 2), the 411dp by 891dp screen
        // is 822 by 1782 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on this class is what makes this draw real pixels.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create folders,
        // so target must already exist.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and prints plain buttons in layout order. CheckBox and other
     * CompoundButtons are left out, and a Button is never searched for children.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
