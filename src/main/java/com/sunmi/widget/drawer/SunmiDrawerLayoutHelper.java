/*
 * Connects a DrawerLayout that includes the drawer_menu layout to a list adapter, a title view and
 * a scrim. The layout and scrim are held through weak references, so their getters return null
 * once they are collected. The constructor requires drawerPane, rounds the list's corners,
 * installs the default adapter, hides the title and makes drawer_menu_empty close the START
 * drawer. Its listener fades the scrim with the slide offset and replays the list's layout
 * animation on the first state change after a close. Item methods forward to the current adapter,
 * and destroy unregisters the listener.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sunmi.widget.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SunmiDrawerLayoutHelper<T> {
    private final WeakReference<DrawerLayout> weakDrawerLayout;
    private final WeakReference<FrameLayout> weakDrawerScim;
    private ListView listView;
    ViewOutlineProvider provider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Uses a 20-pixel corner radius, with the size taken from the measured dimensions each
            // time the outline is asked for.
            outline.setRoundRect(0,0,view.getMeasuredWidth(),view.getMeasuredHeight(),20);

        }
    };


    AbsNavigationDrawerListAdapter adapter ;
    boolean isclose;
    DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // slideOffset runs from 0 when closed to 1 when fully open, so at halfway the scrim's
            // alpha is 0.5; init makes the built-in scrim transparent, leaving this FrameLayout as
            // the only dimming.
            weakDrawerScim.get().setAlpha(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            isclose =true;

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // The flag set on close makes only the next state change, such as a new drag starting,
            // replay the item animation; it is then reset so later changes do not rerun it.
            if (isclose){
                getDrawerList().startLayoutAnimation();
                isclose = false;
            }
        }
    };

    public SunmiDrawerLayoutHelper(DrawerLayout drawerLayout, FrameLayout scrim) {
        weakDrawerLayout = new WeakReference<>(drawerLayout);
        weakDrawerScim = new WeakReference<>(scrim);
        // Checked first because init, setAdapter and setTitle all look up views inside the
        // included menu.
        if (getDrawerLayout().findViewById(R.id.drawerPane) == null) {
            throw new NullPointerException(" can't find R.id.drawerPane, did you add  <include layout=\"@layout/drawer_menu\"/>  in your root view ?");
        }
        init();
        // Passing null installs DefaultNavigationDrawerListAdapter, so an adapter exists from
        // construction on.
        setAdapter(null);
        setTitle(null);
        getDrawerLayout().findViewById(R.id.drawer_menu_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDrawerLayout().closeDrawer(Gravity.START);
            }
        });
    }

    private ListView getDrawerList() {
        // The lookup is done once and cached; later calls return the same ListView.
        if (listView == null) {
            listView = getDrawerLayout().findViewById(R.id.drawer_list);
        }
        return listView;
    }

    private DrawerLayout getDrawerLayout() {
        return weakDrawerLayout.get();
    }

    private Context getContext() {
        return getDrawerLayout().getContext();
    }

    public void setAdapter(AbsNavigationDrawerListAdapter adapter) {
        if (adapter == null) {
            adapter = new DefaultNavigationDrawerListAdapter(getContext());
        }
        this.adapter = adapter;
        getDrawerList().setAdapter(adapter);
    }


    private void init() {
        getDrawerList().setClipToOutline(true);
        getDrawerList().setOutlineProvider(provider);
        getDrawerLayout().addDrawerListener(listener);
        getDrawerLayout().setScrimColor(Color.TRANSPARENT);

    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setClickPosition(int position) {
        getDrawerList().setItemChecked(position, true);
        getDrawerList().setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // The wrapper checks and selects the row and refreshes the adapter before the caller's
        // listener runs, so that listener already sees the row checked; it must not be null
        // because it is called on every click.
        getDrawerList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClickPosition(position);
                notifyDataSetChanged();
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    public TextView getDrawerTitle() {
        return getDrawerLayout().findViewById(R.id.drawer_title);
    }

    public AbsNavigationDrawerListAdapter getAdapter() {
        return adapter;
    }

    public void addItem(T item) {
        if (getAdapter() == null)return;
        if (!getAdapter().verityData(item)) {
            if (getAdapter() instanceof DefaultNavigationDrawerListAdapter) {
                // VerifyError is an Error, so a catch of Exception does not stop it.
                throw new VerifyError("illegal data bean in DefaultNavigationDrawerListAdapter,item bean must extends ActionItem");
            } else
                throw new VerifyError("illegal data bean \uff0cdid you set the right data bean ?");
        }
        getAdapter().addItem(item);
    }

    public void removeItem(int position){
        getAdapter().removeItem(position);
    }

    public void addItems(List<T> actionItems) {
        getAdapter().addItems(actionItems);
    }

    public void clear() {
        getAdapter().clear();
    }

    public void setTitle(CharSequence title) {
        // Any non-null title, including an empty one, makes the title view visible; only null
        // hides it.
        if (title!=null && title.length()>=0) {
            getDrawerTitle().setVisibility(View.VISIBLE);
            getDrawerTitle().setText(title);
            return;
        }
        getDrawerTitle().setVisibility(View.GONE);
    }

    public void destroy(){
        // After this call the scrim no longer fades and the close animation no longer replays,
        // while the click listeners stay set.
        getDrawerLayout().removeDrawerListener(listener);
    }
}
