package com.elrador.utils;

import android.graphics.RectF;

/**
 * Checks if the given dimension is bounded by the dimension of the given rectangle 
 *
 */
interface SizeFitter {

  /**
   * Check if the given text size fits in the given bounds: -1 means it fits, 1 means it does not
   */
  int fitsWithin(int size, RectF bounds);
}
