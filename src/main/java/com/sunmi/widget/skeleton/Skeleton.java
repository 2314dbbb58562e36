/*
 * A fluent builder that binds a RecyclerView or a plain View to a SkeletonScreen, picks a skeleton
 * effect and layout, and exposes the configured screen through getSkeletonScreen. bind must come
 * before adapter or create, because both use the screen that bind creates. create then loads the
 * layout into the effect and hands the effect to the screen.
 */
package com.sunmi.widget.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;
import com.sunmi.widget.skeleton.animation.Shimer;

public class Skeleton {

    private SkeletonScreen skeletonScreen;

    public SkeletonScreen getSkeletonScreen() {
        return skeletonScreen;
    }

    private Skeleton(Builder builder) {
        skeletonScreen = builder.skeletonScreen;
    }

    public static class Builder {
        private SkeletonScreen skeletonScreen;
        private int skeletonLayoutResID;
        private ISkeleton skeletonAni;   // 动画效果，未设置时默认 Shimer

        public Builder bind(RecyclerView recyclerView) {
            skeletonScreen = new RecyclerViewSkeletonScreen(recyclerView);
            return this;
        }

        public Builder bind(RecyclerView recyclerView, Boolean frozen) {
            skeletonScreen = new RecyclerViewSkeletonScreen(recyclerView, frozen);
            return this;
        }

        public Builder bind(View view){
            skeletonScreen = new ViewSkeletonScreen(view);
            return this;
        }

        public Builder load(int resID){
            this.skeletonLayoutResID = resID;
            return this;
        }

        public Builder skeleton(ISkeleton ani){
            this.skeletonAni = ani;
            return this;
        }

        /**
         * Sets the real adapter on the bound screen immediately; with a plain View binding the
         * call does nothing.
         */
        public Builder adapter(RecyclerView.Adapter adapter){
            skeletonScreen.actualAdapter(adapter);
            return this;
        }

        public Skeleton create(){
            // With no effect chosen, a Shimer with default settings is used.
            if(skeletonAni == null){
                skeletonAni = new Shimer.Builder().create();
            }
            // The layout must be loaded before setSkeleton, because ViewSkeletonScreen inflates
            // its skeleton view inside setSkeleton.
            skeletonAni.load(skeletonLayoutResID);
            skeletonScreen.setSkeleton(skeletonAni);
            return new Skeleton(this);
        }
    }

}
