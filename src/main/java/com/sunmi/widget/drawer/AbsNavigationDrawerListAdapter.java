/*
 * Keeps drawer menu items in a list and shows them through BaseAdapter, while subclasses choose
 * the row layout, validate items and bind each row. getView inflates the subclass layout only when
 * no recycled view is given, then hands the view and its position to initItemViewContent. addItem
 * passes each item through verityData before adding it and refreshing the list. removeItem
 * refreshes the list after removing, and addItems replaces all contents.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract  class AbsNavigationDrawerListAdapter<T> extends BaseAdapter {

    /**
     * Starts empty, so getCount is zero until items arrive; the two-argument constructor replaces
     * it with the caller's own list object.
     */
    protected List<T> actionItems = new ArrayList<>();
    private Context mContext;

    public AbsNavigationDrawerListAdapter(Context context) {
        this.mContext = context;
    }

    public AbsNavigationDrawerListAdapter(Context context, List<T> actionItems) {
        this.mContext = context;
        this.actionItems = actionItems;
    }

    @Override
    public int getCount() {
        return actionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return actionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after removeItem(0) the item that reported id 1 reports id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its content is rebound below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(inflateItemLayoutRes(), null);
        }
        initItemViewContent(convertView, position);
        return convertView;
    }

    public void addItem(T t) {
        if (!verityData(t)) {
            return;
        }
        actionItems.add(t);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside 0 to size minus 1 makes List.remove throw IndexOutOfBoundsException.
        actionItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Unlike addItem, this skips verityData and does not call notifyDataSetChanged, so the caller
     * must refresh the list.
     */
    public <T> void addItems(List<T> actionItems) {
        clear();
        this.actionItems.addAll((List) actionItems);
    }

    public void clear() {
        if (!actionItems.isEmpty()) {
            actionItems.clear();
        }
    }

    /**
     * verify your data.
     */
    protected abstract   boolean verityData(Object datas);

    /**
     * @return the listview item layout resource id.
     */
    protected abstract int inflateItemLayoutRes();

    /**
     * init the Item view your need set data to your view.
     *
     * @param contentView
     * @param position
     */
    protected abstract void initItemViewContent(View contentView, int position);

}
