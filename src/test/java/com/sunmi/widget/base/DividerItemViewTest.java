/*
 * Checks DividerItemView as a RecyclerView item decoration. In a vertical list it reserves its
 * size below each row and paints that gap in the given colour. In a horizontal list it reserves
 * the same size on the right, and an unknown orientation is rejected.
 */
package com.sunmi.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerItemViewTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verticalDividerSeparatesAndPaintsBetweenRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The divider size is 4 px and rows are 20 px tall.
        rv.addItemDecoration(new DividerItemView(activity, DividerItemView.VERTICAL_LIST, 4, R.color.orange));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(tv) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        activity.setContentView(rv, new ViewGroup.LayoutParams(100, 200));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 spans 0 to 20 and the divider 20 to 24, so the second row starts at 20 + 4 = 24.
        assertEquals(24, rv.getChildAt(1).getTop());
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(bitmap));
        // y 22 lies inside the divider gap, so the pixel there must be the opaque value of
        // R.color.orange.
        assertEquals(0xFFFF6000, bitmap.getPixel(50, 22));
    }

    @Test
    public void horizontalDividerReservesSpaceOnTheRightAndBadOrientationThrows() {
        DividerItemView divider = new DividerItemView(Robolectric.buildActivity(Activity.class).get(),
                DividerItemView.HORIZONTAL_LIST);
        divider.setHeight(6);
        Rect rect = new Rect();
        // With the size set to 6 through setHeight, a horizontal divider offsets the right edge
        // only. The three-argument getItemOffsets works with a null parent.
        divider.getItemOffsets(rect, 0, null);
        assertEquals(new Rect(0, 0, 6, 0), rect);
        // Any orientation other than the two list constants, such as 5, throws.
        assertThrows(IllegalArgumentException.class, () -> divider.setOrientation(5));
    }
}
