/*
 * Adapter positions run over the data list first and the footer views after it. Each footer gets
 * its own view type, so onCreateViewHolder can hand back that exact View instead of inflating the
 * row layout. A null data list counts as zero items.
 */
package com.sunmi.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter binding one row layout per data item, followed by any footer views.
 * Subclasses fill a row in {@link #bindData}; a row tap goes to the {@link OnItemClickListener}
 * with the item's position (footers are not clickable).
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    // Footer view types are TYPE_FOOTER + the footer's index.
    private static final int TYPE_FOOTER = 1000;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutId;
    private final List<View> mFooterViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(View v, int position);
    }

    public BaseRvAdapter(Context context, List<T> data, @LayoutRes int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    /**
     * Called only for data positions, after the click listener is attached; position indexes
     * mData.
     */
    protected abstract void bindData(BaseViewHolder holder, T data, int position);

    /**
     * Replaces the items; the caller notifies the change.
     */
    public void setDataArray(List<T> data) {
        mData = data;
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // Refreshes everything, because a new footer changes the item count and the view types
        // that follow the data.
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 data items, position 6 is footer index 1 and gets type 1001; onCreateViewHolder
        // subtracts 1000 to find that footer.
        return position < getDataCount() ? TYPE_ITEM : TYPE_FOOTER + position - getDataCount();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footers are not inflated; the holder wraps the View that was passed to addFooterView.
        if (viewType >= TYPE_FOOTER) {
            return new BaseViewHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // Footer positions are left as built, with no click listener and no bindData.
        if (position >= getDataCount()) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; the position reported is the one from the last bind.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(v, position);
                }
            }
        });
        bindData(holder, mData.get(position), position);
    }
}
