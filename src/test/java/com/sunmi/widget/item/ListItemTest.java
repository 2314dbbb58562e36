/*
 * Builds ListItem from attribute sets that combine a layout_style preset and a bg_style preset
 * with a title, a summary, hide flags and a left icon. The tests check which child views show, the
 * icon colours and the background for each combination. The last test uses the builder path
 * instead, where changes take effect only on show(), and setDisabled changes the alpha of the
 * first child.
 */
package com.sunmi.widget.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListItemTest {

    /**
     * Every item here sets hide_title and hide_right_lock to true, so the tests show which layout
     * styles honour those flags and which override them.
     */
    private static ListItem item(String layoutStyle, String bgStyle) {
        return new ListItem(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_style, layoutStyle)
                .addAttribute(R.attr.bg_style, bgStyle)
                .addAttribute(R.attr.title, "Wi-Fi")
                .addAttribute(R.attr.summary, "On")
                .addAttribute(R.attr.hide_title, "true")
                .addAttribute(R.attr.hide_right_lock, "true")
                .addAttribute(R.attr.left_icon, "@drawable/ic_orie_r_white").build());
    }

    private static int visibility(ListItem item, int id) {
        return item.findViewById(id).getVisibility();
    }

    /**
     * Reads the solid fill colour, assuming the drawable is a GradientDrawable, as the icon
     * drawables are in these tests.
     */
    private static int color(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void lockRLayoutShowsOnlyTheRightPartsWhateverTheHideFlags() {
        ListItem item = item("lock_r", "white");
        // lock_r hides the left lock and the left prompt, and shows the right lock and the title
        // even though the hide flags say otherwise.
        assertEquals(View.GONE, visibility(item, R.id.left_lock));
        assertEquals(View.GONE, visibility(item, R.id.left_prompt));
        assertEquals(View.VISIBLE, visibility(item, R.id.right_lock));
        assertEquals(View.VISIBLE, visibility(item, R.id.title));
        assertEquals("Wi-Fi", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // left_icon sets the left lock only; the right one keeps its grey arrow
        assertEquals(Color.WHITE, color(((ImageView) item.findViewById(R.id.left_lock)).getDrawable()));
        assertEquals(0x99333C4F, color(((ImageView) item.findViewById(R.id.right_lock)).getDrawable()));
        // The background has states, and getCurrent yields the current state's ColorDrawable,
        // which is white for the white preset.
        assertEquals(Color.WHITE, ((ColorDrawable) item.getBackground().getCurrent()).getColor());
    }

    @Test
    public void customLayoutKeepsTheHideFlagsAndSetsNoBackground() {
        ListItem item = item("custom", "orange");
        // The custom layout honours the hide flags, so the title and the right lock stay gone.
        assertEquals(View.GONE, visibility(item, R.id.title));
        assertEquals(View.GONE, visibility(item, R.id.right_lock));
        assertEquals(View.VISIBLE, visibility(item, R.id.left_lock));
        // The custom layout sets no background, even with the orange bg_style.
        assertNull(item.getBackground());
        // OR-ing with 0xFF000000 forces full alpha, so only the RGB part of the summary text
        // colour is compared with white.
        assertEquals(Color.WHITE, ((TextView) item.findViewById(R.id.summary)).getCurrentTextColor() | 0xFF000000);
        // Under the orange preset, the right lock's drawable is white.
        assertEquals(Color.WHITE, color(((ImageView) item.findViewById(R.id.right_lock)).getDrawable()));
    }

    @Test
    public void darkPresetHidesBothLocksAndPaintsTheDarkBackground() {
        ListItem item = item("normal", "dark");
        // The dark preset hides both locks and shows the right prompt instead.
        assertEquals(View.GONE, visibility(item, R.id.left_lock));
        assertEquals(View.GONE, visibility(item, R.id.right_lock));
        assertEquals(View.VISIBLE, visibility(item, R.id.right_prompt));
        assertEquals(0xFF262D3D, ((ColorDrawable) item.getBackground().getCurrent()).getColor());
    }

    @Test
    public void builderChangesShowOnlyAfterShowAndDisablingDimsChildren() {
        ListItem item = new ListItem(RuntimeEnvironment.getApplication());
        item.getBuilder().setTitle("Bluetooth").setHideSummary(true).setBgColor(Color.RED);
        // Builder setters alone change nothing; the summary is still visible.
        assertEquals(View.VISIBLE, visibility(item, R.id.summary));
        item.show(item.getBuilder());
        // show() applies the builder: the summary is hidden, the title is set and a plain red
        // ColorDrawable becomes the background.
        assertEquals(View.GONE, visibility(item, R.id.summary));
        assertEquals("Bluetooth", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) item.getBackground()).getColor());
        item.setDisabled(true);
        // Disabling sets the first child's alpha to 0.4, and enabling restores it to 1.
        assertEquals(0.4f, item.getChildAt(0).getAlpha(), 0f);
        item.setDisabled(false);
        assertEquals(1f, item.getChildAt(0).getAlpha(), 0f);
    }
}
