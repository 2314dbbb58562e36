/*
 * Checks that ToastUtils puts trimmed text in its own toast view at bottom centre, 24 px up, with
 * a short default duration. Empty text is not shown. One Toast object is reused across shows until
 * cancel(), after which a new toast is made.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void showsTrimmedTextAtTheBottomReusingOneToastUntilCancel() {
        Application app = RuntimeEnvironment.getApplication();
        // Cancelling first means the test starts with no toast kept from an earlier show.
        ToastUtils.create().cancel();
        ToastUtils.create().show(app, "  Saved ");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.view_toast_tv)).getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(24, toast.getYOffset());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        ToastUtils.create().show(app, "", Toast.LENGTH_LONG);
        // Empty text shows nothing, so only the first toast was counted.
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtils.create().show(app, "Again", Toast.LENGTH_LONG);
        // A later show reuses the same Toast object.
        assertSame(toast, ShadowToast.getLatestToast());
        ToastUtils.create().cancel();
        ToastUtils.create().show(app, "New");
        // After cancel(), the next show makes a new Toast.
        assertNotSame(toast, ShadowToast.getLatestToast());
    }
}
