package com.elrador.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Point-in-polygon test using the even-odd rule along a ray from outside the bounding box.
 */
public class PolygonHitTester {
  private List<Point2D> points = new ArrayList<Point2D>();
  private final List<LineSegment> edges;
  private final PolygonBounds bounds;

  PolygonHitTester(List<LineSegment> edges, PolygonBounds bounds) {
    this.edges  = edges;
    this.bounds = bounds;
  }

  public static PolygonBuilder builder() {
    return new PolygonBuilder();
  }

  // Computes the intersection point of the two lines and checks that
  // it lies within both segments
  private boolean segmentsIntersect(LineSegment r, LineSegment s) {
    Point2D p = null;

    if (!r.isVertical() && !s.isVertical()) {
      // Prevent divide by zero

      if ((r.getSlope() - s.getSlope()) == 0.0f) {
        return false;
      }

      // If slopes aren't equal intercept must be
      float x = (s.getIntercept() - r.getIntercept()) / (r.getSlope() - s.getSlope());

      // Intersection point at y = ms * x + bs
      float y = s.getSlope() * x + s.getIntercept();

      p = new Point2D(x, y);
    } else if (r.isVertical() && !s.isVertical()) {
      // With r vertical, x is fixed and y comes from s's line.
      float x = r.getStart().x;
      float y = s.getSlope() * x + s.getIntercept();

      p = new Point2D(x, y);
    } else if (!r.isVertical() && s.isVertical()) {
      float x = s.getStart().x;
      float y = r.getSlope() * x + r.getIntercept();

      p = new Point2D(x, y);
    } else {
      // Both are vertical lines
      return false;
    }

    // The intersection of the infinite lines counts only when it falls inside both segments'
    // boxes.
    if (s.containsPoint(p) && r.containsPoint(p)) {
      return true;
    } else {
      return false;
    }
  }

  private LineSegment buildRayEdge(Point2D start) {
    // Assume all coordinates contained in between PolygonBounds absolute value limits
    float offset = (this.bounds.maxX - this.bounds.minX) / 100.0f;
    // The ray starts 1% of the width left of minX, at minY. For example, minX 0 and maxX 200 give
    // a start of (-2, minY).
    Point2D p = new Point2D(this.bounds.minX - offset, this.bounds.minY);

    return new LineSegment(p, start);
  }

  private boolean isInBounds(Point2D point) {
    if (point.x < this.bounds.minX || point.x > this.bounds.maxX ||
        point.y < this.bounds.minY || point.y > this.bounds.maxY) {
      return false;
    }
    return true;
  }

  // Counts how many edges a ray from a point outside the
  // polygon to the given point crosses
  public boolean contains(Point2D point) {
    int edgeCount = 0;

    // Approach is to use odd-even principal along a ray from a point outside
    // the poly, to the inside point in question.  If the number of edge segments
    // intersecting with the ray is ODD the point is inside the poly
    if (!this.isInBounds(point)) {
      // Points outside the bounding box are rejected without testing any edges.
      return false;
    }

    // This is a point according to the bounding box
    LineSegment ray = buildRayEdge(point);

    // Test the ray against all edges in the polygon
    for (LineSegment e: this.edges) {
      if (this.segmentsIntersect(ray, e)) {
        edgeCount++;
      }
    }

    // If the edgeCount is odd it passes the odd even test
    return edgeCount % 2 == 1 ? true : false;
  }
}
