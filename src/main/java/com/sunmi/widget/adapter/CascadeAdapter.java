/*
 * Fills list rows with plain strings and colours the row whose text equals the selection stored
 * for the current type. The caller sets the type and the selections and then notifies the adapter,
 * because none of these setters redraws.
 */
package com.sunmi.widget.adapter;

import android.content.Context;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of one cascade level. The type (1 to 4) says which level is shown; the row equal to that
 * level's selection is drawn in orange.
 */
public class CascadeAdapter extends BaseRvAdapter<String> {
    private int mType = 1;
    /**
     * Selections start empty, so no row is highlighted until one is set, unless a row's text is
     * itself empty.
     */
    private String mFirstSelected = "";
    private String mSecondSelected = "";
    private String mThirdSelected = "";
    private String mForthSelected = "";

    public CascadeAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_cascade);
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setFirstSelected(String selected) {
        mFirstSelected = selected;
    }

    public void setSecondSelected(String selected) {
        mSecondSelected = selected;
    }

    public void setThirdSelected(String selected) {
        mThirdSelected = selected;
    }

    public void setForthSelected(String selected) {
        mForthSelected = selected;
    }

    private String getSelected() {
        switch (mType) {
            case 1:
                return mFirstSelected;
            case 2:
                return mSecondSelected;
            case 3:
                return mThirdSelected;
            // Any type other than 1, 2 or 3, for example 0 or 5, falls through to the fourth
            // selection.
            default:
                return mForthSelected;
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {
        TextView textView = holder.getView(R.id.tv_cascade_item);
        textView.setText(data);
        // Both colours are set on every bind because recycled rows keep their old colour; rows
        // must not be null, since equals is called on the row.
        textView.setTextColor(mContext.getResources().getColor(
                data.equals(getSelected()) ? R.color.orange : R.color.text_black));
    }
}
