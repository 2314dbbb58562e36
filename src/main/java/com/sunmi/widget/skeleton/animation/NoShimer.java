/*
 * A skeleton effect without animation: it inflates the configured layout as a standalone
 * placeholder, or fills a RecyclerView with a fixed number of copies of it. Builder holds the item
 * layout and count. The NoShimer and every adapter it creates share that same Builder, so a later
 * load changes the layout of views inflated afterwards. startAnimation and stopAnimation do
 * nothing.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

public class NoShimer implements ISkeleton {

    private Builder builder;

    private NoShimer(Builder builder) {
        this.builder = builder;
    }

    @Override
    public View onViewSkeletonLayout(Context context, ViewGroup rootView) {
        // Inflated with rootView only for its layout params and not attached; the caller inserts
        // it.
        View view = LayoutInflater.from(context).inflate(builder.mItemResID, rootView, false);
        return view;
    }

    @Override
    public RecyclerView.Adapter getSkeletonAdapter() {
        return new DefaultSkeletonAdapter(builder);
    }

    @Override
    public void load(int layoutResId) {
        builder.load(layoutResId);
    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void stopAnimation() {

    }

    /**
     * Rows are never bound to data; each one is the same inflated layout.
     */
    private static class DefaultSkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Builder builder;

        public DefaultSkeletonAdapter(Builder builder) {
            this.builder = builder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(layoutInflater.inflate(builder.mItemResID, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // For example, with the default count of 10 the list shows ten placeholder rows.
            return builder.mItemCount;
        }
    }

    public static class Builder {
        private int mItemCount = 10;
        private int mItemResID = R.layout.layout_default_item_skeleton;
        private int mShimmerAngle = 0;

        /**
         * Private, so the layout is set only through NoShimer.load, which Skeleton.Builder.create
         * calls.
         */
        private Builder load(int resID) {
            mItemResID = resID;
            return this;
        }

        public Builder count(int count) {
            mItemCount = count;
            return this;
        }

        public NoShimer create() {
            return new NoShimer(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mItemCount=" + mItemCount +
                    ", mItemResID=" + mItemResID +
                    ", mShimmerAngle=" + mShimmerAngle +
                    '}';
        }
    }
}
