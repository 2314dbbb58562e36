/*
 * Binds ActionItem entries to the drawer_list_item layout: each row's title and icon resource come
 * from the item at that position. Only ActionItem instances pass verityData, so addItem silently
 * drops anything else.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunmi.widget.R;

public class DefaultNavigationDrawerListAdapter extends AbsNavigationDrawerListAdapter<ActionItem> {

    public DefaultNavigationDrawerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateItemLayoutRes() {
        return R.layout.drawer_list_item;
    }

    @Override
    protected void initItemViewContent(View itemView, int position) {
        // Views are looked up on every bind because the row may be a recycled view.
        TextView itemTitle = itemView.findViewById(R.id.action_title);
        ImageView itemIcon = itemView.findViewById(R.id.action_icon);

        itemTitle.setText(getTitle(position));
        itemIcon.setImageResource(actionItems.get(position).icon);
    }

    @Override
    protected boolean verityData(Object t) {
        if (t instanceof ActionItem){
            return  true;
        }
        else return  false;
    }

    private String getTitle(int position) {
        return actionItems.get(position).title.isEmpty() ? "" : actionItems.get(position).title;
    }


}
