package com.sunmi.widget.drawer;

/**
 * One row of the drawer list: its title and icon resource. Item beans of
 * DefaultNavigationDrawerListAdapter extend it.
 */
public class ActionItem {
    public String title;
    public int icon;

    public ActionItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
