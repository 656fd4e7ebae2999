/*
 * Collects polygon vertices in order, adding an edge from each vertex to the one before it and
 * growing a bounding box as it goes. build requires at least three vertices, closes the ring with
 * an edge from the last vertex to the first, and hands the edges and bounds to a PolygonHitTester.
 * Adding a vertex after build starts a new polygon with fresh lists.
 */
package com.elrador.utils;

import java.util.ArrayList;
import java.util.List;

public class PolygonBuilder {
  private List<Point2D> vertices = new ArrayList<Point2D>();
  private List<LineSegment> edges = new ArrayList<LineSegment>();
  private PolygonBounds bounds = null;
  private boolean first = true;
  private boolean closed = false;

  private void requireMinVertices() {
    if (this.vertices.size() < 3) {
      throw new RuntimeException("Polygon must have at least 3 points");
    }
  }

  private void updateBounds(Point2D p) {
    if (first) {
      bounds = new PolygonBounds();
      bounds.maxX = p.x;
      bounds.minX = p.x;
      bounds.maxY = p.y;
      bounds.minY = p.y;
      first = false;
    } else {
      // else-if is enough: once both limits start at the first vertex, min ≤ max, so a value above
      // max cannot also be below min.
      if (p.x > bounds.maxX)
        bounds.maxX = p.x;
      else if (p.x < bounds.minX)
        bounds.minX = p.x;

      if (p.y > bounds.maxY)
        bounds.maxY = p.y;
      else if (p.y < bounds.minY)
        bounds.minY = p.y;
    }
  }

  public PolygonHitTester build() {
    this.requireMinVertices();
    // The closed flag keeps a second build from adding another closing edge; a repeat call returns
    // a new tester over the same edge list.
    if (!this.closed) {
      LineSegment e = new LineSegment(this.vertices.get(this.vertices.size() - 1), this.vertices.get(0));
      edges.add(e);
      this.closed = true;
    }
    return new PolygonHitTester(edges, bounds);
  }

  public PolygonBuilder addVertex(Point2D p) {
    if (this.closed) {
      // If it's a closed polygon start a new one since adding vertex; the built tester keeps its
      // own edges and bounds.
      this.vertices = new ArrayList<Point2D>();
      this.edges = new ArrayList<LineSegment>();
      this.first = true;
      this.closed = false;
    }

    this.updateBounds(p);
    this.vertices.add(p);

    // If it is the first edge, no edge to add yet
    if (this.vertices.size() > 1) {
      // Joins the previous vertex to the new one, so n vertices give n−1 edges until build adds
      // the closing edge.
      LineSegment e = new LineSegment(this.vertices.get(this.vertices.size() - 2), p);
      this.edges.add(e);
    }
    return this;
  }
}
