/*
 * Shows a dialog around a PasswordEditText for entering a code, with an optional verify-code image
 * area, a close button and a refresh button. The Builder fills a Params that a constructor passes
 * to init. init inflates the layout, sizes the verify-code area after layout and applies each
 * param that is set. Typed input is reported through the PasswordEditText's InputCallback. Close
 * dismisses the dialog, and refresh calls the RefreshCallback and clears the input. Callers supply
 * the verify-code picture through setVerifyCodeImage or getVerifyCodeImageView.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.view.PasswordEditText;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PasswordDialog extends Dialog implements View.OnClickListener{
    // Read only during init, so changing it afterwards doesn't update the views.
    public Params params;
    private PasswordEditText mPasswordEditText;
    private ImageView mCloseImageView, mRefreshImageView, mVerifyCodeImageView;
    private RelativeLayout mVerifyCodeLayout;
    private TextView mTitleTextView;
    private RefreshCallback mCallback;

    public PasswordDialog(Context context, Params params) {
        super(context, R.style.defaultDialogStyle);
        this.params = params;
        init();
    }

    public PasswordDialog(Context context, int themeResId, Params params) {
        super(context, themeResId);
        this.params = params;
        init();
    }

    // An inputCount or resId of 0 keeps the PasswordEditText's and theme's defaults; secret is
    // passed straight to the input view.
    public static class Params {
        public boolean secret = false;
        public String title;
        public boolean hasVerifyCode = false;
        public int inputCount;
        public RefreshCallback refreshCallback;
        public PasswordEditText.InputCallback inputCallback;
        public int resId;
    }

    public static class Builder {
        /**
         * One Params object is shared by the Builder and every dialog it builds.
         */
        private Params params;

        public Builder() {
            params = new Params();
        }

        public Builder setSecret(boolean secret) {
            params.secret = secret;
            return this;
        }

        public Builder setInputCount(int inputCount) {
            params.inputCount = inputCount;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setHaveVerifyCode(boolean hasVerifyCode) {
            params.hasVerifyCode = hasVerifyCode;
            return this;
        }

        public Builder setRefreshCallback(RefreshCallback refreshCallback) {
            params.refreshCallback = refreshCallback;
            return this;
        }

        public Builder setInputCallback(PasswordEditText.InputCallback inputCallback) {
            params.inputCallback = inputCallback;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            params.resId = resId;
            return this;
        }

        public PasswordDialog build(Context context) {
            return new PasswordDialog(context, params);
        }

        public PasswordDialog build(Context context, int themeResId) {
            return new PasswordDialog(context, themeResId, params);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_password);
        setCanceledOnTouchOutside(false);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleTextView = (TextView)findViewById(R.id.tv_title);
        mCloseImageView = (ImageView)findViewById(R.id.iv_close);
        mRefreshImageView = (ImageView)findViewById(R.id.iv_refresh);
        mVerifyCodeImageView = (ImageView)findViewById(R.id.iv_code);
        mVerifyCodeLayout = (RelativeLayout)findViewById(R.id.rl_code);
        mPasswordEditText = (PasswordEditText)findViewById(R.id.pdt_input);
        // Posted so it runs after layout, when the input has been measured; read now,
        // getMeasuredWidth would still be 0. It makes the verify-code area exactly as wide as the
        // input.
        mPasswordEditText.post(new Runnable() {
            @Override
            public void run() {
                // This local params is the layout params of the verify-code area, not the dialog's
                // Params field.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mVerifyCodeLayout.getLayoutParams();
                params.width = mPasswordEditText.getMeasuredWidth();
                mVerifyCodeLayout.setLayoutParams(params);
            }
        });

        // Null params leave the layout's defaults and no close or refresh listeners.
        if(params == null) return;
        setHaveVerifyCode(params.hasVerifyCode);
        setSecret(params.secret);
        if(!TextUtils.isEmpty(params.title)) {
            setTitle(params.title);
        }
        if(params.inputCallback != null) {
            setInputCallback(params.inputCallback);
        }
        if(params.refreshCallback != null) {
            setRefreshCallback(params.refreshCallback);
        }
        // Only positive counts are forwarded; e.g. 6 is passed on, 0 keeps the input view's own
        // count.
        if(params.inputCount > 0) {
            setInputCount(params.inputCount);
        }
        if(params.resId != 0) {
            setWindowAnimations(params.resId);
        }

        mCloseImageView.setOnClickListener(this);
        mRefreshImageView.setOnClickListener(this);
    }

    // Called when refresh is tapped, e.g. to load a new verify-code image.
    public interface RefreshCallback {
        void onRefresh();
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.mCallback = callback;
    }


    // Forwards straight to the input view; the dialog keeps no copy.
    public void setInputCallback(PasswordEditText.InputCallback callback) {
        this.mPasswordEditText.setInputCallback(callback);
    }

    // All three overloads write to the same image view, so the last call wins.
    public void setVerifyCodeImage(Drawable drawable) {
        mVerifyCodeImageView.setImageDrawable(drawable);
    }

    public void setVerifyCodeImage(Bitmap bitmap) {
        mVerifyCodeImageView.setImageBitmap(bitmap);
    }

    public void setVerifyCodeImage(int resId) {
        mVerifyCodeImageView.setImageResource(resId);
    }

    public ImageView getVerifyCodeImageView() {
        return mVerifyCodeImageView;
    }

    private void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void setInputCount(int count) {
        mPasswordEditText.setInputCount(count);
    }

    private void setSecret(boolean secret) {
        mPasswordEditText.setSecret(secret);
    }

    private void setHaveVerifyCode(boolean haveVerifyCode) {
        mVerifyCodeLayout.setVisibility(haveVerifyCode ? View.VISIBLE : View.GONE);
    }

    private void setWindowAnimations(int resId) {
        if(getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses. Refresh with no callback does nothing, not even clearing the
        // input; with a callback, the callback runs first and the input is cleared afterwards.
        if(v.getId() == R.id.iv_close) {
            dismiss();
        } else if(v.getId() == R.id.iv_refresh) {
            if(mCallback != null) {
                mCallback.onRefresh();
                mPasswordEditText.setText("");
            }
        }
    }
}
