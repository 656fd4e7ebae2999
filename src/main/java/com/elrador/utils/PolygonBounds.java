/*
 * Holds the axis-aligned bounding box of a polygon; PolygonBuilder replaces all four infinite
 * defaults with the first vertex's coordinates.
 */
package com.elrador.utils;

class PolygonBounds {
  public float maxX = Float.NEGATIVE_INFINITY;
  public float minX = Float.NEGATIVE_INFINITY;
  public float maxY = Float.NEGATIVE_INFINITY;
  public float minY = Float.NEGATIVE_INFINITY;
}
