/*
 * Contract for a skeleton effect: it builds a placeholder view or list adapter from a loaded
 * layout and starts or stops its animation.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ISkeleton {

    View onViewSkeletonLayout(Context context, ViewGroup rootView);

    RecyclerView.Adapter getSkeletonAdapter();

    void load(int layoutResId);

    void startAnimation();

    void stopAnimation();
}
