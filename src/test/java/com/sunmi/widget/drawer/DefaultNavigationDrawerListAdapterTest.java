/*
 * Checks that the default drawer adapter keeps only ActionItem entries and binds a row's title
 * from the item. It also checks that the adapter hands back a passed convertView, and that
 * addItems replaces the list rather than appending to it.
 */
package com.sunmi.widget.drawer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultNavigationDrawerListAdapterTest {

    @Test
    public void dropsForeignItemsBindsRowsAndAddItemsReplaces() {
        DefaultNavigationDrawerListAdapter adapter =
                new DefaultNavigationDrawerListAdapter(RuntimeEnvironment.getApplication());
        adapter.addItem(new ActionItem("Home", R.drawable.ic_lock));
        ((AbsNavigationDrawerListAdapter) adapter).addItem("Home");
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("Home", ((TextView) row.findViewById(R.id.action_title)).getText().toString());
        // Passing the first row as convertView returns that same view.
        assertEquals(row, adapter.getView(0, row, null));

        adapter.addItems(Arrays.asList(new ActionItem("A", R.drawable.ic_lock), new ActionItem("B", R.drawable.ic_lock)));
        // addItems replaced [Home] with [A, B], so removing index 0 leaves only B.
        adapter.removeItem(0);
        assertEquals(1, adapter.getCount());
        assertEquals("B", ((ActionItem) adapter.getItem(0)).title);
    }
}
