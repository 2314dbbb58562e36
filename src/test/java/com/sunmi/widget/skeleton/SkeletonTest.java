/*
 * Covers two paths of Skeleton.Builder. When it is bound to a plain view, show() replaces that
 * view in its parent with a ShimmerLayout at the same index, and hide() puts the view back. When
 * it is bound to a RecyclerView, show() swaps in a skeleton adapter whose row count comes from the
 * Shimer or NoShimer builder, freezes the layout unless asked not to, and hide() restores the
 * given adapter. A view with no parent is left as it was.
 */
package com.sunmi.widget.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;
import com.sunmi.widget.skeleton.animation.NoShimer;
import com.sunmi.widget.skeleton.animation.Shimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.supercharge.shimmerlayout.ShimmerLayout;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkeletonTest {
    private Activity activity;
    /**
     * One-row adapter of plain TextViews. The list tests check that it is swapped out on show and
     * returned on hide.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> actual = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        public int getItemCount() { return 1; }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The list is attached as the content view so that idling the looper lays it out and creates
     * row views.
     */
    private RecyclerView attachedList() {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        return rv;
    }

    @Test
    public void viewSkeletonTakesTheViewsPlaceUntilHidden() {
        LinearLayout parent = new LinearLayout(activity);
        TextView content = new TextView(activity);
        // The views on both sides of the content let the test check that the skeleton and the
        // restored view keep index 1.
        parent.addView(new View(activity));
        parent.addView(content);
        parent.addView(new View(activity));
        activity.setContentView(parent);
        SkeletonScreen screen = new Skeleton.Builder().bind(content)
                .load(R.layout.layout_default_item_skeleton).create().getSkeletonScreen().show();
        shadowOf(Looper.getMainLooper()).idle();
        // The skeleton sits at the content's index and the content is detached from the parent.
        assertTrue(parent.getChildAt(1) instanceof ShimmerLayout);
        assertNull(content.getParent());
        screen.hide();
        // hide() puts the content back at index 1 and the parent again holds three children.
        assertEquals(3, parent.getChildCount());
        assertSame(content, parent.getChildAt(1));
    }

    @Test
    public void listSkeletonSwapsInShimmerRowsFrozenAndHideRestoresTheAdapter() {
        RecyclerView rv = attachedList();
        SkeletonScreen screen = new Skeleton.Builder().bind(rv).adapter(actual)
                .load(R.layout.layout_default_item_skeleton)
                .skeleton(new Shimer.Builder().count(3).color(R.color.shimmer_color).create())
                .create().getSkeletonScreen();
        // Building the screen does not swap the adapter; only show() does.
        assertSame(actual, rv.getAdapter());
        screen.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The skeleton adapter reports the Shimer count of 3 rows, each wrapped in a
        // ShimmerLayout.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildAt(0) instanceof ShimmerLayout);
        // bind(rv) with no flag freezes the list's layout while the skeleton shows.
        assertTrue(rv.isLayoutFrozen());
        screen.hide();
        assertSame(actual, rv.getAdapter());
        assertFalse(rv.isLayoutFrozen());
    }

    @Test
    public void noShimerListRowsArePlainAndTheListIsNotFrozenWhenAskedNotTo() {
        RecyclerView rv = attachedList();
        // The second argument, false, keeps the list unfrozen.
        new Skeleton.Builder().bind(rv, false).adapter(actual).load(R.layout.layout_default_item_skeleton)
                .skeleton(new NoShimer.Builder().count(2).create()).create().getSkeletonScreen().show();
        shadowOf(Looper.getMainLooper()).idle();
        // NoShimer with count 2 gives two rows, each the inflated skeleton layout's LinearLayout
        // root with no shimmer wrapper.
        assertEquals(2, rv.getChildCount());
        assertTrue(rv.getChildAt(0) instanceof LinearLayout);
        assertFalse(rv.isLayoutFrozen());
    }

    @Test
    public void viewWithoutParentGetsNoSkeleton() {
        TextView content = new TextView(activity);
        SkeletonScreen screen = new Skeleton.Builder().bind(content).load(R.layout.layout_default_item_skeleton)
                .skeleton(new NoShimer.Builder().create()).create().getSkeletonScreen();
        // show() returns the screen, so hide() chains on it. Without a parent, both calls leave
        // the view detached.
        screen.show().hide();
        assertNull(content.getParent());
    }
}
