/*
 * Shows a text input dialog with a title, one input field and two or three text buttons, and
 * reports the typed text to a DialogOnClickCallback. Callers fill a Params through the Builder,
 * whose build passes that Params to a constructor. The constructor runs init, which inflates the
 * layout, looks up the views and applies each non-empty param through the public setters. The
 * isEdit flag chooses between a password field with a show/hide eye toggle (false) and plain text
 * (true). A TextWatcher restyles the field on every change, and onClick handles the delete, eye
 * and button taps; only the left button closes the dialog itself.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class InputDialog extends Dialog implements View.OnClickListener {
    // Context from the constructor, used for drawable lookups in init, the watcher and the
    // setters.
    private Context mContext;
    private TextView mTitleTextView, mCancelTextView, mSureTextView, mMiddleTextView;
    private ImageView mDeleteImageView, mEyeImageView;
    private EditText mEditText;
    private View mLineView, mImageLineView;
    private LinearLayout mInputLayout;
    private DialogOnClickCallback mCallback;
    // isHide starts true so a password is masked at first; isEdit and hasMiddleBtn are copied from
    // params in init.
    private boolean isHide = true, isEdit = false, hasMiddleBtn = false;
    // Default input cap, used when params.maxLength is 0 or negative.
    private int maxlength = 16;
    private Params params;

    public InputDialog(Context context, int themeResId, Params params) {
        super(context, themeResId);
        mContext = context;
        this.params = params;
        init();
    }

    public InputDialog(Context context, Params params) {
        // Falls back to the library's defaultDialogStyle theme when no theme is given.
        super(context, R.style.defaultDialogStyle);
        mContext = context;
        this.params = params;
        init();
    }

    /**
     * 构造参数
     */
    public static class Params {
        /**
         * Empty strings and a resId or maxLength of 0 keep the layout's or the dialog's defaults;
         * isEdit false selects password mode.
         */
        public boolean hasMiddleBtn = false;
        public String title;
        public String hint;
        public String editText;
        public String leftText;
        public String middleText;
        public String rightText;
        public boolean enable = true;
        public boolean isEdit = false;
        public DialogOnClickCallback callback;
        public int resId;
        public int maxLength;
    }

    public static class Builder {
        /**
         * One Params object is shared by the Builder and every dialog it builds, so setter calls
         * after build change that object but not views that init has already set up.
         */
        private Params params;

        public Builder() {
            params = new Params();
        }

        public Builder setEditText(String editText) {
            params.editText = editText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            params.leftText = leftText;
            return this;
        }

        public Builder setMiddleText(String middleText) {
            params.middleText = middleText;
            return this;
        }

        public Builder setRightText(String rightText) {
            params.rightText = rightText;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            params.hint = hint;
            return this;
        }

        public Builder setHasMiddleBtn(boolean hasMiddleBtn) {
            params.hasMiddleBtn = hasMiddleBtn;
            return this;
        }

        public Builder setCallBack(DialogOnClickCallback callback) {
            params.callback = callback;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            params.resId = resId;
            return this;
        }

        public Builder setInputEnable(boolean enable) {
            params.enable = enable;
            return this;
        }

        public Builder setEditType(boolean isEdit) {
            params.isEdit = isEdit;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            params.maxLength = maxLength;
            return this;
        }

        public InputDialog build(Context context) {
            return new InputDialog(context, params);
        }

        public InputDialog build(Context context, int themeResId) {
            return new InputDialog(context, themeResId, params);
        }
    }

    // setContentView must come first so the findViewById calls below can find the views; the
    // params are then applied in order, with the prefilled text last.
    private void init() {
        setContentView(R.layout.dialog_input);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mDeleteImageView = (ImageView) findViewById(R.id.iv_delete);
        mEyeImageView = (ImageView) findViewById(R.id.iv_eye);
        mEditText = (EditText) findViewById(R.id.et_input);
        mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        mMiddleTextView = (TextView) findViewById(R.id.tv_middle);
        mSureTextView = (TextView) findViewById(R.id.tv_sure);
        mInputLayout = (LinearLayout) findViewById(R.id.rl_input);
        mLineView = findViewById(R.id.divide_line);
        mImageLineView = findViewById(R.id.line);

        // Null params leave the bare layout with no click listeners, filter or watcher.
        if(params == null) return;
        // Only stored here; the middle button and its line are shown or hidden further down.
        setHasMiddleBtn(params.hasMiddleBtn);
        setInputEnable(params.enable);
        if(params.callback != null) {
            setCallback(params.callback);
        }
        if(!TextUtils.isEmpty(params.hint)) {
            setHiht(params.hint);
        }
        if(!TextUtils.isEmpty(params.title)) {
            setTitle(params.title);
        }
        if(!TextUtils.isEmpty(params.leftText)) {
            setLeftText(params.leftText);
        }
        if(!TextUtils.isEmpty(params.middleText)) {
            setMiddleText(params.middleText);
        }
        if(!TextUtils.isEmpty(params.rightText)) {
            setRightText(params.rightText);
        }
        // A resId of 0 keeps the theme's window animations.
        if(params.resId != 0) {
            setWindowAnimations(params.resId);
        }

        // Assigned after setInputEnable has run, so the eye icon's final visibility during init is
        // decided by the isEdit branch below.
        isEdit = params.isEdit;
        // E.g. a maxLength of 6 caps input at 6 characters, while 0 keeps the default 16.
        if(params.maxLength > 0) {
            maxlength = params.maxLength;
        }
        mDeleteImageView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        mMiddleTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);
        // Password mode: the eye is shown and clickable, and since isHide starts true the field
        // begins masked with the gray eye drawable.
        if(!isEdit) {
            mEyeImageView.setVisibility(View.VISIBLE);
            mEyeImageView.setOnClickListener(this);
            mEditText.setInputType(isHide ? InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEyeImageView.setImageDrawable(mContext.getResources().getDrawable(isHide ? R.drawable.eye_gray : R.drawable.eye_yellow));
        } else {
            mEyeImageView.setVisibility(View.GONE);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The middle button and its divider are shown or hidden together.
        mMiddleTextView.setVisibility(hasMiddleBtn ? View.VISIBLE : View.GONE);
        mLineView.setVisibility(hasMiddleBtn ? View.VISIBLE : View.GONE);

        /*输入长度控制*/
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxlength)};
        // setFilters replaces any filters from the layout, so the LengthFilter is the only one and
        // it also trims pasted text to maxlength.
        mEditText.setFilters(filters);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text gets the focused background and the delete icon; in password mode
                // it also gets 0.2 letter spacing and the line beside the eye. Emptying the field
                // reverts all of these, which also replaces the error background set by
                // inputError.
                if(s.length() > 0) {
                    mInputLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_input_focused));
                    mDeleteImageView.setVisibility(View.VISIBLE);
                    if(!isEdit) {
                        mEditText.setLetterSpacing(0.2f);
                        mImageLineView.setVisibility(View.VISIBLE);
                    } else {
                        mEditText.setLetterSpacing(0);
                    }
                } else {
                    mInputLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_input_unfocused));
                    mEditText.setLetterSpacing(0);
                    mDeleteImageView.setVisibility(View.GONE);
                    if(!isEdit) {
                        mImageLineView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefilled after the filter and watcher are in place, so it is capped and styled like
        // typed text.
        if(!TextUtils.isEmpty(params.editText)) {
            setEditText(params.editText);
        }
    }


    // Routes taps by view id. The right and middle buttons only pass the text to the callback and
    // leave closing to it.
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_delete) {
            // Clearing fires the watcher, which hides the delete icon and restores the unfocused
            // background.
            mEditText.setText("");
        } else if(view.getId() == R.id.iv_eye) {
            isHide = !isHide;
            mEditText.setInputType(isHide ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEyeImageView.setImageDrawable(mContext.getResources().getDrawable(isHide ? R.drawable.eye_gray : R.drawable.eye_yellow));
            // Keeps the cursor at the end of the text after the input type changes.
            mEditText.setSelection(mEditText.length());
        } else if(view.getId() == R.id.tv_cancel) {
            if(mCallback != null) {
                // The callback gets the text before the dialog closes; with no callback the dialog
                // still closes.
                mCallback.left(mEditText.getText().toString());
            }
            dismiss();
        } else if(view.getId() == R.id.tv_sure) {
            if(mCallback != null) {
                mCallback.right(mEditText.getText().toString());
            }
        } else if (view.getId() == R.id.tv_middle) {
            if(mCallback != null) {
                mCallback.middle(mEditText.getText().toString());
            }
        }
    }

    // Each method receives the field's current text when its matching button is tapped.
    public interface DialogOnClickCallback {
        void left(String content);

        void middle(String content);

        void right(String content);
    }

    /**
     * 输入错误时调用
     */
    public void inputError() {
        // Only swaps the background; the next text change puts the watcher's background back.
        mInputLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_input_error));
    }

    /**
     * 是否可输入
     * @param enable 可输入true, 不可输入,false
     */
    public void setInputEnable(boolean enable) {
        // Disabling also hides the eye, delete icon and line. Enabling shows only the eye, in
        // password mode, and restores the unfocused background, leaving the delete icon to the
        // text watcher.
        mEditText.setEnabled(enable);
        // Disabled input gets its own background, so it differs from an empty enabled field.
        mInputLayout.setBackground(mContext.getResources().getDrawable(enable ? R.drawable.bg_input_unfocused : R.drawable.bg_input_unenable));
        mEyeImageView.setVisibility(enable && !isEdit ? View.VISIBLE : View.GONE);
        if(!enable) {
            mDeleteImageView.setVisibility(View.GONE);
            mImageLineView.setVisibility(View.GONE);
        }

    }

    public void setTitle(String content) {
        mTitleTextView.setText(content);
    }

    private void setHasMiddleBtn(boolean hasMiddleBtn) {
        this.hasMiddleBtn = hasMiddleBtn;
    }

    public void setHiht(String hiht) {
        mEditText.setHint(hiht);
    }

    // The text still passes the length filter, and the cursor is placed after it.
    public void setEditText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.length());
    }

    public void setLeftText(String text) {
        mCancelTextView.setText(text);
    }

    public void setMiddleText(String text) {
        mMiddleTextView.setText(text);
    }

    public void setRightText(String text) {
        mSureTextView.setText(text);
    }

    /**
     * 左按钮是否可点
     * @param enable 可点true 不可点false
     */
    public void setLeftBtnEnable(boolean enable) {
        mCancelTextView.setEnabled(enable);
        // A disabled button is greyed with text_black_60; enabling restores text_black, replacing
        // any colour set by setLeftBtnColor.
        mCancelTextView.setTextColor(getContext().getResources().getColor(enable ? R.color.text_black : R.color.text_black_60));
    }

    /**
     * 中间按钮是否可点
     * @param enable 可点true 不可点false
     */
    public void setMiddleBtnEnable(boolean enable) {
        mMiddleTextView.setEnabled(enable);
        mMiddleTextView.setTextColor(getContext().getResources().getColor(enable ? R.color.text_black : R.color.text_black_60));
    }

    /**
     * 右按钮是否可点
     * @param enable 可点true 不可点false
     */
    public void setRightBtnEnable(boolean enable) {
        mSureTextView.setEnabled(enable);
        mSureTextView.setTextColor(getContext().getResources().getColor(enable ? R.color.text_black : R.color.text_black_60));
    }

    public void setLeftBtnColor(int color) {
        mCancelTextView.setTextColor(color);
    }

    public void setMiddleBtnColor(int color) {
        mMiddleTextView.setTextColor(color);
    }

    public void setRightBtnColor(int color) {
        mSureTextView.setTextColor(color);
    }

    // Replaces any earlier callback; with null, taps reach no one, though the left button still
    // dismisses.
    public void setCallback(DialogOnClickCallback mCallback) {
        this.mCallback = mCallback;
    }

    // Does nothing when the dialog has no window.
    private void setWindowAnimations(int resId) {
        if(getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }
}
