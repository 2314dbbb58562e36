/*
 * Shows a centered dialog with an image, a message and up to two text buttons, all driven by one
 * HintParams object. Callers fill a Builder, whose build copies its fields into a new HintParams
 * and hands it to a constructor. Each constructor stores the params first, then calls initStyle to
 * size and animate the window, then initView to inflate the layout and bind the params to it. Both
 * steps read the params, so the assignment must come first. The getters expose the image and
 * message views so callers can change them after construction.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.util.Util;

@SuppressWarnings({"WeakerAccess","unused"})
public class HintImageDialog extends Dialog {
    // Holds every display setting; all three constructors assign it before initStyle and initView
    // read it.
    private HintParams params = null;
    // Kept as fields so getTextView and getImageView can return the views that initView inflated.
    private TextView dialog_hint_content_tv;
    private ImageView imageView;

    public HintImageDialog(Context context, int themeResId, HintParams params) {
        super(context, themeResId);
        this.params = params;
        initStyle();
        initView();
    }

    public HintImageDialog(Context context, HintParams params) {
        super(context);
        this.params = params;
        initStyle();
        initView();
    }

    public HintImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, HintParams params) {
        super(context, cancelable, cancelListener);
        this.params = params;
        initStyle();
        initView();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return dialog_hint_content_tv;
    }

    // Inflates the layout with no parent and looks up all views before the params check, then
    // binds each setting and installs the content view last.
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_image, null);
        imageView = (ImageView)view.findViewById(R.id.dialog_hint_iv);
        dialog_hint_content_tv = (TextView)view.findViewById(R.id.dialog_hint_content_tv);
        View eventLineView = view.findViewById(R.id.dialog_hint_event_line);
        LinearLayout eventLayout = (LinearLayout)view.findViewById(R.id.dialog_hint_event_ll);
        TextView negativeTextView = (TextView)view.findViewById(R.id.dialog_hint_negative_tv);
        TextView positiveTextView = (TextView)view.findViewById(R.id.dialog_hint_positive_tv);
        View lineView = view.findViewById(R.id.dialog_hint_line_vv);

        // Without params there is nothing to bind, so the method stops here.
        if(params == null) return;

        // A res of 0 means no image was given, so the layout's own image stays.
        if (params.res != 0) {
            imageView.setImageResource(params.res);
        }

        // Null or empty content keeps the layout's text; otherwise the text is trimmed before
        // display.
        if(!TextUtils.isEmpty(params.content)) {
            dialog_hint_content_tv.setText(params.content.trim());
        }

        // With neither button text set, the whole button row and the line above it are hidden.
        // Otherwise each button shows only if its own text is non-empty, e.g. only positiveText
        // set gives a single positive button.
        if(TextUtils.isEmpty(params.positiveText)&&TextUtils.isEmpty(params.negativeText)) {
            eventLayout.setVisibility(View.GONE);
            eventLineView.setVisibility(View.GONE);
        } else {
            eventLayout.setVisibility(View.VISIBLE);
            eventLineView.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(params.negativeText)) {
                negativeTextView.setVisibility(View.VISIBLE);
                negativeTextView.setText(params.negativeText.trim());
            } else {
                negativeTextView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(params.positiveText)){
                positiveTextView.setVisibility(View.VISIBLE);
                positiveTextView.setText(params.positiveText.trim());
            } else {
                positiveTextView.setVisibility(View.GONE);
            }

            // The divider between the two buttons shows only when both are present, so a lone
            // button has no stray line beside it.
            if(!TextUtils.isEmpty(params.negativeText)&&!TextUtils.isEmpty(params.positiveText)) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden buttons. A null listener makes the tap do nothing,
        // and the dialog never dismisses itself here, so the listener must dismiss the passed
        // dialog if it should close.
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(params.negativeListener != null) {
                    params.negativeListener.onClick(HintImageDialog.this);
                }
            }
        });

        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(params.positiveListener != null) {
                    params.positiveListener.onClick(HintImageDialog.this);
                }
            }
        });

        // Set last, after every binding, so the dialog shows the fully configured layout.
        setContentView(view);
    }

    // Runs before initView because requestWindowFeature must be called before setContentView. The
    // window background is made transparent so the layout's own shape shows. Width is 90% of the
    // screen capped at Util.dp2px(480): if that returns 960 on a 1080 px screen, 972 is capped to
    // 960.
    private void initStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (getScreenWidth(getContext()) * 0.9);
        if(lp.width > Util.dp2px(getContext(), 480)) {
            lp.width = Util.dp2px(getContext(), 480);
        }

        // Height follows the content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if(lp.height > Util.dp2px(getContext(), 408)) {
            lp.height = Util.dp2px(getContext(), 408);
        }
        // The animation style comes from params, so params must be set when a constructor runs.
        dialogWindow.setWindowAnimations(params.mAnimation);
        dialogWindow.setAttributes(lp);

    }

    // Returns the default display's full width in pixels via the deprecated Display.getWidth.
    private int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation") int width = manager.getDefaultDisplay().getWidth();
        return width;
    }

    // Filled only by Builder.build. The button texts and listeners are private, so outside code
    // sets them only through the Builder, while res, mAnimation and content are public.
    public static final class HintParams {
        public int res;
        public int mAnimation = R.style.DialogAnimation;
        public String content;
        private DialogResultListener negativeListener;
        private DialogResultListener positiveListener;
        private String negativeText;
        private String positiveText;
    }

    // Receives this dialog, so a handler can dismiss it.
    public interface DialogResultListener {
        void onClick(Dialog dialog);
    }

    // Each build makes a new HintParams from the current fields, so one Builder can build several
    // dialogs, and later setter calls don't touch dialogs already built.
    public static final class Builder {

        private int res;
        private int mAnimation = R.style.DialogAnimation;
        private String content;
        private DialogResultListener negativeListener;
        private DialogResultListener positiveListener;
        private String negativeText;
        private String positiveText;

        public Builder setRes(int res) {
            this.res = res;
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

        /**
         * Null or empty text hides this button even when a listener is given.
         */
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

        public HintImageDialog build(Context context) {
            HintParams params = new HintParams();
            params.res = res;
            params.mAnimation = mAnimation;
            params.negativeListener = negativeListener;
            params.negativeText = negativeText;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.content = content;
            return new HintImageDialog(context, params);
        }
    }
}
