package com.kevin.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** Custom ImageView to enforce and keep a square layout regardless of the device/orientation. */
public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context) {
    super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * setMeasuredDimension must come first so getMeasuredWidth holds this pass's width. Both sides
   * then get it exactly, so 300 wide gives 300×300.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Set detected measured dimensions
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

    // Generate square measured spec using measured width.
    int size = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    super.onMeasure(size, size);
  }
}
