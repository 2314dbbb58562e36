/*
 * Replaces a single view with a skeleton view built by an ISkeleton, using ViewReplacer to swap it
 * in and back. The swap happens in setSkeleton, not in show, so the skeleton appears as soon as it
 * is set. show only starts the animation, and hide stops it and restores the original view.
 */
package com.sunmi.widget.skeleton;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;

class ViewSkeletonScreen implements SkeletonScreen{

    private final ViewReplacer mViewReplacer;
    private final View mActualView;
    private static final String TAG = ViewSkeletonScreen.class.getName();
    private ISkeleton iSkeleton;

    public ViewSkeletonScreen(View actualView) {
        mViewReplacer = new ViewReplacer(actualView);
        mActualView = actualView;
    }

    @Override
    public SkeletonScreen show() {
        iSkeleton.startAnimation();
        return this;
    }

    @Override
    public SkeletonScreen hide() {
        iSkeleton.stopAnimation();
        mViewReplacer.restore();
        return this;
    }

    @Override
    public void actualAdapter(RecyclerView.Adapter adapter) {

    }

    @Override
    public void setSkeleton(ISkeleton skeleton) {
        iSkeleton = skeleton;
        // When the view has no parent, no replacement is made and the original stays visible.
        View view = generateSkeletonLoadingView();
        if (view != null) {
            mViewReplacer.replace(view);
        }
    }

    private View generateSkeletonLoadingView() {
        ViewParent parent = mActualView.getParent();
        if (parent == null) {
            Log.e(TAG, "the source view have not attach to any view");
            return null;
        }
        // The parent must be a ViewGroup for this cast. The skeleton takes its layout params from
        // the parent without being attached to it.
        View view = iSkeleton.onViewSkeletonLayout(mActualView.getContext(), (ViewGroup) parent);
        return view;
    }
}
