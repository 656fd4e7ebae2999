/*
 * Checks PolygonHitTester shapes built vertex by vertex through PolygonBuilder, plus LineSegment's
 * vertical check and point containment. It uses squares and a triangle whose answers can be worked
 * out by hand.
 */
package com.elrador.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonHitTesterTest {

    private static PolygonHitTester polygon(float... xy) {
        PolygonBuilder builder = PolygonHitTester.builder();
        // Reads the numbers as x,y pairs; an odd count makes xy[i + 1] run past the end of the
        // array and throw.
        for (int i = 0; i < xy.length; i += 2) {
            builder.addVertex(new Point2D(xy[i], xy[i + 1]));
        }
        return builder.build();
    }

    @Test
    public void squareWithVerticalEdgesHoldsInnerPointsOnly() {
        PolygonHitTester square = polygon(0, 0, 10, 0, 10, 10, 0, 10);
        assertTrue(square.contains(new Point2D(5, 5)));
        assertTrue(square.contains(new Point2D(9, 1)));
        assertFalse(square.contains(new Point2D(15, 5)));
        assertFalse(square.contains(new Point2D(5, -1)));
    }

    @Test
    public void pointInsideTheBoundsButOutsideTheShapeIsOutside() {
        PolygonHitTester triangle = polygon(0, 0, 10, 0, 0, 10);
        assertTrue(triangle.contains(new Point2D(2, 2)));
        // (8,8) lies inside the triangle's 0..10 bounding box but beyond the edge x + y = 10,
        // since 8 + 8 = 16.
        assertFalse(triangle.contains(new Point2D(8, 8)));
    }

    @Test
    public void builderKeepsEachBuiltShapeAsItWas() {
        PolygonBuilder builder = PolygonHitTester.builder();
        builder.addVertex(new Point2D(0, 0)).addVertex(new Point2D(10, 0)).addVertex(new Point2D(10, 10))
                .addVertex(new Point2D(0, 10));
        PolygonHitTester square = builder.build();
        assertTrue(builder.build().contains(new Point2D(5, 5)));

        // After three more vertices, the next build is expected to hold (22,2) but not (5,5),
        // while the square built earlier still holds (5,5).
        builder.addVertex(new Point2D(20, 0)).addVertex(new Point2D(30, 0)).addVertex(new Point2D(20, 10));
        assertTrue(square.contains(new Point2D(5, 5)));
        assertTrue(builder.build().contains(new Point2D(22, 2)));
        assertFalse(builder.build().contains(new Point2D(5, 5)));
    }

    @Test
    public void verticalSegmentContainsPointsWithinItsBox() {
        LineSegment edge = new LineSegment(new Point2D(3, 0), new Point2D(3, 8));
        assertTrue(edge.isVertical());
        assertTrue(edge.containsPoint(new Point2D(3, 4)));
        // (3,9) lies on the line x = 3 but past the segment's end at y = 8.
        assertFalse(edge.containsPoint(new Point2D(3, 9)));
    }
}
