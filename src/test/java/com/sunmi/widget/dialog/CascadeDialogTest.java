/*
 * Checks the cascading list dialog with up to four levels. The callback answers each startChoose
 * call by giving the dialog the next level's list, stored in the dialog field, so tapping a row
 * opens the next level. startChooseForth only records "forth". The province, city and county tabs
 * show the choices made so far, and tapping a tab goes back to that level. tv_sure reports all
 * four choices, with an empty string for each level not chosen.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CascadeDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Assigned in show before any callback can fire; the callback reads it to feed lists back.
     */
    private CascadeDialog dialog;

    private final CascadeCallback callback = new CascadeCallback() {
        public void onSure(String first, String second, String third, String forth) {
            events.add("sure " + first + "/" + second + "/" + third + "/" + forth);
        }
        // Any first-level choice leads to the same two second-level rows, and any second-level
        // choice to a single third-level row.
        public void startChooseSecond() { dialog.setSecondList(Arrays.asList("b1", "b2")); }
        public void startChooseThird() { dialog.setThirdList(Arrays.asList("c1")); }
        public void startChooseForth() { events.add("forth"); }
    };

    private void show(CascadeDialog.Builder builder) {
        dialog = builder.build(activity);
        // The first list is set before show so the rows exist when the dialog first lays out.
        dialog.setFirstList(Arrays.asList("a1", "a2"));
        dialog.show();
        // Idles so the RecyclerView lays out its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView row(int position) {
        RecyclerView rv = dialog.findViewById(R.id.rv_area);
        // The item view is read as a TextView. It is only available for rows that have been laid
        // out.
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void goesDownALevelAndBack() {
        show(new CascadeDialog.Builder().setTitle("Area").setAddressCallback(callback));
        assertEquals("Area", text(R.id.tv_title));
        // Tapping a2 triggers startChooseSecond. The list switches to b1, b2 and the city tab
        // shows the prompt text asserted below.
        click(row(1));
        assertEquals("a2", text(R.id.tv_province));
        assertEquals("请选择", text(R.id.tv_city));
        assertEquals("b1", row(0).getText().toString());
        // Choosing b1 loads the third level; tapping the province tab then returns to the first
        // list, with a2 drawn in the orange colour resource as the current choice.
        click(row(0));
        click(dialog.findViewById(R.id.tv_province));
        assertEquals("a2", row(1).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.orange), row(1).getCurrentTextColor());
        click(dialog.findViewById(R.id.tv_sure));
        // The report holds a2 and b1, with the third and fourth levels empty because nothing was
        // chosen there.
        assertEquals("[sure a2/b1//]", events.toString());
    }

    @Test
    public void newFirstChoiceClearsDeeperLevels() {
        show(new CascadeDialog.Builder().setAddressCallback(callback));
        // Three taps choose a1, b1 and c1. The third choice calls startChooseForth, which only
        // records an event.
        click(row(0));
        click(row(0));
        click(row(0));
        assertEquals("[forth]", events.toString());
        click(dialog.findViewById(R.id.tv_province));
        // Choosing a2 on the first level clears every deeper choice, so the county tab goes empty
        // and the second list is loaded again.
        click(row(1));
        assertEquals("", text(R.id.tv_county));
        // Tapping the cleared county tab leaves the second-level list on screen.
        click(dialog.findViewById(R.id.tv_county));
        assertEquals("b1", row(0).getText().toString());
        click(dialog.findViewById(R.id.tv_sure));
        // Only a2 is reported; the earlier b1 and c1 were dropped when the first choice changed.
        assertEquals("[forth, sure a2///]", events.toString());
    }

    @Test
    public void cascadeNumberStopsAtLastLevel() {
        // With two levels, the second choice is the last one: no third list is asked for, and the
        // list stays on the second level.
        show(new CascadeDialog.Builder().setCascadeNumber(2).setAddressCallback(callback));
        click(row(0));
        click(row(1));
        assertEquals("", text(R.id.tv_county));
        assertEquals("b2", row(1).getText().toString());
        click(dialog.findViewById(R.id.tv_sure));
        assertEquals("[sure a1/b2//]", events.toString());
    }

    @Test
    public void withoutCallbackStaysOnFirstLevel() {
        // Without a callback nothing supplies a second list. The first choice fills the province
        // tab, but the city tab stays empty and the first list stays on screen.
        show(new CascadeDialog.Builder());
        click(row(0));
        assertEquals("a1", text(R.id.tv_province));
        assertEquals("", text(R.id.tv_city));
        assertEquals("a2", row(1).getText().toString());
    }
}
