/*
 * Draws separator lines between RecyclerView items and reserves room for them. The item offsets
 * add the divider thickness below each item in vertical mode, or to its right in horizontal mode,
 * and the draw methods paint into exactly that gap. The divider comes from the theme's list
 * divider drawable, from a given drawable resource, or from a solid-color Paint. When both a
 * drawable and a Paint are present, both are drawn over the same rectangle, Paint on top.
 * Orientation must be one of the two LinearLayout constants.
 */
package com.sunmi.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线
 */

public class DividerItemView extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;
    /**
     * Single theme attribute read in the first constructor; index 0 of the TypedArray refers to
     * it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    /**
     * item分割线高度
     */
    private int mDividerHeight = 2;
    /**
     * RecyclerView的布局方式：垂直／水平
     */
    private int mOrientation;
    /**
     * Null unless a color was given; when set, a filled rectangle is drawn in addition to any
     * drawable.
     */
    private Paint mPaint; //另外一种绘制形式

    public DividerItemView(Context context, int orientation) {
        //从系统属性中获取默认分割线样式
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Null when the theme defines no list divider; then only the Paint, if any, is drawn.
        mDivider = a.getDrawable(0);
        // The TypedArray must be recycled after reading and not used afterward.
        a.recycle();

        setOrientation(orientation);
    }

    public DividerItemView(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable, so only this drawable is painted.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // getIntrinsicHeight returns -1 for drawables without an intrinsic size, such as a plain
        // color; those keep the 2 px default.
        if (mDivider.getIntrinsicHeight() >= 0) {
            mDividerHeight = mDivider.getIntrinsicHeight();
        }
    }

    public DividerItemView(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // Keeps the theme drawable as well, so both it and the colored rectangle are painted.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientation) {
        // Accepts only 0 (horizontal) and 1 (vertical), the LinearLayout constants.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void setHeight(int height) {
        // Changes both the reserved gap and the drawn thickness, which stay equal.
        mDividerHeight = height;
    }

    public void setDividerColor(Context context, int dividerColor) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The library's default for this method forwards to the two-argument onDraw above, which
        // does the drawing.
        super.onDraw(c, parent, state);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Spans the list width inside its padding, so dividers line up with the content area.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts just below the child's bottom margin; for a child bottom of 200 px, an 8 px
            // margin and the default height 2, the divider covers 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts after the right margin; a child ending at 300 with margin 0 and height 2 gets
            // a divider from 300 to 302 that spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * The library's default four-argument getItemOffsets calls this older form with the item
     * position, which is not used here.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            // Adds space under every item, including the last, matching the draw loop, which draws
            // a divider after each child.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }
}
