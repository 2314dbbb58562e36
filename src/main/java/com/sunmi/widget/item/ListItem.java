/*
 * Builds a one-row list entry from an inflated layout that holds two lock icons, two prompts, a
 * title and a summary. The constructor inflates the views, reads the XML attributes into a
 * CustomBuilder, then copies the builder's values onto the views. show repeats that last step for
 * a builder changed in code. Background and layout presets override the colours and visibility
 * flags given in XML unless the custom style is chosen. The builder is the shared state:
 * getBuilder returns the instance made during construction, and changes to it appear only after
 * show is called.
 */
package com.sunmi.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sunmi.widget.R;
import com.sunmi.widget.util.OneDrawable;

import java.lang.ref.WeakReference;

public class ListItem extends LinearLayout {

  /**
   * Values of the bg_style attribute. Any other value gets the white background colour but the
   * non-white text colours, because only BG_WHITE selects the normal text colours.
   */
  public static final int BG_WHITE = 0;
  public static final int BG_ORANGE = 1;
  public static final int BG_CUSTOM = 2;
  public static final int BG_DARK = 3;
  /**
   * Values of the layout_style attribute. The default 0 matches none of them, so it still gets a
   * preset visibility rather than the custom one.
   */
  public static final int LAYOUT_LOCK_LR = 1;
  public static final int LAYOUT_LOCK_R = 2;
  public static final int LAYOUT_CUSTOM = 3;
  /**
   * Created in initTypedArray during construction and kept for the life of the view. It holds the
   * values last applied, which can differ from the screen after direct setter calls.
   */
  private CustomBuilder builder;
  private ImageView lLock, rLock;
  private TextView lPrompt, rPrompt, mTitle, mSummary;

  public ListItem(Context context) {
    this(context, null);
  }

  public ListItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ListItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initView must run first, because CustomBuilder's constructor captures the prompt, title and
    // summary views, and those are null before inflation. initData then applies the builder, so
    // the item shows nothing until all three steps have run.
    initView(context);
    initTypedArray(context, attrs);
    initData(builder);
  }

  private void initTypedArray(Context context, AttributeSet attrs) {
    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.ListItem);
    // The default 0 matches no LAYOUT_ constant, so an item without layout_style takes the preset
    // branch below. Tracing it gives hideLLock, hideRLock and hideLPrompt true, so only the title,
    // summary and right prompt are visible.
    int layoutStyle = typedArray.getInt(R.styleable.ListItem_layout_style, 0);
    int bgStyle = typedArray.getInt(R.styleable.ListItem_bg_style, BG_WHITE);
    String leftPrompt = typedArray.getString(R.styleable.ListItem_left_prompt);
    String rightPrompt = typedArray.getString(R.styleable.ListItem_right_prompt);
    int lIcon = typedArray.getResourceId(R.styleable.ListItem_left_icon, R.drawable.ic_lock);
    int rIcon = typedArray.getResourceId(R.styleable.ListItem_right_icon, R.drawable.ic_orie_r);
    String title = typedArray.getString(R.styleable.ListItem_title);
    String summary = typedArray.getString(R.styleable.ListItem_summary);
    // Read from XML but kept only when bg_style is BG_CUSTOM. The same holds for the two text
    // colours below.
    int bgColor = typedArray.getColor(R.styleable.ListItem_bg_color, ContextCompat.getColor(getContext(), R.color.white));
    int titleColor = typedArray.getColor(R.styleable.ListItem_title_color, ContextCompat.getColor(getContext(), R.color.title_normal));
    int summaryColor = typedArray.getColor(R.styleable.ListItem_summary_color, ContextCompat.getColor(getContext(), R.color.summary_normal));
    boolean hideLLock = typedArray.getBoolean(R.styleable.ListItem_hide_left_lock, false);
    boolean hideRLock = typedArray.getBoolean(R.styleable.ListItem_hide_right_lock, false);
    boolean hideLPrompt = typedArray.getBoolean(R.styleable.ListItem_hide_left_prompt, false);
    boolean hideRPrompt = typedArray.getBoolean(R.styleable.ListItem_hide_right_prompt, false);
    boolean hideTitle = typedArray.getBoolean(R.styleable.ListItem_hide_title, false);
    boolean hideSummary = typedArray.getBoolean(R.styleable.ListItem_hide_summary, false);
    boolean isWhiteBg = bgStyle == BG_WHITE;
    boolean isOrangeBg = bgStyle == BG_ORANGE;
    boolean isCustomBg = bgStyle == BG_CUSTOM;
    boolean isDarkBg = bgStyle == BG_DARK;
    boolean isLayoutLockLr = layoutStyle == LAYOUT_LOCK_LR;
    boolean isLayoutLockR = layoutStyle == LAYOUT_LOCK_R;
    boolean isLayoutCustom = layoutStyle == LAYOUT_CUSTOM;
    Drawable rDraw = ContextCompat.getDrawable(getContext(), rIcon);
    // Preset styles replace all three colours. For example, BG_DARK yields the dark background
    // with the orange-style title and summary colours.
    if (!isCustomBg) {
      bgColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.white) :
          isOrangeBg ? ContextCompat.getColor(getContext(), R.color.orange) :
              isDarkBg ? ContextCompat.getColor(getContext(), R.color.list_item_bg_in_dark)
                  : ContextCompat.getColor(getContext(), R.color.white);
      titleColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.title_normal)
          : ContextCompat.getColor(getContext(), R.color.title_orange_style);
      summaryColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.summary_normal)
          : ContextCompat.getColor(getContext(), R.color.summary_orange_style);
    }
    // On the orange and dark backgrounds the right icon is replaced by the white arrow, which
    // overrides any right_icon attribute.
    if (isOrangeBg || isDarkBg) {
      rDraw = ContextCompat.getDrawable(getContext(), R.drawable.ic_orie_r_white);
    }
    // Preset layouts override the hide flags given in the attributes
    if (!isLayoutCustom) {
      // With LAYOUT_LOCK_LR, both locks and both prompts show while the title and summary hide.
      // With LAYOUT_LOCK_R, the right lock, right prompt, title and summary show while the left
      // lock and left prompt hide.
      hideLLock = !isLayoutLockLr;
      hideRLock = !isLayoutLockLr && !isLayoutLockR;
      hideTitle = isLayoutLockLr;
      hideLPrompt = !isLayoutLockLr;
      hideRPrompt = false;
      hideSummary = isLayoutLockLr;
    }
    // Recycled only after every attribute has been read; the array must not be used after this
    // point.
    typedArray.recycle();
    // During construction the field is still null here, so a new builder is made, and it relies on
    // the views already found by initView.
    if (null == builder) {
      this.builder = new CustomBuilder(context);
    }
    // With LAYOUT_CUSTOM no background drawable is stored, so initData leaves the view's existing
    // background in place, such as one given by android:background.
    if (!isLayoutCustom) {
      Drawable drawable = OneDrawable.get().createBgColor(getContext(), bgColor);
      builder.setBgDrawable(drawable);
    }
    builder.setTitleColor(titleColor);
    builder.setSummaryColor(summaryColor);
    builder.setHideLLock(hideLLock);
    builder.setHideRLock(hideRLock);
    builder.setHideLPrompt(hideLPrompt);
    builder.setHideRPrompt(hideRPrompt);
    builder.setHideTitle(hideTitle);
    builder.setHideSummary(hideSummary);
    builder.setTitle(title);
    builder.setSummary(summary);
    builder.setLeftPrompt(leftPrompt);
    builder.setRightPrompt(rightPrompt);
    // The left icon resource goes through the int overload, which resolves it with the builder's
    // context. The right icon uses the Drawable overload because rDraw may already have been
    // swapped above.
    builder.setLeftLockIcon(lIcon);
    builder.setRightLockIcon(rDraw);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_list_item, this, true);
    lLock = (ImageView) findViewById(R.id.left_lock);
    rLock = (ImageView) findViewById(R.id.right_lock);
    lPrompt = (TextView) findViewById(R.id.left_prompt);
    rPrompt = (TextView) findViewById(R.id.right_prompt);
    mTitle = (TextView) findViewById(R.id.title);
    mSummary = (TextView) findViewById(R.id.summary);
  }

  private void initData(CustomBuilder builder) {
    // Copies every builder value onto the views through the same public setters that callers use,
    // so the builder and direct calls share one path to the views.
    setLeftLockIcon(builder.getLIcon());
    setRightLockIcon(builder.getRIcon());
    setLeftPrompt(builder.getmLeftPrompt());
    setRightPrompt(builder.getmRightPrompt());
    setTitle(builder.getmTitleStr());
    setSummary(builder.getSummary());
    // GONE rather than INVISIBLE, so hidden parts take no space in the row.
    lLock.setVisibility(builder.isHideLLock() ? GONE : VISIBLE);
    rLock.setVisibility(builder.isHideRLock() ? GONE : VISIBLE);
    lPrompt.setVisibility(builder.isHideLPrompt() ? GONE : VISIBLE);
    rPrompt.setVisibility(builder.isHideRPrompt() ? GONE : VISIBLE);
    mTitle.setVisibility(builder.isHideTitle() ? GONE : VISIBLE);
    mSummary.setVisibility(builder.isHideSummary() ? GONE : VISIBLE);
    setTextColor(mSummary, builder.getSummaryColor());
    setTextColor(mTitle, builder.getTitleColor());
    // The left prompt shares the title colour and the right prompt shares the summary colour; the
    // prompts have no colours of their own.
    setTextColor(lPrompt, builder.getTitleColor());
    setTextColor(rPrompt, builder.getSummaryColor());
    Drawable drawable = builder.getBgDrawable();
    // A null background leaves the current one unchanged, so setting the builder's background to
    // null does not clear an earlier background.
    if (drawable != null) {
      setBackground(drawable);
    }
  }

  /**
   * Both locks receive the same Drawable instance.
   */
  public void setLockIcon(Drawable drawable) {
    setLeftLockIcon(drawable);
    setRightLockIcon(drawable);
  }

  /**
   * Direct setters change only the view, not the builder, so a later show with the builder
   * restores the builder's value.
   */
  public void setLeftLockIcon(Drawable drawable) {
    lLock.setImageDrawable(drawable);
  }

  public void setRightLockIcon(Drawable drawable) {
    rLock.setImageDrawable(drawable);
  }

  public void setLeftPrompt(String string) {
    lPrompt.setText(string);
  }

  private void setTextColor(TextView view, int color) {
    view.setTextColor(color);
  }

  public void setRightPrompt(String string) {
    rPrompt.setText(string);
  }

  public void setTitle(String string) {
    mTitle.setText(string);
  }

  public void setSummary(String string) {
    mSummary.setText(string);
  }

  /**
   * Applies a builder edited in code, usually the one from getBuilder. The layout request is
   * needed because visibility changes can alter the row's size.
   */
  public void show(CustomBuilder builder) {
    initData(builder);
    invalidate();
    requestLayout();
  }

  /**
   * Enable disable
   *
   * @param disabled enable or disable
   */
  public void setDisabled(boolean disabled) {
    // Disabled children fade to 40 percent opacity.
    this.setDisabled(disabled, 0.4F);
  }

  /**
   * Enable disable set opacity
   *
   * @param disabled enable or disable
   * @param opacity  set opacity
   */
  public void setDisabled(boolean disabled, float opacity) {
    // Only the alpha of each direct child changes; the item's own enabled and click state stay as
    // they were. Passing false restores full opacity whatever opacity is given.
    for (int i = 0; i < this.getChildCount(); ++i) {
      View childAt = this.getChildAt(i);
      childAt.setAlpha(disabled ? opacity : 1.0F);
    }
    invalidate();
  }

  public CustomBuilder getBuilder() {
    return builder;
  }

  /**
   * A non-static inner class, so each instance also refers to its ListItem. Its constructor is
   * private, so code outside ListItem reaches it only through getBuilder. Every setter stores a
   * value and returns the builder for chaining; nothing reaches the views until show or initData
   * runs.
   */
  public class CustomBuilder {

    /**
     * Weak references to the context and to the four text views captured when the builder was
     * created.
     */
    private WeakReference<Context> mContext;
    private WeakReference<TextView> mlPrompt;
    private WeakReference<TextView> mrPrompt;
    private WeakReference<TextView> mWeakSummary;
    private WeakReference<TextView> mWeakTitle;
    private Drawable bgDrawable;
    /**
     * Defaults that initTypedArray overwrites during construction, so they apply only to a builder
     * filled some other way.
     */
    private int titleColor = Color.parseColor("#333C4F");
    private int summaryColor = Color.parseColor("#99333C4F");
    private String summary;
    private String mTitleStr;
    private String mLeftPrompt;
    private String mRightPrompt;
    private Drawable mLIcon;
    private Drawable mRIcon;
    private boolean hideLLock, hideRLock, hideLPrompt, hideRPrompt, hideTitle, hideSummary;

    private CustomBuilder(Context context) {
      this.mContext = new WeakReference<>(context);
      this.mlPrompt = new WeakReference<>(lPrompt);
      this.mrPrompt = new WeakReference<>(rPrompt);
      this.mWeakSummary = new WeakReference<>(mSummary);
      this.mWeakTitle = new WeakReference<>(mTitle);
    }

    public CustomBuilder setHideLLock(boolean hideLLock) {
      this.hideLLock = hideLLock;
      return this;
    }

    public CustomBuilder setHideRLock(boolean hideRLock) {
      this.hideRLock = hideRLock;
      return this;
    }

    public CustomBuilder setHideLPrompt(boolean hideLPrompt) {
      this.hideLPrompt = hideLPrompt;
      return this;
    }

    public CustomBuilder setHideRPrompt(boolean hideRPrompt) {
      this.hideRPrompt = hideRPrompt;
      return this;
    }

    public CustomBuilder setHideTitle(boolean hideTitle) {
      this.hideTitle = hideTitle;
      return this;
    }

    public CustomBuilder setHideSummary(boolean hideSummary) {
      this.hideSummary = hideSummary;
      return this;
    }

    /**
     * Wraps the colour in a new ColorDrawable, replacing any background drawable set before.
     */
    public CustomBuilder setBgColor(int bgColor) {
      ColorDrawable drawable = new ColorDrawable();
      drawable.setColor(bgColor);
      this.setBgDrawable(drawable);
      return this;
    }

    public CustomBuilder setBgResColor(int bgColorRes) {
      // Resolves the colour with the ListItem's context, not the weakly held one.
      int color = ContextCompat.getColor(getContext(), bgColorRes);
      this.setBgColor(color);
      return this;
    }

    public CustomBuilder setBgDrawable(Drawable drawable) {
      this.bgDrawable = drawable;
      return this;
    }

    public CustomBuilder setTitleColor(int titleColor) {
      this.titleColor = titleColor;
      return this;
    }

    public CustomBuilder setSummaryColor(int summaryColor) {
      this.summaryColor = summaryColor;
      return this;
    }

    public CustomBuilder setTitle(String mTitleStr) {
      this.mTitleStr = mTitleStr;
      return this;
    }

    public CustomBuilder setSummary(String summary) {
      this.summary = summary;
      return this;
    }

    public CustomBuilder setLeftPrompt(String mLeftPrompt) {
      this.mLeftPrompt = mLeftPrompt;
      return this;
    }

    public CustomBuilder setRightPrompt(String mRightPrompt) {
      this.mRightPrompt = mRightPrompt;
      return this;
    }

    public CustomBuilder setLeftLockIcon(int icon) {
      // Resolves the resource once, at call time, through the weakly held context.
      this.mLIcon = ContextCompat.getDrawable(mContext.get(), icon);
      return this;
    }

    public CustomBuilder setRightLockIcon(int icon) {
      this.mRIcon = ContextCompat.getDrawable(mContext.get(), icon);
      return this;
    }

    /**
     * Stores the drawable as given, without resolving it from a resource.
     */
    public CustomBuilder setRightLockIcon(Drawable mRIcon) {
      this.mRIcon = mRIcon;
      return this;
    }

    public boolean isHideLLock() {
      return hideLLock;
    }

    public boolean isHideRLock() {
      return hideRLock;
    }

    public boolean isHideLPrompt() {
      return hideLPrompt;
    }

    public boolean isHideRPrompt() {
      return hideRPrompt;
    }

    public boolean isHideTitle() {
      return hideTitle;
    }

    public boolean isHideSummary() {
      return hideSummary;
    }

    public Drawable getBgDrawable() {
      return bgDrawable;
    }

    public int getTitleColor() {
      return titleColor;
    }

    public int getSummaryColor() {
      return summaryColor;
    }

    public String getmTitleStr() {
      return mTitleStr;
    }

    public String getSummary() {
      return summary;
    }

    public String getmLeftPrompt() {
      return mLeftPrompt;
    }

    public String getmRightPrompt() {
      return mRightPrompt;
    }

    public Drawable getLIcon() {
      return mLIcon;
    }

    public Drawable getRIcon() {
      return mRIcon;
    }

    /**
     * Returns the view captured when the builder was created, or null if that reference has been
     * cleared. Edits made to the view directly are not recorded in the builder and can be
     * overwritten by the next show.
     */
    public TextView getLeftPromptTv() {
      return mlPrompt.get();
    }

    public TextView getRightPromptTv() {
      return mrPrompt.get();
    }

    public TextView getTitleTv() {
      return mWeakTitle.get();
    }

    public TextView getSummaryTv() {
      return mWeakSummary.get();
    }

  }
}
