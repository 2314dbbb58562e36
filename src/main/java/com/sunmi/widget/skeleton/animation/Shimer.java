/*
 * A skeleton effect that wraps the configured layout in a ShimmerLayout, either as one standalone
 * view or as rows of a RecyclerView adapter. Builder holds count, layout, color resource,
 * duration, angle and mask width. The Shimer and every adapter it creates share that Builder by
 * reference, so changes apply to views inflated or bound later. For a standalone view, the last
 * ShimmerLayout built is kept so startAnimation and stopAnimation can drive it; list rows start
 * their own shimmer when bound.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class Shimer implements ISkeleton{

    private Builder builder;
    /**
     * Null until onViewSkeletonLayout runs, which is why start and stop check it; only the most
     * recently inflated layout is held.
     */
    private ShimmerLayout shimmerLayout;

    private Shimer(Builder builder) {
        this.builder = builder;
    }

    @Override
    public ShimerSkeletonAdapter getSkeletonAdapter() {
        return new ShimerSkeletonAdapter(builder);
    }

    @Override
    public View onViewSkeletonLayout(Context context, ViewGroup rootView) {
        // Inflated against rootView only to take its layout params; it is not attached.
        shimmerLayout = (ShimmerLayout) LayoutInflater.from(context).inflate(R.layout.layout_shimmer, rootView, false);
        // mShimmerColor holds a color resource ID and is resolved to a color value here.
        shimmerLayout.setShimmerColor(ContextCompat.getColor(context, builder.mShimmerColor));
        shimmerLayout.setShimmerAngle(builder.mShimmerAngle);
        shimmerLayout.setShimmerAnimationDuration(builder.mShimmerDuration);
        // Inflated against the shimmer container so the item's layout params are created for that
        // parent type.
        View view = LayoutInflater.from(context).inflate(builder.mItemResID, shimmerLayout, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The wrapper is given the item's layout params so the shimmer takes the space the item
        // layout asks for. Without this it keeps the params of layout_shimmer's root.
        if (layoutParams != null) {
            shimmerLayout.setLayoutParams(layoutParams);
        }
        shimmerLayout.addView(view);
        // Ties the shimmer to window attachment, so it runs only while the view is attached,
        // whether or not show or hide is called.
        shimmerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((ShimmerLayout) v).startShimmerAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((ShimmerLayout) v).stopShimmerAnimation();
            }
        });
        return shimmerLayout;
    }


    @Override
    public void stopAnimation() {
        if(null != shimmerLayout) {
            shimmerLayout.stopShimmerAnimation();
        }
    }

    @Override
    public void startAnimation() {
        if(null != shimmerLayout) {
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public void load(int layoutResId) {
        Log.i("test", "Shimer  load " + layoutResId);
        builder.load(layoutResId);
    }


    static class ShimerSkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Builder builder;

        public ShimerSkeletonAdapter(Builder builder) {
            this.builder = builder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new ShimmerViewHolder(layoutInflater, parent, builder.mItemResID);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because ShimmerViewHolder's root is inflated from layout_shimmer, the
            // same layout cast to ShimmerLayout above.
            ShimmerLayout shimmerLayout = (ShimmerLayout) holder.itemView;
            shimmerLayout.setShimmerAnimationDuration(builder.mShimmerDuration);
            shimmerLayout.setShimmerAngle(builder.mShimmerAngle);
            // A mask width of 0, the default, leaves the ShimmerLayout's own mask width in place.
            if (builder.maskWidth > 0) {
                shimmerLayout.setMaskWidth(builder.maskWidth);
            }
            shimmerLayout.setShimmerColor(ContextCompat.getColor(shimmerLayout.getContext(), builder.mShimmerColor));
            // Settings are reapplied on every bind, so recycled rows pick up the current Builder
            // values before the animation starts.
            shimmerLayout.startShimmerAnimation();
        }

        @Override
        public int getItemCount() {
            return builder.mItemCount;
        }

        private static class ShimmerViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row view is a layout_shimmer container that holds one inflated item layout.
             */
            public ShimmerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int mItemResID) {
                super(layoutInflater.inflate(R.layout.layout_shimmer, parent, false));
                ViewGroup container = (ViewGroup) itemView;
                // This local itemView shadows the holder's field: it is the inner item, while
                // container is the holder's root view.
                View itemView = layoutInflater.inflate(mItemResID, container, false);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    container.setLayoutParams(layoutParams);
                }
                container.addView(itemView);
            }
        }
    }

    public static class Builder {
        private int mItemCount = 10;
        private int mItemResID = R.layout.layout_default_item_skeleton;
        private int mShimmerColor = R.color.shimmer_color;
        private int mShimmerDuration = 1000;
        private int mShimmerAngle = 30;
        /**
         * Defaults to 0, which bind treats as unset because it applies only positive widths.
         */
        private float maskWidth;

        /**
         * Private, so it is reached only through Shimer.load.
         */
        private Builder load(int resID) {
            mItemResID = resID;
            return this;
        }

        public Builder count(int count) {
            mItemCount = count;
            return this;
        }

        public Builder duration(int duration) {
            mShimmerDuration = duration;
            return this;
        }

        /**
         * Takes a color resource ID, not a color value, because it is later resolved with
         * ContextCompat.getColor.
         */
        public Builder color(int color) {
            mShimmerColor = color;
            return this;
        }

        public Builder angle(int angle) {
            mShimmerAngle = angle;
            return this;
        }

        public Builder maskWidth(float width) {
            maskWidth = width;
            return this;
        }

        public Shimer create() {
            return new Shimer(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mItemCount=" + mItemCount +
                    ", mItemResID=" + mItemResID +
                    ", mShimmerColor=" + mShimmerColor +
                    ", mShimmerDuration=" + mShimmerDuration +
                    ", mShimmerAngle=" + mShimmerAngle +
                    '}';
        }
    }
}
