package com.elrador.utils;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

/**
 * Makes the text fits in the rectangle or not
 */
class TextSizeFitter implements SizeFitter {
  final AutoResizeTextView textView;
  final RectF textBounds;

  TextSizeFitter(AutoResizeTextView textView) {
    this.textView = textView;
    textBounds = new RectF();
  }
 
  /**
   * Text size fitter: -1 means the text fits in the bounds,
   * 1 means the textSize is too high
   */
  @TargetApi(16)
  @Override
  public int fitsWithin(int textSize, RectF bounds) {
    String text;
    boolean singleline;
    StaticLayout layout;

    // The size goes on the view's own paint, and both measurements below read that paint, so this
    // call must come first.
    textView.paint.setTextSize(textSize);
    text = textView.getText().toString();
    // Only a limit of exactly one line uses the single-line measure. A limit of -1 is treated
    // below as no line limit.
    singleline = textView.getMaxLines() == 1;

    if (singleline) {
      // Text rectangle calculation for one-line
      textBounds.bottom = textView.paint.getFontSpacing();
      textBounds.right  = textView.paint.measureText(text);
    } else {
      // text rectangle calculation for multi-line
      layout = new StaticLayout(text,
                                textView.paint,
                                textView.widthLimit,
                                Layout.Alignment.ALIGN_NORMAL,
                                textView.spacingMult,
                                textView.spacingAdd,
                                true);

      // Too many lines: the textSize is too high
      if (textView.getMaxLines() != -1 && layout.getLineCount() > textView.getMaxLines()) {
        // Returns early without a bounds check, because too many lines means too large whatever
        // the height.
        return 1;
      }
      textBounds.bottom = layout.getHeight();

      // Width is that of the widest line unless the check is skipped
      if (!textView.skipWidthCheck) {
        // Line widths are truncated to int. For example, widths 120.7 and 98.2 give 120.
        int maxWidth = -1;
        for (int i = 0; i < layout.getLineCount(); i++)
          if (maxWidth < layout.getLineWidth(i))
            maxWidth = (int)layout.getLineWidth(i);
        textBounds.right = maxWidth;
      }
    }
    textBounds.offsetTo(0, 0);
    // Compares from the origin, so bounds must start at 0,0 for size alone to decide. For example,
    // bounds 0,0,200,50 and text 180 by 40 gives -1.
    return (bounds.contains(textBounds)) ? -1 : 1;
  }
}
