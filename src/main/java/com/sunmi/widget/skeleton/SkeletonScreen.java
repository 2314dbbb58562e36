/*
 * Common contract for skeleton screens; show and hide return the screen itself so calls can be
 * chained.
 */
package com.sunmi.widget.skeleton;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;

public interface SkeletonScreen {

    /**
     * 显示骨架屏
     */
    SkeletonScreen show();

    /**
     * 隐藏骨架屏
     */
    SkeletonScreen hide();

    void actualAdapter(RecyclerView.Adapter adapter);
    void setSkeleton(ISkeleton skeleton);
}
