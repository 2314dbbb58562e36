/*
 * Full-screen dialog that walks the user through up to four dependent levels of choices, showing
 * one list at a time in a single RecyclerView. Picking an item records it and clears every deeper
 * pick. When a CascadeCallback is set and the level count allows, it then switches the adapter to
 * the next level with an empty list and asks the callback to start that level; the caller fills
 * the list through the matching set...List method. The four header text views act as tabs back to
 * levels already reached, and the sure button hands all four picks to the callback. Builder
 * collects Params that init applies once at construction.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.widget.R;
import com.sunmi.widget.adapter.CascadeAdapter;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CascadeFullScreenDialog extends Dialog
        implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Settings from the Builder; may be null, in which case init keeps the layout's texts and the
     * default level count.
     */
    private Params mParams;
    // 弹框标题
    private TextView mTitleTextView;
    // 弹框一级地址展示
    private TextView mFirstTextView;
    // 弹框二级地址展示
    private TextView mSecondTextView;
    // 弹框三级地址展示
    private TextView mThirdTextView;
    // 弹框四级地址展示
    private TextView mForthTextView;
    // 弹框的recyclerView
    private RecyclerView mRecyclerView;
    // 弹框的recyclerViewAdapter
    private CascadeAdapter mAdapter;
    // 弹框确定的按钮
    private TextView mSureTextView;
    /**
     * Divider under the headers; its side margins are narrowed while the list is scrolled away
     * from the top.
     */
    private View mLine;
    /**
     * Backing lists for each level. onItemClickListener indexes the list that matches the
     * adapter's current type, so each must be the same list the adapter was last given for that
     * level.
     */
    private List<String> mFirstList = new ArrayList<>();
    private List<String> mSecondList = new ArrayList<>();
    private List<String> mThirdList = new ArrayList<>();
    private List<String> mForthList = new ArrayList<>();

    private View mFooterView;

    /**
     * Current pick per level, where an empty string means no pick. Choosing at one level resets
     * every deeper one to empty, so onSure never receives a deeper pick left over from an earlier
     * branch.
     */
    private String mFirstSelectedData = "";
    private String mSecondSelectedData = "";

    private String mThirdSelectedData = "";
    private String mForthSelectedData = "";
    private RecyclerView.OnScrollListener mScrollListener;
    private CascadeCallback mCascadeCallback;
    /**
     * How many levels may be opened: level N advances to N+1 only while this exceeds N. Params
     * overrides it only with a positive value.
     */
    private int mCascadeNumber = 4;


    /**
     * Running sum of vertical scroll deltas since the list was last rewound; it is reset to 0
     * wherever a list is swapped in and scrolled to position 0.
     */
    private int totalDy = 0;

    public CascadeFullScreenDialog(Context context, int themeResId, Params params) {
        super(context, themeResId);
        this.mParams = params;

        init();
    }

    public CascadeFullScreenDialog(Context context, Params params) {
        super(context, R.style.CascadeFullScreenDialogStyle);
        this.mParams = params;
        init();
    }

    /**
     * Builds the UI once from the constructor: it binds views, starts on level 1 with the
     * placeholder header, installs the scroll listener, then applies Params. Params come last
     * because setSureText and setTitle write into views bound above, and setSureText also touches
     * mAdapter.
     */
    private void init() {
        setContentView(R.layout.dialog_full_screen_cascader);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mTitleTextView = findViewById(R.id.tv_title);
        mFirstTextView = findViewById(R.id.tv_province);
        mSecondTextView = findViewById(R.id.tv_city);
        mThirdTextView = findViewById(R.id.tv_county);
        mForthTextView = findViewById(R.id.tv_town);
        mRecyclerView = findViewById(R.id.rv_area);
        mSureTextView = findViewById(R.id.tv_sure);
        mLine = findViewById(R.id.horizontal_line);

        mFirstTextView.setOnClickListener(this);
        mSecondTextView.setOnClickListener(this);
        mThirdTextView.setOnClickListener(this);
        mForthTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the initial empty first list with type 1. The type is what onClick
        // and onItemClickListener read to know which level is showing.
        mAdapter = new CascadeAdapter(getContext(), mFirstList);
        mAdapter.setType(1);
        // A blank, transparent view of fixed height is given to the adapter as a footer, leaving
        // empty space after the last row.
        mFooterView = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.cascade_footer_height);
        mFooterView.setLayoutParams(layoutParams);
        mFooterView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        mAdapter.addFooterView(mFooterView);
        // 展示第一级数据
        mFirstTextView.setText("请选择");
        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);
        // Captured and mutated by the scroll listener, so the same LayoutParams object is
        // re-applied on every scroll event.
        final LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy = totalDy + dy;
                // Margins are 16dp only while the summed scroll is exactly 0, otherwise 12dp. For
                // example, dy of +40 then -40 returns totalDy to 0 and the margins to 16dp.
                lineParams.leftMargin = lineParams.rightMargin = Util.dp2px(getContext(), totalDy == 0 ? 16 : 12);
                mLine.setLayoutParams(lineParams);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        if (mParams != null) {
            if (!TextUtils.isEmpty(mParams.btnText)) {
                setSureText(mParams.btnText);
            }
            if (!TextUtils.isEmpty(mParams.title)) {
                setTitle(mParams.title);
            }
            if (mParams.cascadeCallback != null) {
                setAddressCallback(mParams.cascadeCallback);
            }
            // Zero or negative values, including the unset default of 0, keep the default of 4
            // levels.
            if (mParams.cascadeNumber > 0) {
                setCascadeNumber(mParams.cascadeNumber);
            }
            if (mParams.resId > 0) {
                setWindowAnimations(mParams.resId);
            }
            // -1 is the unset marker, so a color whose int value is -1 (opaque white) is not
            // applied from Params; setTitleBackgroundColor can still be called directly.
            if (mParams.color != -1) {
                setTitleBackgroundColor(mParams.color);
            }
        }

    }

    private void setCascadeNumber(int cascadeNumber) {
        this.mCascadeNumber = cascadeNumber;
    }

    /**
     * This overload takes a String and writes to the layout's title view, not to the window title
     * used by Dialog's CharSequence version.
     */
    public void setTitle(String title) {
        this.mTitleTextView.setText(title);
    }

    public void setAddressCallback(CascadeCallback cascadeCallback) {
        this.mCascadeCallback = cascadeCallback;
    }

    public void setSureText(String sureBtn) {
        this.mSureTextView.setText(sureBtn);
        mAdapter.notifyDataSetChanged();
    }

    public void setTitleBackgroundColor(int color) {
        this.mTitleTextView.setBackgroundColor(color);
    }

    private void setWindowAnimations(int resId) {
        if (getWindow() != null)
            getWindow().setWindowAnimations(resId);
    }


    /**
     * Makes the list the adapter's data without changing the adapter type, so it is shown under
     * whichever level is current. Taps are then read from the stored list matching that type. The
     * other three setters work the same way for their levels.
     */
    public void setFirstList(List<String> list) {
        this.mFirstList = list;
        mAdapter.setDataArray(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setSecondList(List<String> list) {
        this.mSecondList = list;
        mAdapter.setDataArray(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setThirdList(List<String> list) {
        this.mThirdList = list;
        mAdapter.setDataArray(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setForthList(List<String> list) {
        this.mForthList = list;
        mAdapter.setDataArray(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * A header tap switches back to its level only when that level is not already showing and the
     * header has text. Deeper headers are blanked when a shallower pick changes, so only levels
     * already reached can be reopened. Switching restores that level's stored list, marks its
     * header orange and the rest black, and rewinds the scroll state.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_province && mAdapter.getType() != 1 && !TextUtils.isEmpty(mFirstTextView.getText())) {
            mAdapter.setDataArray(mFirstList);
            mAdapter.setType(1);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (i == R.id.tv_city && mAdapter.getType() != 2 && !TextUtils.isEmpty(mSecondTextView.getText())) {
            mAdapter.setDataArray(mSecondList);
            mAdapter.setType(2);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (i == R.id.tv_county && mAdapter.getType() != 3 && !TextUtils.isEmpty(mThirdTextView.getText())) {
            mAdapter.setDataArray(mThirdList);
            mAdapter.setType(3);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (i == R.id.tv_town && mAdapter.getType() != 4 && !TextUtils.isEmpty(mForthTextView.getText())) {
            mAdapter.setDataArray(mForthList);
            mAdapter.setType(4);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (i == R.id.tv_sure) {
            if (mCascadeCallback != null) {
                mCascadeCallback.onSure(mFirstSelectedData, mSecondSelectedData, mThirdSelectedData,
                        mForthSelectedData);
            }
        }

    }

    /**
     * Handles a tap on a row of the list for the current adapter type. A tap on the item already
     * picked at that level does nothing, so deeper picks survive it.
     */
    @Override
    public void onItemClickListener(View view, int position) {

        switch (mAdapter.getType()) {
            case 1:
                if (!mFirstList.get(position).equals(mFirstSelectedData)) {
                    mFirstSelectedData = mFirstList.get(position);
                    mAdapter.setFirstSelected(mFirstSelectedData);
                    // Clearing the adapter's deeper marks along with the fields keeps the marked
                    // rows in step with what onSure will send.
                    mAdapter.setSecondSelected("");
                    mAdapter.setThirdSelected("");
                    mAdapter.setForthSelected("");
                    mSecondSelectedData = "";
                    mThirdSelectedData = "";
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mFirstTextView.setText(mFirstSelectedData);
                    // Advancing needs a callback to supply the next list. Without one, or when
                    // mCascadeNumber is 1, the dialog stays on level 1 with the new pick shown in
                    // its header.
                    if (mCascadeCallback != null && mCascadeNumber > 1) {
                        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        // The type is switched before startChooseSecond runs, and the adapter
                        // shows an empty second list until the callback supplies the next one
                        // through setSecondList, so no row of the first list can be tapped.
                        mAdapter.setType(2);
                        setSecondList(new ArrayList<String>());
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        // The empty list is installed before this call, so a callback that calls
                        // setSecondList right away is not overwritten by it.
                        mCascadeCallback.startChooseSecond();
                        mSecondTextView.setText("请选择");
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                        // Blanking the deeper headers keeps onClick from reopening levels whose
                        // picks were just cleared.
                        mThirdTextView.setText("");
                        mForthTextView.setText("");
                    }

                }
                break;
            case 2:
                if (!mSecondList.get(position).equals(mSecondSelectedData)) {
                    mSecondSelectedData = mSecondList.get(position);
                    mAdapter.setSecondSelected(mSecondSelectedData);
                    mAdapter.setThirdSelected("");
                    mAdapter.setForthSelected("");
                    mThirdSelectedData = "";
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mSecondTextView.setText(mSecondSelectedData);
                    // Same flow one level down: level 3 opens only with a callback and an
                    // mCascadeNumber of at least 3. For example, with a count of 2, picking here
                    // just fills the header and leaves level 2 showing.
                    if (mCascadeCallback != null && mCascadeNumber > 2) {
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(3);
                        setThirdList(new ArrayList<String>());
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        mCascadeCallback.startChooseThird();
                        mThirdTextView.setText("请选择");
                        mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                        mForthTextView.setText("");
                    }

                }
                break;
            case 3:
                if (!mThirdList.get(position).equals(mThirdSelectedData)) {
                    mThirdSelectedData = mThirdList.get(position);
                    mAdapter.setThirdSelected(mThirdSelectedData);
                    mAdapter.setForthSelected("");
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mThirdTextView.setText(mThirdSelectedData);
                    if (mCascadeCallback != null && mCascadeNumber > 3) {
                        mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(4);
                        setForthList(new ArrayList<String>());
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        mCascadeCallback.startChooseForth();
                        mForthTextView.setText("请选择");
                        mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                    }

                }
                break;
            case 4:
                // Last level: nothing further is requested, and the header stays orange because
                // level 4 remains the one showing.
                if (!mForthList.get(position).equals(mForthSelectedData)) {
                    mForthSelectedData = mForthList.get(position);
                    mAdapter.setForthSelected(mForthSelectedData);
                    mAdapter.notifyDataSetChanged();
                    mForthTextView.setText(mForthSelectedData);
                    mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));

                }
                break;

        }
    }


    /**
     * Collects settings into one Params object. Each build call passes that same object, so setter
     * calls made after one build also reach later builds.
     */
    public static class Builder {
        private Params params = new Params();

        public Builder setCascadeNumber(int cascadeNumber) {
            this.params.cascadeNumber = cascadeNumber;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public Builder setAddressCallback(CascadeCallback cascadeCallback) {
            this.params.cascadeCallback = cascadeCallback;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.params.btnText = sureText;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            this.params.color = color;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            this.params.resId = resId;
            return this;
        }

        public CascadeFullScreenDialog build(Context mContext) {
            return new CascadeFullScreenDialog(mContext, params);
        }

        /**
         * Uses the given theme instead of the default full-screen style.
         */
        public CascadeFullScreenDialog build(Context mContext, int themeResId) {
            return new CascadeFullScreenDialog(mContext, themeResId, params);
        }
    }

    /**
     * Plain holder read once by init. Fields left at their defaults (null, 0, color -1) are
     * skipped there.
     */
    public static class Params {
        public String btnText;
        public CascadeCallback cascadeCallback;
        public String title;
        public int color = -1;
        public int resId;
        public int cascadeNumber;
    }
}
