/*
 * Extends NavigationView so it can cap its own height, clip itself to a rounded rectangle and run
 * a layout animation over its first child when that child is a RecyclerView. The constructor reads
 * the maxHeight, radius and layoutAnimation attributes, falling back to 0, 0 and the bundled
 * drawer item animation. onMeasure rewrites the height spec when a cap is set, and draw installs
 * the rounded outline. onAttachedToWindow finds the RecyclerView that startLayoutAnimation and
 * setLayoutAnimation later drive. Logging goes through sLog and is silent unless DEBUG is true.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sunmi.widget.R;

public class SmNavigationView extends NavigationView {
    private final String TAG = SmNavigationView.class.getSimpleName();
    private boolean DEBUG = false;
    private int mMaxHeight;
    private float radius;
    RecyclerView rv;
    LayoutAnimationController animation;

    public SmNavigationView(Context context) {
        this(context, null);
    }

    public SmNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmNavigationView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmNavigationView);
        // Zero means no cap, and onMeasure then passes the specs through unchanged.
        mMaxHeight = a.getDimensionPixelSize(R.styleable.SmNavigationView_maxHeight, 0);

        // Read as whole pixels and stored as a float; zero disables the rounded clipping in draw.
        radius = a.getDimensionPixelSize(R.styleable.SmNavigationView_radius, 0);
        int resourceId = a.getResourceId(R.styleable.SmNavigationView_layoutAnimation, R.anim.drawer_listview_anim_item);
        animation = AnimationUtils.loadLayoutAnimation(getContext(), resourceId);

        // Recycle the TypedArray only after every attribute has been read.
        a.recycle();

    }

    @Override
    public void draw(Canvas canvas) {
        sLog("onDraw "+String.format(" w:%1d ,h:%1d ,radius:%1f",getMeasuredWidth(),getMeasuredHeight(),radius));
        super.draw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        sLog("onDraw "+String.format(" TranslationX:%1f ,TranslationY:%1f "
                ,getTranslationX(),getTranslationY()));
        // The provider is replaced on every draw with the current width and height, so a size
        // change shows on the next frame; with no radius, any earlier outline is left in place.
        if (radius<=0)return;
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, w, h, radius);
            }
        });
    }

    @Override
    protected void onDraw(Canvas c) {
        final int w = getWidth();
        final int h = getHeight();
        sLog("onDraw "+String.format(" w:%1d ,h:%1d ,Count:%1d",w,h,getChildCount()));
        super.onDraw(c);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            // With a cap of 800, AT_MOST 1200 becomes EXACTLY 800 and AT_MOST 600 becomes EXACTLY
            // 600, so the view fills that height instead of wrapping its content.
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), mMaxHeight),
                        MeasureSpec.EXACTLY
                );

                break;
            case MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED carries no size, so the cap itself becomes the exact height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);

                break;
            case MeasureSpec.EXACTLY:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), mMaxHeight),
                        MeasureSpec.EXACTLY
                );
                break;
            default:
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        sLog("onAttachedToWindow childCount  " + getChildCount());
        // Only the first child is checked; if it is not a RecyclerView, rv stays null and
        // startLayoutAnimation does nothing.
        if (getChildAt(0) instanceof RecyclerView) {
            sLog("getChildAt  RecyclerView ");
            rv = ((RecyclerView) getChildAt(0));
            rv.setLayoutAnimation(animation);

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sLog("onDetachedFromWindow  " );
    }

    @Override
    public void startLayoutAnimation() {
        // rv is null until the view is attached and finds its RecyclerView.
        if (rv == null)return;
        sLog("startLayoutAnimation  " +canAnimate() );
            // canAnimate is asked of this view, not of rv; when it is false, the controller is
            // only attached to rv.
            if (canAnimate()) {
                rv.startLayoutAnimation();
            } else {
                rv.setLayoutAnimation(animation);
            }

    }

    @Override
    public void setLayoutAnimation(LayoutAnimationController controller) {
        // super is not called, so the controller is kept only in the field used for rv, and this
        // view's own layout animation is left as it was.
        animation = controller;
        startLayoutAnimation();
    }

    private void sLog(String s) {
        // Empty messages are dropped before the DEBUG check.
        if (s.isEmpty()) return;
        if (DEBUG)
            Log.w(TAG, s);
    }

}
