/*
 * Centered hint dialog with an optional title, a scrolling message and up to two buttons, all
 * driven by a HintParams that Builder assembles. Each constructor runs initStyle before initView:
 * window features, dimming and size are set first. The layout is then inflated, each part is shown
 * or hidden from the params, and the result becomes the content view. Button taps go to the
 * params' listeners along with the dialog itself; the dialog does not dismiss itself on them.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sunmi.widget.R;
import com.sunmi.widget.util.DpUtils;

/**
 * 提示窗口
 */
public class HintDialog extends Dialog {
    /**
     * Read by both init steps and by the button listeners.
     */
    private HintParams params = null;

    public HintDialog(Context context, int themeResId, HintParams params) {
        super(context, themeResId);
        this.params = params;
        initStyle();
        initView();
    }


    public HintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, HintParams params) {
        super(context, cancelable, cancelListener);
        this.params = params;
        initStyle();
        initView();
    }

    public HintDialog(Context context, HintParams params) {
        super(context);
        this.params = params;
        initStyle();
        initView();
    }


    private void initView() {
        // Inflated without a parent, so the layout's root layout params are not resolved until
        // setContentView at the end of this method.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_ll, null);

        TextView titleTv = layout.findViewById(R.id.dialog_hint_title_tv);
        TextView contentTv = layout.findViewById(R.id.dialog_hint_content_tv);
        View hintLine = layout.findViewById(R.id.dialog_hint_event_line);
        LinearLayout hintLl = layout.findViewById(R.id.dialog_hint_event_ll);
        TextView negativeText = layout.findViewById(R.id.dialog_hint_negative_tv);
        TextView positiveText = layout.findViewById(R.id.dialog_hint_positive_tv);
        View lineVertical = layout.findViewById(R.id.dialog_hint_line_vv);
        final View contentTopVv = layout.findViewById(R.id.dialog_hint_top_line);
        final NestedScrollView nestedScrollView = layout.findViewById(R.id.dialog_hint_content_sv);
        if (params == null) {
            return;
        }

        //title
        LinearLayout.LayoutParams topLineParams = (LinearLayout.LayoutParams) contentTopVv.getLayoutParams();
        if (!TextUtils.isEmpty(this.params.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(this.params.title);
            topLineParams.topMargin = contentTopVv.getContext().getResources().getDimensionPixelSize(R.dimen.input_margin_top);
        } else {
            titleTv.setVisibility(View.GONE);
            topLineParams.topMargin = contentTopVv.getContext().getResources().getDimensionPixelSize(R.dimen.password_margin_bottom);
        }
        contentTopVv.setLayoutParams(topLineParams);
        //content
        if (!TextUtils.isEmpty(this.params.content)) {
            nestedScrollView.setVisibility(View.VISIBLE);
            contentTv.setText(this.params.content.trim());
            // The line above the content is hidden while the text sits at its top and shown once
            // it is scrolled, so it marks an edge only when some text is out of view.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    contentTopVv.setVisibility(scrollY == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            });
            // Runs once after the first layout, when the text view has been measured, and removes
            // itself so later layouts do not resize the view again.
            nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nestedScrollView.getLayoutParams();
                    // Estimated height is the measured text height, plus a margin dimension, plus
                    // 5dp per line. For example, 8 lines add 40dp. If the total stays under
                    // dialog_selection_max_height the view wraps its content; otherwise it is
                    // fixed at that maximum and the text scrolls.
                    int height = contentTv.getMeasuredHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.password_margin_bottom) + (contentTv.getLineCount() * DpUtils.dip2px(getContext(), 5));
                    int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_selection_max_height);
                    params.height = height < maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight;
                    nestedScrollView.setLayoutParams(params);
                }
            });
        } else {
            nestedScrollView.setVisibility(View.GONE);
        }

        //select
        if (TextUtils.isEmpty(this.params.positiveText) && TextUtils.isEmpty(this.params.negativeText)) {
            hintLl.setVisibility(View.GONE);
            hintLine.setVisibility(View.GONE);
        } else {
            hintLl.setVisibility(View.VISIBLE);
            hintLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.params.negativeText)) {
                negativeText.setVisibility(View.VISIBLE);
                negativeText.setText(this.params.negativeText.trim());
            } else {
                negativeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.params.positiveText)) {
                positiveText.setVisibility(View.VISIBLE);
                positiveText.setText(this.params.positiveText.trim());
            } else {
                positiveText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.params.negativeText) && !TextUtils.isEmpty(this.params.positiveText)) {
                lineVertical.setVisibility(View.VISIBLE);
            } else {
                lineVertical.setVisibility(View.GONE);
            }
        }

        // The callback receives the dialog so it can dismiss it itself.
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HintDialog.this.params.negativeListener != null) {
                    HintDialog.this.params.negativeListener.onClick(HintDialog.this);
                }
            }
        });
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HintDialog.this.params.positiveListener != null) {
                    HintDialog.this.params.positiveListener.onClick(HintDialog.this);
                }
            }
        });
        setContentView(layout);
    }

    /**
     * Must run before initView, because requestWindowFeature has to be called before
     * setContentView or the platform throws.
     */
    private void initStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Dimming is turned on only for a positive amount; the Builder's default of 0 leaves the
        // flag unset.
        if (params != null && params.dimAmount > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(params.dimAmount);
        }
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        View decor = dialogWindow.getDecorView();
        // Zeroing the decor padding keeps the window's own padding from being added inside the
        // fixed dialog_width.
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The Builder default of -1 skips this, so the theme's animations are kept.
        if (params != null && params.mAnimation > 0) {
            dialogWindow.setWindowAnimations(params.mAnimation);
        }
        dialogWindow.setAttributes(lp);
    }

    public interface DialogResultListener {
        void onClick(Dialog dialog);
    }

    public static final class Builder {

        private String title;
        private String content;
        private int mAnimation = -1;
        private float dimAmount = 0.0F;
        private String positiveText;
        private DialogResultListener positiveListener;
        private String negativeText;
        private DialogResultListener negativeListener;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public Builder setAnimation(int animation) {
            this.mAnimation = animation;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setPositiveButton(String text, DialogResultListener listener) {
            this.positiveListener = listener;
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogResultListener listener) {
            this.negativeListener = listener;
            this.negativeText = text;
            return this;
        }


        /**
         * Copies the fields into a new HintParams on each call, so dialogs built from one Builder
         * do not share settings. It always uses the constructor with the default theme.
         */
        public HintDialog build(Context context) {
            HintParams params = new HintParams();
            params.title = this.title;
            params.mAnimation = this.mAnimation;
            params.dimAmount = this.dimAmount;
            params.negativeListener = this.negativeListener;
            params.negativeText = this.negativeText;
            params.positiveListener = this.positiveListener;
            params.positiveText = this.positiveText;
            params.content = this.content;
            HintDialog hintDialog = new HintDialog(context, params);
            return hintDialog;
        }

    }

    /**
     * The private fields can still be read and written by HintDialog and its Builder, since nested
     * classes share access, but not by outside code.
     */
    public static final class HintParams {

        public String title;

        public String content;

        public int mAnimation = -1;

        private float dimAmount = 0.0F;

        private String positiveText;
        private DialogResultListener positiveListener;

        private String negativeText;
        private DialogResultListener negativeListener;
    }

}
