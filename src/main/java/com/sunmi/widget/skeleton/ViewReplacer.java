package com.sunmi.widget.skeleton;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view in the place of a source view in its parent, and puts the source back.
 */
class ViewReplacer {

    private final View mSourceView;
    private View mTargetView;
    private ViewGroup mParent;
    private int mIndex;

    ViewReplacer(View sourceView) {
        mSourceView = sourceView;
    }

    void replace(View targetView) {
        mParent = (ViewGroup) mSourceView.getParent();
        mIndex = mParent.indexOfChild(mSourceView);
        mParent.removeView(mSourceView);
        // The target keeps its own layout params (made for this parent) when it has any.
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        mParent.addView(targetView, mIndex, params != null ? params : mSourceView.getLayoutParams());
        mTargetView = targetView;
    }

    /** Does nothing unless a replace() is in place. */
    void restore() {
        if (mTargetView == null) {
            return;
        }
        mParent.removeView(mTargetView);
        mParent.addView(mSourceView, mIndex);
        mTargetView = null;
    }
}
