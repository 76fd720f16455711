/*
 * Checks Geometry's integer point types for value equality and hash codes that stay the same
 * between runs. It also checks squared distances, the polar angle from one point to another and
 * its inverse, and distances and projections onto infinite lines through two points, including the
 * case where both points coincide.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.belmerix.math.Angle.AngleUnit;
import com.belmerix.math.Geometry.Point2DDouble;
import com.belmerix.math.Geometry.Point2DInt;
import com.belmerix.math.Geometry.Point3DInt;

class GeometryTest {

	private static final double EPSILON = 1e-9;

	private static Point2DInt p(int x, int y) {
		return new Point2DInt(x, y);
	}

	private static Point3DInt p(int x, int y, int z) {
		return new Point3DInt(x, y, z);
	}

	@Test
	void pointsHaveValueEqualityAndFixedHashCodes() {
		assertEquals(p(1, 2), p(1, 2));
		assertNotEquals(p(1, 2), p(2, 1));
		assertEquals(p(1, 2, 3), p(1, 2, 3));
		assertNotEquals(p(1, 2, 3), p(1, 3, 2));
		// Hash codes seed world generation: they must not change between runs
		assertEquals(994, p(1, 2).hashCode());
		assertEquals(30817, p(1, 2, 3).hashCode());
		// Subclasses (CoordinatesXZ, Grid2D.Cell) never equal a plain point
		assertNotEquals(p(1, 2), new Point2DInt(1, 2) {
		});
	}

	@Test
	void distancesAndPolarOffsets() {
		assertEquals(25, Geometry.distanceSquared2D(p(1, 2), p(4, 6)));
		assertEquals(9, Geometry.distanceSquared3D(p(1, 1, 1), p(2, 3, 3)));

		Point2DInt origin = p(10, -5);
		// Angle 0 points along +x and pi/2 along +y.
		assertEquals(0, Geometry.angleFrom(origin, p(15, -5)).getValue(AngleUnit.RADIANS), EPSILON);
		assertEquals(Math.PI / 2, Geometry.angleFrom(origin, p(10, 0)).getValue(AngleUnit.RADIANS), EPSILON);
		// One target in each quadrant; turning each into an angle and a distance and back must
		// recover it.
		for (Point2DInt target : new Point2DInt[] { p(13, -1), p(6, -2), p(7, -9), p(14, -8) }) {
			Angle angle = Geometry.angleFrom(origin, target);
			double distance = Math.sqrt(Geometry.distanceSquared2D(origin, target));
			Point2DDouble back = Geometry.pointWithPolarOffset2D(origin, angle, distance);
			assertEquals(target.getX(), back.getX(), EPSILON, target.toString());
			assertEquals(target.getY(), back.getY(), EPSILON, target.toString());
		}
	}

	@Test
	void linesAreInfiniteAndProjectionsUnclamped() {
		// The line through (0,0) and (1,0) is the x axis, and (5,3) lies 3 from it even though 5
		// is beyond both points.
		assertEquals(3, Geometry.distanceFromPointToLine2D(p(5, 3), p(0, 0), p(1, 0)), EPSILON);
		// On the line y = x, the point (0,2) lies 2 / sqrt(2) = sqrt(2) away.
		assertEquals(Math.sqrt(2), Geometry.distanceFromPointToLine2D(0, 2, -1, -1, 1, 1), EPSILON);
		assertEquals(4, Geometry.distanceFromPointToLine3D(p(10, 0, 4), p(0, 0, 0), p(1, 0, 0)), EPSILON);
		assertEquals(p(10, 0), Geometry.projectPointOnLine2D(p(10, 3), p(0, 0), p(1, 0)));
		// (-7,-3) projects onto y = x at ((-7 - 3) / 2, (-7 - 3) / 2) = (-5,-5), outside the
		// segment between the two points.
		assertEquals(p(-5, -5), Geometry.projectPointOnLine2D(p(-7, -3), p(0, 0), p(1, 1)));
		assertEquals(p(0, 0, 7), Geometry.projectPointOnLine3D(p(-5, 2, 7), p(0, 0, 0), p(0, 0, 1)));
	}

	@Test
	void degenerateLineFallsBackToPointA() {
		// With A equal to B, the distance is measured to A: (4,6) minus (1,2) is (3,4), of length
		// 5.
		assertEquals(5, Geometry.distanceFromPointToLine2D(p(4, 6), p(1, 2), p(1, 2)), EPSILON);
		assertEquals(3, Geometry.distanceFromPointToLine3D(p(2, 3, 3), p(1, 1, 1), p(1, 1, 1)), EPSILON);
		assertEquals(p(1, 2), Geometry.projectPointOnLine2D(p(4, 6), p(1, 2), p(1, 2)));
		assertEquals(p(1, 1, 1), Geometry.projectPointOnLine3D(p(2, 3, 3), p(1, 1, 1), p(1, 1, 1)));
	}
}
