/*
 * A cascading picker dialog that lets the user choose up to four nested levels, such as province,
 * city, county and town, from one RecyclerView driven by a single CascadeAdapter. The adapter's
 * type (1–4) marks which level is on screen. Tapping an item stores it, clears every deeper choice
 * and, if a callback is set and the level limit allows, switches the type to the next level and
 * calls the matching startChoose method, from which the caller supplies that level's list through
 * its setter. Tapping a header that has text goes back to that level's list. The sure button
 * passes all four stored choices to onSure.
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

/**
 * 级联对话框
 *
 */
public class CascadeDialog extends Dialog implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    /**
     * One adapter serves every level. Its type selects which list onItemClickListener reads from,
     * and onClick uses it to ignore a tap on the header that is already showing.
     */
    private CascadeAdapter mAdapter;

    //基本控件view
    private TextView mTitleTextView;
    /**
     * Each header shows the chosen value, the "请选择" placeholder in orange for the level being
     * chosen, or an empty string for levels not reached yet. onClick ignores taps on an empty
     * header.
     */
    private TextView mFirstTextView;   //省
    private TextView mSecondTextView;  //市
    private TextView mThirdTextView;   //县
    private TextView mForthTextView;   //镇
    private TextView mSureTextView;
    private RecyclerView mRecyclerView;
    private View mFooterView;
    private View mLine;

    //级联数据源
    private List<String> mFirstList = new ArrayList<>();
    /**
     * Each list is the one last passed to its setter. onItemClickListener indexes into the list
     * that matches the adapter type, so that list must be the same one the adapter is showing, or
     * positions point at the wrong entry.
     */
    private List<String> mSecondList = new ArrayList<>();
    private List<String> mThirdList = new ArrayList<>();
    private List<String> mForthList = new ArrayList<>();
    //选择的数据
    private String mFirstSelectedData = "";
    /**
     * An empty string means nothing is chosen at that level. Choosing at one level resets every
     * deeper level to empty, so onSure can report trailing empty strings, for example a
     * three-level setup always sends an empty fourth value.
     */
    private String mSecondSelectedData = "";
    private String mThirdSelectedData = "";
    private String mForthSelectedData = "";
    private CascadeCallback mCascadeCallback;
    private Params mParams;
    //级联次数4：四级，3：三级
    private int mCascadeNumber = 4;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Running sum of vertical scroll since the current list was shown. Zero means the list is back
     * at its top.
     */
    private int totalDy = 0;

    /**
     * init runs inside the constructor, so the Params values take effect before the caller can
     * show the dialog.
     */
    public CascadeDialog(Context context, int themeResId, Params params) {
        super(context, themeResId);
        mParams = params;
        init();
    }

    public CascadeDialog(Context context, Params params) {
        super(context, R.style.defaultDialogStyle);
        mParams = params;
        init();
    }

    /**
     * Views are bound first, then the adapter and scroll listener are set up, and Params are
     * applied last. setSureText calls the adapter, so the adapter has to exist before Params are
     * applied.
     */
    private void init() {
        setContentView(R.layout.dialog_address_cascader);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleTextView = findViewById(R.id.tv_title);
        mFirstTextView = findViewById(R.id.tv_province);
        mSecondTextView = findViewById(R.id.tv_city);
        mThirdTextView = findViewById(R.id.tv_county);
        mForthTextView = findViewById(R.id.tv_town);
        //底部列表
        mRecyclerView = findViewById(R.id.rv_area);

        mSureTextView = findViewById(R.id.tv_sure);

        mLine = findViewById(R.id.horizontal_line);

        mFirstTextView.setOnClickListener(this);
        mSecondTextView.setOnClickListener(this);
        mThirdTextView.setOnClickListener(this);
        mForthTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the initially empty first list with type 1. setFirstList later
        // swaps in the real data.
        mAdapter = new CascadeAdapter(getContext(), mFirstList);
        mAdapter.setType(1);

        /**
         * 添加底部空白区域
         */
        mFooterView = new View(getContext());
        // A transparent footer 36dp tall leaves blank space below the last item so it does not sit
        // flush against the bottom edge.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = Util.dp2px(getContext(), 36);
        mFooterView.setLayoutParams(lp);
        mFooterView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        mAdapter.addFooterView(mFooterView);
        // The placeholder text makes the first header non-empty and so tappable. Orange marks it
        // as the level currently being chosen.
        mFirstTextView.setText("请选择");
        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);

        // These layout params are captured once and changed in place on every scroll callback.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, scrolling down 120px and then up 120px brings totalDy back to 0,
                // which restores the wider 37.33dp side margins. Any other total uses 29.33dp.
                totalDy += dy;
                if (totalDy == 0) {
                    layoutParams.leftMargin = layoutParams.rightMargin = Util.dp2px(getContext(), 37.33f);
                } else {
                    layoutParams.leftMargin = layoutParams.rightMargin = Util.dp2px(getContext(), 29.33f);
                }
                mLine.setLayoutParams(layoutParams);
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
            // A Params value of 0, the int default, keeps the four-level default.
            if (mParams.cascadeNumber > 0) {
                setCascadeNumber(mParams.cascadeNumber);
            }
            // A resId of 0 means no window animation was given, so the theme's animation stays in
            // place.
            if (mParams.resId != 0) {
                setWindowAnimations(mParams.resId);
            }
        }
    }

    /**
     * This sets the deepest level the dialog advances to. For example, with 3, a third-level
     * choice stores the value but does not switch to level 4 or call startChooseForth.
     */
    private void setCascadeNumber(int cascadeNumber) {
        this.mCascadeNumber = cascadeNumber;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setAddressCallback(CascadeCallback cascadeCallback) {
        this.mCascadeCallback = cascadeCallback;
    }

    public void setSureText(String text) {
        mSureTextView.setText(text);
        mAdapter.notifyDataSetChanged();
    }

    private void setWindowAnimations(int resId) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }

    /**
     * This replaces the stored list and shows it right away, whatever the adapter type is. The
     * type itself is not changed.
     */
    public void setFirstList(List<String> firstList) {
        this.mFirstList = firstList;
        mAdapter.setDataArray(mFirstList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When onItemClickListener has just switched the type to 2, the adapter still holds the
     * previous level's data until this is called. That is why the second list is expected from
     * startChooseSecond. The third and fourth setters work the same way.
     */
    public void setSecondList(List<String> secondList) {
        this.mSecondList = secondList;
        mAdapter.setDataArray(mSecondList);
        mAdapter.notifyDataSetChanged();
    }

    public void setThirdList(List<String> thirdList) {
        this.mThirdList = thirdList;
        mAdapter.setDataArray(mThirdList);
        mAdapter.notifyDataSetChanged();
    }

    public void setForthList(List<String> forthList) {
        this.mForthList = forthList;
        mAdapter.setDataArray(mForthList);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The Builder collects settings into one Params object. Each build call passes that object to
     * a new dialog, which reads it once in init.
     */
    public static class Builder {

        private Params params;

        public Builder() {
            params = new Params();
        }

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

        public Builder setSureText(String btnText) {
            this.params.btnText = btnText;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            params.resId = resId;
            return this;
        }

        /**
         * Uses the library's default dialog style. The other build overload takes an explicit
         * theme.
         */
        public CascadeDialog build(Context context) {
            CascadeDialog dialog = new CascadeDialog(context, params);
            return dialog;
        }

        public CascadeDialog build(Context context, int themeResId) {
            CascadeDialog dialog = new CascadeDialog(context, themeResId, params);
            return dialog;
        }
    }

    /**
     * Null or zero fields mean "leave the default", because init only applies values that are
     * non-empty or non-zero.
     */
    public static class Params {
        public int resId;
        public String title;
        public String btnText;
        public CascadeCallback cascadeCallback;
        public int cascadeNumber;
    }

    @Override
    public void onClick(View v) {
        // A header tap only switches lists when that level is not already showing and the header
        // has text. Going back to a level does not clear any stored selections. Each branch
        // highlights only its own header and returns the list to its top.
        if (v.getId() == R.id.tv_province && mAdapter.getType() != 1 && !TextUtils.isEmpty(mFirstTextView.getText())) {
            mAdapter.setDataArray(mFirstList);
            mAdapter.setType(1);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            // Resetting here keeps totalDy measured from the top of the newly shown list, so the
            // line margins match the new scroll position.
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_city && mAdapter.getType() != 2 && !TextUtils.isEmpty(mSecondTextView.getText())) {
            mAdapter.setDataArray(mSecondList);
            mAdapter.setType(2);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_county && mAdapter.getType() != 3 && !TextUtils.isEmpty(mThirdTextView.getText())) {
            mAdapter.setDataArray(mThirdList);
            mAdapter.setType(3);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_town && mAdapter.getType() != 4 && !TextUtils.isEmpty(mForthTextView.getText())) {
            mAdapter.setDataArray(mForthList);
            mAdapter.setType(4);
            mAdapter.notifyDataSetChanged();
            mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
            totalDy = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_sure) {
            // This only reports the choices and does not dismiss the dialog. Without a callback,
            // the sure tap does nothing.
            if (mCascadeCallback != null) {
                mCascadeCallback.onSure(mFirstSelectedData, mSecondSelectedData, mThirdSelectedData, mForthSelectedData);
            }
        }
    }


    @Override
    public void onItemClickListener(View v, int position) {
        // The adapter type decides which level's list the tapped position indexes into. Each case
        // stores the choice, pushes it to the adapter, clears deeper selections in both the
        // adapter and the fields, and updates the header.
        int type = mAdapter.getType();
        switch (type) {
            case 1:
                // This is a reference comparison. Tapping the same String object that is already
                // stored skips the whole block, so deeper selections are not cleared again.
                if (mFirstList.get(position) != mFirstSelectedData) {
                    mFirstSelectedData = mFirstList.get(position);
                    mAdapter.setFirstSelected(mFirstSelectedData);
                    mAdapter.setSecondSelected("");
                    mAdapter.setThirdSelected("");
                    mAdapter.setForthSelected("");
                    mSecondSelectedData = "";
                    mThirdSelectedData = "";
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mFirstTextView.setText(mFirstSelectedData);

                    // The dialog only advances when a callback exists and the level limit allows a
                    // second level. Otherwise it stays on level 1 with the header showing the
                    // chosen value.
                    if (mCascadeCallback != null && mCascadeNumber > 1) {
                        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(2);
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        // The type is already 2 when startChooseSecond runs, so a setSecondList
                        // call made inside the callback shows under the correct level. The header
                        // updates that follow run after the callback returns.
                        mCascadeCallback.startChooseSecond();
                        mSecondTextView.setText("请选择");
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                        // The deeper headers are emptied so onClick cannot jump to a level whose
                        // list belongs to the old choice.
                        mThirdTextView.setText("");
                        mForthTextView.setText("");

                    }
                }
                break;
            case 2:
                if (mSecondList.get(position) != mSecondSelectedData) {
                    mSecondSelectedData = mSecondList.get(position);
                    mAdapter.setSecondSelected(mSecondSelectedData);
                    mAdapter.setThirdSelected("");
                    mAdapter.setForthSelected("");
                    mThirdSelectedData = "";
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mSecondTextView.setText(mSecondSelectedData);

                    // This advances to level 3 under the same conditions as level 2, but only when
                    // cascadeNumber is at least 3.
                    if (mCascadeCallback != null && mCascadeNumber > 2) {
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(3);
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
                if (mThirdList.get(position) != mThirdSelectedData) {
                    mThirdSelectedData = mThirdList.get(position);
                    mAdapter.setThirdSelected(mThirdSelectedData);
                    mAdapter.setForthSelected("");
                    mForthSelectedData = "";
                    mAdapter.notifyDataSetChanged();
                    mThirdTextView.setText(mThirdSelectedData);

                    // This advances to level 4 only when cascadeNumber is at least 4, for example
                    // the default of 4.
                    if (mCascadeCallback != null && mCascadeNumber > 3) {
                        mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(4);
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        mCascadeCallback.startChooseForth();
                        mForthTextView.setText("请选择");
                        mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));

                    }
                }
                break;
            case 4:
                // The fourth level is the last one, so the choice is stored without advancing.
                if (mForthList.get(position) != mForthSelectedData) {
                    mForthSelectedData = mForthList.get(position);
                    mAdapter.setForthSelected(mForthSelectedData);
                    mAdapter.notifyDataSetChanged();
                    mForthTextView.setText(mForthSelectedData);
                    // The header stays orange because this level remains the one being chosen.
                    mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                }
                break;
        }
    }


}
