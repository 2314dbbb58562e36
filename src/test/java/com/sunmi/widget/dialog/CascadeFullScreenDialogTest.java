/*
 * Checks the full-screen cascade dialog. Its callback feeds the next level's list into the dialog
 * field as each level is chosen, and onSure records the joined choices. Tests idle the looper
 * after every click so the RecyclerView binds rows before they are read. One test also checks that
 * the builder's title background colour reaches the title view.
 */
package com.sunmi.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
public class CascadeFullScreenDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Assigned from build before any callback can run; the callbacks read it.
     */
    private CascadeFullScreenDialog dialog;

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView row(int position) {
        RecyclerView rv = dialog.findViewById(R.id.rv_area);
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void threeLevelsDownAndBackThenSure() {
        // Three levels, so choosing on the third level is final and startChooseForth is never
        // reached.
        dialog = new CascadeFullScreenDialog.Builder().setCascadeNumber(3)
                .setTitleBackgroundColor(Color.BLUE)
                .setAddressCallback(new CascadeCallback() {
                    public void onSure(String first, String second, String third, String forth) {
                        events.add(first + "/" + second + "/" + third + "/" + forth);
                    }
                    public void startChooseSecond() { dialog.setSecondList(Arrays.asList("b1")); }
                    public void startChooseThird() { dialog.setThirdList(Arrays.asList("c1", "c2")); }
                    public void startChooseForth() { events.add("forth"); }
                }).build(activity);
        dialog.setFirstList(Arrays.asList("a1"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.findViewById(R.id.tv_title);
        // The builder colour is applied as a ColorDrawable background on the title.
        assertEquals(Color.BLUE, ((ColorDrawable) title.getBackground()).getColor());
        // The three taps choose a1, then b1, then c2 from the two-row third list.
        click(row(0));
        click(row(0));
        click(row(1));
        // Tapping the city tab returns to the second level, whose only row is b1.
        click(dialog.findViewById(R.id.tv_city));
        assertEquals("b1", row(0).getText().toString());
        click(dialog.findViewById(R.id.tv_town));
        // After the town tab tap the list still shows b1 at row 0.
        assertEquals("b1", row(0).getText().toString());
        click(dialog.findViewById(R.id.tv_sure));
        // Only one event is recorded, so startChooseForth never ran, and the third choice c2
        // survived the tab taps.
        assertEquals("[a1/b1/c2/]", events.toString());
    }

    @Test
    public void aTapBeforeTheNextListArrivesPicksNothing() {
        dialog = new CascadeFullScreenDialog.Builder().setCascadeNumber(2)
                .setAddressCallback(new CascadeCallback() {
                    public void onSure(String first, String second, String third, String forth) {
                        events.add(first + "/" + second);
                    }
                    // These callbacks supply nothing, so the second list arrives only when the
                    // test sets it.
                    public void startChooseSecond() { }
                    public void startChooseThird() { }
                    public void startChooseForth() { }
                }).build(activity);
        dialog.setFirstList(Arrays.asList("a1"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        click(row(0));
        RecyclerView rv = dialog.findViewById(R.id.rv_area);
        // This tap lands while the second list has not arrived yet and must not count as a
        // second-level choice.
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        dialog.setSecondList(Arrays.asList("b1"));
        // Idles so the newly supplied second list is bound before its row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(row(0));
        click(dialog.findViewById(R.id.tv_sure));
        // Only the b1 chosen after the list arrived is reported.
        assertEquals("[a1/b1]", events.toString());
    }
}
