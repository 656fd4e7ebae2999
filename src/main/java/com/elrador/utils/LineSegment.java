/*
 * Stores two endpoints and, unless the x values are equal, the slope-intercept form y = m·x + b of
 * the line through them; a vertical segment only sets a flag. PolygonHitTester uses slope and
 * intercept to find line intersections and containsPoint to keep those that fall within both
 * segments.
 */
package com.elrador.utils;

/**
 * Represents a line segment defined by two points 
 *
 */
public class LineSegment {
  /**
   * Slope and intercept stay NaN for vertical segments, so callers check isVertical first.
   */
  private float slope = Float.NaN;
  private float intercept = Float.NaN;
  private boolean vertical = false;
  private final Point2D start;
  private final Point2D end;

  public LineSegment(Point2D start, Point2D end) {
    this.start = start;
    this.end   = end;

    // Prevent divide by zero exception     
    if ((this.end.x - this.start.x) != 0.0f) {
      // Example: (0,1) to (2,5) gives slope 4/2 = 2, and the next line gives intercept 1 − 2·0 =
      // 1.
      this.slope     = (this.end.y - this.start.y) / (this.end.x - this.start.x);
      this.intercept = this.start.y - this.slope * this.start.x; // b = y - mx
    } else {
      vertical = true;
    }
  }

  public boolean isVertical() {
    return this.vertical;
  }

  // True when the point lies within the segment's bounding box
  public boolean containsPoint(Point2D point) {
    // The test is inclusive at the box edges, so points on an endpoint or on the box border count
    // as contained.
    float maxX = this.start.x > this.end.x ? this.start.x : this.end.x;
    float minX = this.start.x < this.end.x ? this.start.x : this.end.x;
    float maxY = this.start.y > this.end.y ? this.start.y : this.end.y;
    float minY = this.start.y < this.end.y ? this.start.y : this.end.y;

    return point.x >= minX && point.x <= maxX &&
           point.y >= minY && point.y <= maxY;
  }

  public float getSlope() {
    return this.slope;
  }

  public float getIntercept() {
    return this.intercept;
  }

  public Point2D getStart() {
    return this.start;
  }

  @Override
  public String toString() {
    return String.format("%s-%s", start.toString(), end.toString());
  }
}
