/*
 * Shows a centered dialog with an optional title, a list of strings the user can pick one or
 * several of, and up to two text buttons. Builder collects the settings, copies them into a
 * SelectionParams and passes it to the constructor. The constructor runs initStyle to set up the
 * window and then initView to inflate the layout, hide the empty parts and attach a
 * SelectionAdapter. The adapter keeps the set of selected row positions, changes it on each row
 * click and redraws every row. The button listeners read that set through getSelected at the
 * moment of the click, so they report the selection as it stands then.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * create SelectionDialog by Builder, the type can't be modified.
 */
public class SelectionDialog extends Dialog {

    /**
     * Mode values compared against SelectionParams.mode. bindRv takes its starting indices from
     * params.index only for TYPE_SINGLE and uses params.multiIndex for every other value.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    private SelectionParams params;

    /**
     * Stays null when the content list is null or empty, and then both button listeners receive
     * null instead of selected indices.
     */
    private SelectionAdapter mAdapter = null;


    /**
     * Each constructor stores the params before initStyle and initView, because both read them.
     * initStyle runs first because requestWindowFeature must be called before setContentView,
     * which initView calls at its end.
     */
    public SelectionDialog(@NonNull Context context, int themeResId,
            SelectionParams selectionParams) {
        super(context, themeResId);
        this.params = selectionParams;
        initStyle();
        initView();
    }

    public SelectionDialog(@NonNull Context context, SelectionParams selectionParams) {
        super(context);
        this.params = selectionParams;
        initStyle();
        initView();
    }

    public SelectionDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener,
            SelectionParams selectionParams) {
        super(context, cancelable, cancelListener);
        this.params = selectionParams;
        initStyle();
        initView();
    }

    private void initView() {
        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selection_ll,
                null);
        // title
        TextView dialog_title_tv = viewRoot.findViewById(R.id.dialog_selection_title_tv);
        // content
        RecyclerView dialog_content_rv = viewRoot.findViewById(R.id.dialog_selection_list_rv);
        View dialog_event_line_vv = viewRoot.findViewById(R.id.dialog_selection_event_line);
        View dialog_rv_top_line_vv = viewRoot.findViewById(R.id.dialog_selection_list_top_line);
        LinearLayout dialog_event_ll = viewRoot.findViewById(R.id.dialog_selection_event_ll);
        TextView dialog_negative_btn = viewRoot.findViewById(R.id.dialog_selection_negative_tv);
        TextView dialog_positive_btn = viewRoot.findViewById(R.id.dialog_selection_positive_tv);
        View line_vv = viewRoot.findViewById(R.id.dialog_selection_line_vv);

        // With null params the method returns before setContentView, so the inflated layout is
        // never attached to the dialog.
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.title)) {
            dialog_title_tv.setVisibility(View.VISIBLE);
            dialog_title_tv.setText(params.title.trim());
        } else {
            dialog_title_tv.setVisibility(View.GONE);
        }
        // A null or empty list hides the list and its top divider, and leaves mAdapter null.
        if (params.mContentList == null || params.mContentList.isEmpty()) {
            dialog_content_rv.setVisibility(View.GONE);
            dialog_rv_top_line_vv.setVisibility(View.GONE);
        } else {
            int size = params.mContentList.size();
            dialog_content_rv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) dialog_content_rv.getLayoutParams();
            // A list of 1 to 4 items wraps its height. From 5 items on, the list gets the fixed
            // dialog_selection_max_height and scrolls; for example, 7 items take that height and
            // the rest is reached by scrolling.
            layoutParams.height =
                    size < 5 ? LinearLayout.LayoutParams.WRAP_CONTENT : getContext().getResources()
                            .getDimensionPixelSize(R.dimen.dialog_selection_max_height);
            dialog_content_rv.setLayoutParams(layoutParams);

            bindRv(getContext(), dialog_content_rv, params.mode, params.mContentList);
            dialog_rv_top_line_vv.setVisibility(View.VISIBLE);
            // The top divider starts visible. After a scroll, it hides when the list is back at
            // its top (canScrollVertically(-1) is false) and shows while rows are scrolled above
            // the top edge.
            dialog_content_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!dialog_content_rv.canScrollVertically(-1)) {
                        dialog_rv_top_line_vv.setVisibility(View.GONE);
                    } else {
                        dialog_rv_top_line_vv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The button bar is hidden only when both texts are empty. A button that has text but no
        // listener is still shown and does nothing when tapped.
        if (TextUtils.isEmpty(params.positiveText) && TextUtils.isEmpty(params.negativeText)) {
            dialog_event_ll.setVisibility(View.GONE);
            dialog_event_line_vv.setVisibility(View.GONE);
        } else {
            dialog_event_ll.setVisibility(View.VISIBLE);
            dialog_event_line_vv.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(params.negativeText)) {
                dialog_negative_btn.setVisibility(View.VISIBLE);
                dialog_negative_btn.setText(params.negativeText.trim());
            } else {
                dialog_negative_btn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(params.positiveText)) {
                dialog_positive_btn.setVisibility(View.VISIBLE);
                dialog_positive_btn.setText(params.positiveText.trim());
            } else {
                dialog_positive_btn.setVisibility(View.GONE);
            }

            // The separator between the two buttons is shown only when both buttons are visible.
            if (TextUtils.isEmpty(params.negativeText) || TextUtils.isEmpty(params.positiveText)) {
                line_vv.setVisibility(View.GONE);
            } else {
                line_vv.setVisibility(View.VISIBLE);
            }
        }

        // Neither button dismisses the dialog itself. The listener receives the dialog and the
        // current selection and must dismiss it if needed. The listener fields are read at click
        // time, so they must be set on params before the user taps.
        dialog_negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(SelectionDialog.this,
                            mAdapter != null ? mAdapter.getSelected() : null);
                }
            }
        });
        dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(SelectionDialog.this,
                            mAdapter != null ? mAdapter.getSelected() : null);
                }
            }
        });
        setContentView(viewRoot);
    }


    private void initStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dimming is applied only for a positive amount. The default 0 adds no flag and leaves the
        // window's dim as the theme sets it.
        if (params != null && params.dimAmount > 0f) {
            // dim_amount
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(params.dimAmount);
        }

        // Tapping outside does not cancel the dialog. Cancelling with the back key still follows
        // the dialog's cancelable setting.
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Clearing the decor padding makes the dialog_width dimension the full width of the
        // content rather than the width minus the window's own padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =
                getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The default -1 skips this call, so the theme's window animations stay in effect.
        if (params != null && params.mAnimation > 0) {
            window.setWindowAnimations(params.mAnimation);
        }
        window.setAttributes(layoutParams);

    }

    private void bindRv(Context context, RecyclerView recyclerView, int mode,
            ArrayList<String> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Single mode passes params.index as a one-element starting selection. Builder.index
        // defaults to 0, so the first row starts checked unless setSingleIndex is called. An
        // out-of-range index, such as 5 with 3 items, is dropped by filter and no row starts
        // checked.
        if (mode == TYPE_SINGLE) {
            mAdapter = new SelectionAdapter(context, list, R.layout.dialog_selection_item_ll,
                    mode, params.index);
            // Row clicks are forwarded to params.itemOnClickListener only in single mode. The
            // dialog passes itself and the clicked position as the single varargs value.
            mAdapter.setItemOnClickListener(new SelectionAdapter.ItemOnClickListener() {
                @Override
                public void onClick(int i) {
                    if (params.itemOnClickListener != null) {
                        params.itemOnClickListener.onClick(SelectionDialog.this, i);
                    }
                }
            });
        } else {
            // multiIndex may be null here, and filter then starts with no rows selected.
            mAdapter = new SelectionAdapter(context, list, R.layout.dialog_selection_item_ll,
                    mode, params.multiIndex);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollBy(0, 0);
    }


    /**
     * Holds the settings copied by Builder.build. initStyle, initView and bindRv read these fields
     * during construction. The click listeners read the listener fields each time they run.
     */
    public static final class SelectionParams {

        public String title = null;
        public int mode = TYPE_SINGLE;    // 1 single  2 multi
        public int mAnimation = -1;     // 窗口出现动画
        public ArrayList<String> mContentList = null;
        private float dimAmount = 0f;

        public int index;
        public int[] multiIndex;

        public DialogResultListener negativeListener = null;
        public String negativeText = null;
        public DialogResultListener positiveListener = null;
        public String positiveText = null;

        public DialogResultListener itemOnClickListener = null;

    }


    /**
     * Each build creates a fresh SelectionParams and dialog from the current builder fields, so
     * one builder can produce several dialogs. The content list is handed on by reference, not
     * copied. index and multiIndex are public, so they can be set directly as well as through
     * their setters.
     */
    public static final class Builder {

        private String title = null;
        private int mode = TYPE_SINGLE;    // 1 single  2 multi
        private int mAnimation = -1;     // 窗口出现动画
        private ArrayList<String> mContentList = null;
        private float dimAmount = 0f;

        public int index;
        public int[] multiIndex;

        private DialogResultListener negativeListener = null;
        private String negativeText = null;
        private DialogResultListener positiveListener = null;
        private String positiveText = null;

        private DialogResultListener itemOnClickListener = null;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAnimation(int animationResId) {
            this.mAnimation = animationResId;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * Calling this with no arguments stores an empty array, which filter treats like null:
         * nothing starts selected.
         */
        public Builder setMultiIndex(int... multiIndex) {
            this.multiIndex = multiIndex;
            return this;
        }

        public Builder setSingleIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setPositiveButton(String text,
                DialogResultListener listener) {
            this.positiveListener = listener;
            this.positiveText = text;

            return this;
        }

        public Builder setNegativeButton(String text,
                DialogResultListener listener) {
            this.negativeListener = listener;
            this.negativeText = text;

            return this;
        }

        public Builder setItemOnClickListener(DialogResultListener itemOnClickListener) {
            this.itemOnClickListener = itemOnClickListener;
            return this;
        }

        public Builder setContentList(ArrayList<String> contentList) {
            this.mContentList = contentList;
            return this;
        }

        /**
         * Only constructs the dialog; the caller still has to show it.
         */
        public SelectionDialog build(Context context) {
            SelectionParams params = new SelectionParams();
            params.title = title;
            params.mode = mode;
            params.mAnimation = mAnimation;
            params.mContentList = mContentList;
            params.dimAmount = dimAmount;
            params.index = index;
            params.multiIndex = multiIndex;
            params.negativeListener = negativeListener;
            params.negativeText = negativeText;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.itemOnClickListener = itemOnClickListener;

            return new SelectionDialog(context, params);
        }

    }

    /**
     * Renders each string as a row and keeps the checked positions in selectIndex. Rows are drawn
     * differently depending on whether mode is TYPE_MULTI.
     */
    public static final class SelectionAdapter extends BaseRvAdapter<String> {

        private int mode;

        private Drawable multiUncheck = null;
        private Drawable multiChecked = null;
        private Drawable singleChecked = null;

        public interface ItemOnClickListener {

            void onClick(int i);
        }

        /**
         * Captured from the list at construction. bindData compares positions with it to show the
         * bottom view under the last row only.
         */
        private int listSize;

        /**
         * Every branch of filter assigns this set, so it is non-null once the constructor
         * finishes.
         */
        private Set<Integer> selectIndex;

        private ItemOnClickListener itemOnClickListener;

        public SelectionAdapter(Context c, @NonNull List<String> list,
                @LayoutRes int layoutId, int mode, int... selected) {
            super(c, list, layoutId);
            this.mode = mode;
            this.listSize = list.size();
            filter(list.size(), mode, selected);
            if (mode == SelectionDialog.TYPE_MULTI) {
                // setCompoundDrawables draws each drawable within its current bounds. Setting the
                // bounds to the minimum size here gives the icons a visible size when they are
                // attached later.
                multiUncheck = c.getResources().getDrawable(R.drawable.multi_uncheck);
                multiChecked = c.getResources().getDrawable(R.drawable.multi_checked);
                multiUncheck.setBounds(0, 0, multiUncheck.getMinimumWidth(),
                        multiUncheck.getMinimumHeight());
                multiChecked.setBounds(0, 0, multiChecked.getMinimumWidth(),
                        multiChecked.getMinimumHeight());
            } else {
                singleChecked = c.getResources().getDrawable(R.drawable.single_checked);
                singleChecked.setBounds(0, 0, singleChecked.getMinimumWidth(),
                        singleChecked.getMinimumHeight());
            }
        }

        @Override
        protected void bindData(BaseViewHolder holder, String data, int position) {
            TextView dialog_item_tv = holder.getView(R.id.dialog_selection_item_tv);
            LinearLayout dialog_item_bottom = holder.getView(R.id.dialog_selection_item_bottom);
            if (position == listSize - 1) {
                dialog_item_bottom.setVisibility(View.VISIBLE);
            } else {
                dialog_item_bottom.setVisibility(View.GONE);
            }
            // In multi mode every row shows a box on the left, checked or unchecked, with
            // inner_padding between box and text. In single mode only the selected row shows a
            // check mark on the right, and the others show none.
            if (mode == TYPE_MULTI) {
                dialog_item_tv.setCompoundDrawablePadding(
                        dialog_item_tv.getContext().getResources().getDimensionPixelSize(
                                R.dimen.inner_padding));
                dialog_item_tv.setCompoundDrawables(
                        selectIndex != null && selectIndex.contains(position) ? multiChecked
                                : multiUncheck, null,
                        null, null);
                dialog_item_tv.setTextColor(
                        selectIndex != null && selectIndex.contains(position)
                                ? Color.parseColor("#FFFF6000")
                                : Color.parseColor("#FF333C4F"));
            } else {
                dialog_item_tv.setCompoundDrawables(null, null,
                        selectIndex != null && selectIndex.contains(position) ? singleChecked
                                : null, null);
                dialog_item_tv.setTextColor(
                        selectIndex != null && selectIndex.contains(position)
                                ? Color.parseColor("#FFFF6000")
                                : Color.parseColor("#FF333C4F"));
            }
            dialog_item_tv.setText(TextUtils.isEmpty(data) ? "" : data.trim());
            dialog_item_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi mode toggles the clicked position. For example, clicking row 2 twice
                    // leaves the set as it was. Single mode clears the set before adding, so
                    // exactly one position stays selected, and only this mode notifies
                    // itemOnClickListener. notifyDataSetChanged then rebinds every row, so the row
                    // that was checked before loses its mark.
                    if (mode == TYPE_MULTI) {
                        if (selectIndex.contains(position)) {
                            selectIndex.remove(position);
                        } else {
                            selectIndex.add(position);
                        }
                    } else {
                        selectIndex.clear();
                        selectIndex.add(position);
                        if (itemOnClickListener != null) {
                            itemOnClickListener.onClick(position);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
            this.itemOnClickListener = itemOnClickListener;
        }

        /**
         * Builds the starting selection. Negative indices and those at or above size are dropped,
         * so size 3 with {-1, 0, 4} keeps only 0. A null or empty array starts with nothing
         * selected.
         */
        private void filter(int size, int type, int... selected) {
            if (selected == null || selected.length <= 0) {
                if (type == TYPE_SINGLE) {
                    selectIndex = new HashSet<>(1);
                } else {
                    selectIndex = new HashSet<>(size);
                }
            } else {
                selectIndex = new HashSet<>(selected.length);
                for (int index : selected) {
                    if (index >= 0 && index < size) {
                        selectIndex.add(index);
                    }
                }
            }
        }

        /**
         * Returns null rather than an empty array when nothing is selected. The array order
         * follows HashSet iteration, not click order. For example, the set {3, 1} gives a
         * two-element array holding 3 and 1 in whatever order the set yields them.
         */
        public int[] getSelected() {
            if (selectIndex == null || selectIndex.isEmpty()) {
                return null;
            }
            int[] array = new int[selectIndex.size()];
            int i = -1;
            for (int index : selectIndex) {
                i++;
                array[i] = index;
            }
            return array;
        }
    }


    /**
     * Used for both button clicks and single-mode row clicks. For buttons, multiIndex holds the
     * selected positions, or null when nothing is selected or the dialog has no list. For row
     * clicks, it holds only the clicked position.
     */
    public interface DialogResultListener {

        void onClick(Dialog dialog, @Nullable int... multiIndex);
    }
}
