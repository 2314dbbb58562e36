/*
 * Builds a DrawerLayout whose first child is a scrim FrameLayout, inflates drawer_menu into it,
 * and wraps both in SunmiDrawerLayoutHelper. The tests check that the title shows once set and
 * that the default list takes ActionItems. They check that opening the drawer brings the scrim to
 * full alpha and a tap on the empty area closes it. They also check that the ListView marks a row
 * checked before the click listener runs, and that a layout without the menu views is refused.
 */
package com.sunmi.widget.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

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
public class SunmiDrawerLayoutHelperTest {
    private DrawerLayout drawer;
    private FrameLayout scrim;
    /**
     * The helper is typed on Object, yet the default list still takes only ActionItem rows.
     */
    private SunmiDrawerLayoutHelper<Object> helper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        drawer = new DrawerLayout(activity);
        scrim = new FrameLayout(activity);
        drawer.addView(scrim);
        // attachToRoot is true, so the drawer menu becomes the drawer's second child, after the
        // scrim.
        LayoutInflater.from(activity).inflate(R.layout.drawer_menu, drawer, true);
        activity.setContentView(drawer);
        shadowOf(Looper.getMainLooper()).idle();
        // The helper is created only once the layout is set and the looper idled, so it sees the
        // inflated menu views.
        helper = new SunmiDrawerLayoutHelper<>(drawer, scrim);
    }

    @Test
    public void defaultAdapterTakesActionItemsOnlyAndTitleShowsWhenSet() {
        assertEquals(View.GONE, helper.getDrawerTitle().getVisibility());
        // Setting any title, even an empty string, makes the title view visible.
        helper.setTitle("");
        assertEquals(View.VISIBLE, helper.getDrawerTitle().getVisibility());
        helper.addItem(new ActionItem("Home", R.drawable.ic_lock));
        // A String handed to the default list fails with VerifyError instead of being dropped, and
        // the list keeps its single row.
        assertThrows(VerifyError.class, () -> helper.addItem("Home"));
        assertEquals(1, ((ListView) drawer.findViewById(R.id.drawer_list)).getCount());
    }

    @Test
    public void openingFadesTheScrimInAndATapBesideTheListClosesTheDrawer() {
        drawer.openDrawer(Gravity.START, false);
        // Opening without animation puts the scrim straight to alpha 1.
        assertEquals(1f, scrim.getAlpha(), 0f);
        // drawer_menu_empty is the area beside the list; clicking it starts closing the drawer.
        drawer.findViewById(R.id.drawer_menu_empty).performClick();
        // the drawer slides on drawn frames
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms, 640 ms of looper time, each followed by a draw, give the closing
        // slide time to finish.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.getRootView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Once the drawer is closed, the scrim is back at alpha 0.
        assertEquals(0f, scrim.getAlpha(), 0f);
    }

    @Test
    public void itemClickChecksTheRowBeforeCallingTheListener() {
        helper.addItem(new ActionItem("Home", R.drawable.ic_lock));
        helper.addItem(new ActionItem("Settings", R.drawable.ic_lock));
        ListView list = drawer.findViewById(R.id.drawer_list);
        int[] checked = {-1};
        // The listener reads the checked position at call time, so a value of 1 proves the row was
        // checked before the listener ran.
        helper.setOnItemClickListener((parent, view, position, id) -> checked[0] = list.getCheckedItemPosition());
        // Clicks position 1 with id 1 and no row view.
        list.performItemClick(null, 1, 1);
        assertEquals(1, checked[0]);
    }

    @Test
    public void layoutWithoutTheDrawerMenuIsRefused() {
        DrawerLayout bare = new DrawerLayout(drawer.getContext());
        // Without the drawer_menu views in the layout, the helper's constructor throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new SunmiDrawerLayoutHelper<>(bare, scrim));
    }
}
