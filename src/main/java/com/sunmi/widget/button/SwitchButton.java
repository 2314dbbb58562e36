/*
 * Draws a toggle whose track is a GradientDrawable set as the view background and whose thumb is a
 * ball bitmap drawn at currentLoc, between locLeft (off) and locRight (on). initStyle picks the
 * drawable and the open and closed colors for the holo or light style, and onMeasure scales the
 * ball, works out the travel range and places it by isOpen. Drags add each event's movement to
 * currentLoc and blend currentColor, and setBgDrawableStatus pushes that color, or the disabled
 * colors, into the background and redraws. moveToDest animates to an end, or jumps there with
 * sliding off, and showLastStatus commits isOpen and notifies the OnSwitchListener.
 */
package com.sunmi.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sunmi.widget.R;
import com.sunmi.widget.util.ColorEvaluator;
import com.sunmi.widget.util.DpUtils;

public class SwitchButton extends View {
    /**
     * Length of the move-and-color animation in milliseconds.
     */
    private static final int DURING_TIME = 250;
    /**
     * Outline width for the light style, passed to setStroke in pixels.
     */
    private static final int STROKE_WIDTH = 2;
    private static final int HOLO_COLOR_CLOSE = Color.parseColor("#FFBBBBC7");
    private static final int HOLO_COLOR_OPEN = Color.parseColor("#FFFF6000");
    private static final int LIGHT_COLOR_CLOSE = Color.parseColor("#66FFFFFF");
    private static final int LIGHT_COLOR_OPEN = Color.parseColor("#CCFFFFFF");
    private static final int PAINT_COLOR = Color.parseColor("#FFFFFF");

    /**
     * Per-instance colors that initStyle swaps between the holo and light pairs.
     */
    private int COLOR_CLOSE = HOLO_COLOR_CLOSE;
    private int COLOR_OPEN = HOLO_COLOR_OPEN;

    /**
     * How far the ball overhangs the track on every side; initStyle sets it to 2.5 dp for holo and
     * 2 dp for light.
     */
    private int paddingWidth = 1;

    public static final int HOLO_STYLE = 1;
    public static final int LIGHT_STYLE = 2;

    private int style = HOLO_STYLE;//1：HOLO样式  2：LIGHT样式
    private Bitmap ball;
    private GradientDrawable bgDrawable;//背景

    /**
     * Replaced in initView by the dimension resources.
     */
    private int def_width = 86;
    private int def_height = 46;

    private boolean isOpen = false;
    private boolean isSlide = true;

    /**
     * Pixel x positions of the ball's left edge: locRight when open, locLeft when closed,
     * currentLoc as currently drawn.
     */
    private int locRight;
    private int locLeft;
    private int currentLoc;

    /**
     * Background color as currently shown, blended during drags and animations.
     */
    private int currentColor;

    private Paint paint;

    /**
     * originX is the raw X at ACTION_DOWN and moveX the raw X of the latest handled event; if they
     * are still equal at release, no move was taken.
     */
    private float originX;
    private float moveX;
    private OnSwitchListener listener;
    private int real_height;
    private int real_width;
    /** 颜色渐变值 */
    private ColorEvaluator colorEvaluator;

    /**
     * Each constructor calls initView after super, so attributes, paint and the background exist
     * before measurement.
     */
    public SwitchButton(Context context) {
        super(context);
        initView(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * style must be read before initStyle runs; without attrs the switch is a closed holo switch.
     */
    private void initView(Context context, AttributeSet attrs) {

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            isOpen = a.getBoolean(R.styleable.SwitchButton_isOpen, false);
            style = a.getInt(R.styleable.SwitchButton_isStyle, HOLO_STYLE);
            a.recycle();
        }
        paint = new Paint();
        paint.setColor(PAINT_COLOR);
        paint.setAntiAlias(true);

        colorEvaluator = new ColorEvaluator();

        def_width = getResources().getDimensionPixelSize(R.dimen.switch_def_width);
        def_height = getResources().getDimensionPixelSize(R.dimen.switch_def_height);
        initStyle();
    }

    /**
     * mutate gives this view its own drawable state, so recoloring it leaves other users of the
     * same resource alone.
     */
    private void initStyle() {
        if (style == HOLO_STYLE) {
            paddingWidth = DpUtils.dip2px(getContext(), 2.5F);
            bgDrawable = (GradientDrawable) getContext().getDrawable(R.drawable.switch_holo_shape).mutate();
            COLOR_CLOSE = HOLO_COLOR_CLOSE;
            COLOR_OPEN = HOLO_COLOR_OPEN;
        } else {
            paddingWidth = DpUtils.dip2px(getContext(), 2F);
            bgDrawable = (GradientDrawable) getContext().getDrawable(R.drawable.switch_light_shape).mutate();
            COLOR_CLOSE = LIGHT_COLOR_CLOSE;
            COLOR_OPEN = LIGHT_COLOR_OPEN;
        }
        // Holo colors the whole track, light only its outline.
        if (style == HOLO_STYLE) {
            bgDrawable.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
        } else {
            bgDrawable.setStroke(STROKE_WIDTH, isOpen ? COLOR_OPEN : COLOR_CLOSE);
        }
        setBackground(bgDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        real_width = measureDimension(def_width, widthMeasureSpec);
        real_height = measureDimension(def_height, heightMeasureSpec);
        setMeasuredDimension(real_width, real_height);
        ball = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_ball);
        // The ball is a square 2 * paddingWidth larger than the height and is drawn at y =
        // -paddingWidth, so it overhangs top and bottom evenly.
        ball = ThumbnailUtils.extractThumbnail(ball, real_height + paddingWidth * 2, real_height + paddingWidth * 2);
        if (null != bgDrawable) {
            bgDrawable.setCornerRadius(real_width / 2 + 10);
            setBackground(bgDrawable);
        }
        if (null != ball) {
            // With width 86, height 46 and holo paddingWidth 3, the ball is 52 wide, locLeft is -3
            // and locRight is 86 - 52 + 3 = 37; the light style pulls each end 1 px inward.
            locLeft = -paddingWidth + (style == LIGHT_STYLE ? 1 : 0);
            locRight = real_width - ball.getWidth() + paddingWidth - (style == LIGHT_STYLE ? 1 : 0);
        }
        // Position and color are reset from isOpen on every measure pass.
        currentLoc = isOpen ? locRight : locLeft;
        //按开关状态设置颜色
        currentColor = isOpen ? COLOR_OPEN : COLOR_CLOSE;
        setBgDrawableStatus();
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at that size, UNSPECIFIED keeps
     * the default.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        // 根据模式获取自定义大小
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * View draws the background drawable; this only adds the ball at currentLoc.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("SwitchButton", "onDraw");
        canvas.drawBitmap(ball, currentLoc, -paddingWidth, paint);
    }

    /**
     * getAction is compared unmasked, so extra-finger pointer actions match no branch and are just
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (act == MotionEvent.ACTION_DOWN) {//按下
            originX = event.getRawX();
            moveX = originX;
        } else if (act == MotionEvent.ACTION_MOVE) {//移动
            // With sliding off, moves go to default handling and leave moveX unchanged.
            if (!isSlide) return super.onTouchEvent(event);
            // Adds only the movement since the previous event, as ACTION_UP does.
            float delX = event.getRawX() - moveX;
            moveX = event.getRawX();
            currentLoc = (int) (currentLoc + delX);
            if (currentLoc > locRight) {
                currentLoc = locRight;
            }
            if (currentLoc < locLeft) {
                currentLoc = locLeft;
            }
            // Position as a share of the travel range; with locLeft -3, locRight 37 and currentLoc
            // 17 it is 0.5, halfway between the closed and open colors.
            float fraction = (float) (currentLoc - locLeft) / (float) (locRight - locLeft);
            //按照滑动距离计算颜色变化
            currentColor = (int) colorEvaluator.evaluate(fraction, COLOR_CLOSE, COLOR_OPEN);
            setBgDrawableStatus();
        } else if (act == MotionEvent.ACTION_UP) {//松开，位移
            // The release's last movement is applied and clamped. A tap, or any release with
            // sliding off, leaves moveX equal to originX and always switches; otherwise any
            // release away from the current state's end switches, however small the drag.
            float delX = (event.getRawX() - moveX);
            currentLoc = (int) (currentLoc + delX);
            if (currentLoc > locRight) {
                currentLoc = locRight;
            }
            if (currentLoc < locLeft) {
                currentLoc = locLeft;
            }
            //滑动后停在与当前状态相同的一端，不切换
            if (currentLoc == locLeft && !isOpen && moveX != originX) {
                return super.onTouchEvent(event);
            }
            if (currentLoc == locRight && isOpen && moveX != originX) {
                return super.onTouchEvent(event);
            }
            //move to dest
            moveToDest(!isOpen);
        }
        return true;
    }

    /**
     * The color animator only stores currentColor; the position animator's update calls
     * setBgDrawableStatus, which applies it. With sliding off, the switch jumps straight to the
     * end state.
     */
    private void moveToDest(final boolean toRight) {
        if (isSlide) {
            ValueAnimator moveAnimator = ValueAnimator.ofInt(currentLoc, toRight ? locRight : locLeft);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentLoc = (Integer) animation.getAnimatedValue();
                    setBgDrawableStatus();
                }
            });
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(), currentColor, toRight ? COLOR_OPEN : COLOR_CLOSE);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentColor = (int) animation.getAnimatedValue();
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(moveAnimator, colorAnimator);
            set.setInterpolator(new LinearInterpolator());
            set.setDuration(DURING_TIME);
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showLastStatus(toRight);
                }
            });
            set.start();
        } else {
            showLastStatus(toRight);
        }
    }

    /**
     * The single place that commits isOpen, snaps position and color to the chosen end and
     * notifies the listener.
     */
    private void showLastStatus(boolean toRight) {
        if (toRight) {
            isOpen = true;
            currentColor = COLOR_OPEN;
            if (null != listener) {
                listener.open();
            }
            currentLoc = locRight;
        } else {
            isOpen = false;
            currentColor = COLOR_CLOSE;
            if (null != listener) {
                listener.close();
            }
            currentLoc = locLeft;
        }
        setBgDrawableStatus();
    }

    /**
     * Repaints so the enabled or disabled colors take effect at once.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBgDrawableStatus();//设置背景色状态
    }

    /**
     * When disabled, the colors depend on isOpen rather than currentColor, and the ball is tinted
     * by the paint's alpha.
     */
    private void setBgDrawableStatus() {
        paint.setColor(PAINT_COLOR);
        if (isEnabled()) {
            if (style == HOLO_STYLE) {
                bgDrawable.setColor(currentColor);
            } else {
                bgDrawable.setStroke(STROKE_WIDTH, currentColor);
            }
            setBackground(bgDrawable);
            paint.setColor(PAINT_COLOR);
        } else {
            if (style == HOLO_STYLE) {
                bgDrawable.setColor(Color.parseColor(isOpen ? "#66FF6000" : "#66BBBBC7"));
            } else {
                bgDrawable.setStroke(STROKE_WIDTH, getResources().getColor(R.color.translucent_white_80));
            }
            setBackground(bgDrawable);
            paint.setColor(Color.parseColor(style == HOLO_STYLE ? "#D9ffffff" : "#66FFFFFF"));
        }
        invalidate();
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * initStyle replaces the background drawable and padding; requestLayout makes onMeasure
     * rescale the ball and recompute the ends.
     */
    public void setStyle(int style) {
        this.style = style;
        initStyle();
        requestLayout();
        invalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Ignored while disabled, and a no-op when the state already matches, so the listener fires
     * only on a real change.
     */
    public void setOpen(boolean open) {
        if (!isEnabled()) {
            return;
        }
        if (isOpen != open) {
            moveToDest(open);
        }
    }

    /**
     * Ignored while disabled, so the sliding mode cannot be changed then.
     */
    public void setSlide(boolean slide) {
        if (!isEnabled()) {
            return;
        }
        isSlide = slide;
    }

    public boolean getSlide() {
        return isSlide;
    }

    /**
     * Asks the parent not to intercept on every event, so a horizontal drag inside a scrolling
     * container stays with the switch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * open is called once the switch settles at the right end, close at the left.
     */
    public interface OnSwitchListener {
        void open();

        void close();
    }
}
