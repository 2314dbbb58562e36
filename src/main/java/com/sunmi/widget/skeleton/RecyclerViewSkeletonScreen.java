/*
 * Swaps a RecyclerView between a placeholder adapter from an ISkeleton and the caller's real
 * adapter. setSkeleton must run before show or hide, because both call into the stored ISkeleton.
 * show installs the placeholder adapter and starts its animation, and hide puts back the real
 * adapter and stops it.
 */
package com.sunmi.widget.skeleton;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;

class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView mRecyclerView;

    private RecyclerView.Adapter mSkeletonAdapter;
    private RecyclerView.Adapter mActualAdapter;

    /**
     * When true, show also freezes the list's layout; the one-argument constructor passes true.
     */
    private final boolean mRecyclerViewFrozen;
    private ISkeleton iSkeleton;

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView) {
        this(recyclerView, true);
    }

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView, boolean frozen){
        mRecyclerView = recyclerView;
        mRecyclerViewFrozen = frozen;
    }

    @Override
    public SkeletonScreen show() {
        if (mSkeletonAdapter != null) {
            iSkeleton.startAnimation();
            mRecyclerView.setAdapter(mSkeletonAdapter);
        }

        // Freezing happens only when the flag is set and no layout pass is running; otherwise it
        // is skipped, not deferred.
        if (!mRecyclerView.isComputingLayout() && mRecyclerViewFrozen) {
            mRecyclerView.setLayoutFrozen(true);
        }
        return this;
    }

    @Override
    public SkeletonScreen hide() {
        if (mActualAdapter != null) {
            iSkeleton.stopAnimation();
            mRecyclerView.setAdapter(mActualAdapter);
        }
        return this;
    }

    @Override
    public void actualAdapter(RecyclerView.Adapter adapter) {
        this.mActualAdapter = adapter;
        // The real adapter goes in at once, so real content shows until show is called.
        mRecyclerView.setAdapter(mActualAdapter);
    }

    @Override
    public void setSkeleton(ISkeleton skeleton) {
        this.iSkeleton = skeleton;
        // The adapter is fetched once here and reused on every show; Shimer and NoShimer build a
        // new adapter on each getSkeletonAdapter call.
        this.mSkeletonAdapter = skeleton.getSkeletonAdapter();
    }
}
