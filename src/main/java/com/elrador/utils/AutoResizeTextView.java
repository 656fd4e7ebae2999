/*
 * Keeps a TextView's text inside its content box by recomputing the font size whenever the text or
 * the view size changes. Before each search, the paint and line spacing are copied into fields,
 * and a TextSizeFitter built on this view judges each candidate size.
 */
package com.elrador.utils;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits its box. The largest size from its own text size
 * down to MIN_TEXT_SIZE that the fitter accepts is found by binary search.
 */
public class AutoResizeTextView extends TextView {

  /**
   * The search's lower bound, in pixels. When no size fits, the text still ends up at this size.
   */
  private static final int MIN_TEXT_SIZE = 8;

  TextPaint paint;
  int widthLimit;
  float spacingMult = 1.0f;
  float spacingAdd = 0.0f;
  boolean skipWidthCheck = false;

  private final float maxTextSize;
  private final RectF availableSpace = new RectF();
  private final SizeFitter fitter;

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The text size in pixels at construction caps every later search; later calls to setTextSize
    // from outside do not raise it.
    maxTextSize = getTextSize();
    fitter = new TextSizeFitter(this);
  }

  private void fitText() {
    // TextView's constructor can set text before the fitter field is assigned, so onTextChanged
    // calls made that early land here and return.
    if (fitter == null) {
      return;
    }
    widthLimit = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    int heightLimit = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
    // Before layout the width and height are 0, so nothing is fitted until onSizeChanged supplies
    // real bounds.
    if (widthLimit <= 0 || heightLimit <= 0) {
      return;
    }
    // A fresh copy of the view's paint is made on each pass, so the fitter works on a snapshot
    // kept apart from the paint used for drawing.
    paint = new TextPaint(getPaint());
    spacingMult = getLineSpacingMultiplier();
    spacingAdd = getLineSpacingExtra();
    availableSpace.set(0, 0, widthLimit, heightLimit);
    int low = MIN_TEXT_SIZE;
    int high = (int) maxTextSize;
    int best = MIN_TEXT_SIZE;
    // Example with a maximum of 40: middle 24 fits, so best is 24 and low 25; 32 fails, so high is
    // 31; 28 fits; 30 fails; 29 fits. The search stops with 29.
    while (low <= high) {
      int middle = (low + high) >>> 1;
      // A negative return means middle fits. The search assumes that fitting is monotonic, so
      // every size below an accepted one also fits.
      if (fitter.fitsWithin(middle, availableSpace) < 0) {
        best = middle;
        low = middle + 1;
      } else {
        high = middle - 1;
      }
    }
    // Comparing against the truncated current size skips a needless resize, for example when 29.4
    // px is compared with 29.
    if (best != (int) getTextSize()) {
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    super.onTextChanged(text, start, before, after);
    fitText();
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    fitText();
  }
}
