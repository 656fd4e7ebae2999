/*
 * A mutable pair of float coordinates; toString prints both in parentheses, for example (1.0,2.5).
 */
package com.elrador.utils;

/**
 * A point in the plane, used by the polygon hit test.
 */
public class Point2D {
  public float x;
  public float y;

  public Point2D(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return String.format("(%s,%s)", x, y);
  }
}
