/*
 * Static helpers for integer block geometry: immutable 2D and 3D integer points with value
 * equality, a 2D double point for results, and functions for squared distances, angles, polar
 * offsets, point-to-line distances and projections onto lines. The static methods read the points'
 * fields directly. They keep squared distances in int and switch to double wherever they divide,
 * take a root or round. No state is shared or cached, so every call stands alone.
 */
package com.belmerix.math;

import java.util.Objects;

public class Geometry {
	
	/**
	 * Immutable integer point; equals and hashCode both use x and y, so points with equal
	 * coordinates act as the same hash key.
	 */
	public static class Point2DInt {
		protected final int x;
		protected final int y;
		
		public Point2DInt(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		public int getX() {
			return this.x;
		}
		
		public int getY() {
			return this.y;
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.x, this.y);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires the exact same class, so an instance of a subclass never equals a plain
			// point with the same coordinates.
			if (getClass() != obj.getClass())
				return false;
			Point2DInt other = (Point2DInt) obj;
			return this.x == other.x && this.y == other.y;
		}
		
		@Override
		public String toString() {
			return String.format("[%d,%d]", this.x, this.y);
		}
	}
	
	public static class Point3DInt {
		protected final int x;
		protected final int y;
		protected final int z;
		
		public Point3DInt(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		public int getX() {
			return this.x;
		}
		
		public int getY() {
			return this.y;
		}
		
		public int getZ() {
			return this.z;
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.x, this.y, this.z);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Point3DInt other = (Point3DInt) obj;
			return this.x == other.x && this.y == other.y && this.z == other.z;
		}
		
		@Override
		public String toString() {
			return String.format("[%d,%d,%d]", this.x, this.y, this.z);
		}
	}
	
	/**
	 * Unlike the integer points it has no equals or hashCode, so two instances with equal
	 * coordinates compare only by identity.
	 */
	public static class Point2DDouble {
		private final double x;
		private final double y;
		
		public Point2DDouble(double x, double y) {
			this.x = x;
			this.y = y;
		}
		
		public double getX() {
			return this.x;
		}
		
		public double getY() {
			return this.y;
		}
		
		@Override
		public String toString() {
			// %s prints each double through Double.toString, so (2, 0.5) shows as [2.0,0.5].
			return String.format("[%s,%s]", this.x, this.y);
		}
	}
	
	public static int distanceSquared2D(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Stays in int, so the sum overflows once it passes Integer.MAX_VALUE, e.g. dx = 46341
		// with dy = 0; (0,0) to (3,4) gives 25.
		return dx * dx + dy * dy;
	}
	
	public static int distanceSquared2D(Point2DInt a, Point2DInt b) {
		return distanceSquared2D(a.x, a.y, b.x, b.y);
	}
	
	public static int distanceSquared3D(Point3DInt a, Point3DInt b) {
		int dx = b.x - a.x;
		int dy = b.y - a.y;
		int dz = b.z - a.z;
		// Same int rule as the 2D version; (1,2,3) to (2,4,5) gives 1 + 4 + 4 = 9.
		return dx * dx + dy * dy + dz * dz;
	}
	
	// Angles are measured from +X, toward +Y: the inverse of pointWithPolarOffset2D
	public static Angle angleFrom(Point2DInt from, Point2DInt to) {
		// atan2 takes dy first and returns radians in [-π, π]: from (0,0) to (0,1) gives π/2, to
		// (-1,0) gives π, and equal points give 0.
		return new Angle(Math.atan2(to.y - from.y, to.x - from.x), Angle.AngleUnit.RADIANS);
	}
	
	public static Point2DDouble pointWithPolarOffset2D(double x, double y, Angle angle, double distance) {
		// x moves by distance times the angle's cosine and y by its sine, so a negative distance
		// steps the opposite way.
		return new Point2DDouble(x + distance * angle.cos(), y + distance * angle.sin());
	}
	
	public static Point2DDouble pointWithPolarOffset2D(Point2DInt origin, Angle angle, double distance) {
		return pointWithPolarOffset2D(origin.x, origin.y, angle, distance);
	}
	
	// Distance to the infinite line through (x1,y1) and (x2,y2)
	public static double distanceFromPointToLine2D(double px, double py, double x1, double y1, double x2, double y2) {
		double length = Math.hypot(x2 - x1, y2 - y1);
		// With both points equal no line is defined and the formula below would be 0/0 (NaN), so
		// the plain distance to that point is returned.
		if (length == 0) {
			return Math.hypot(px - x1, py - y1);
		}
		// The cross product of AB and PA is twice the triangle's area, and dividing by the base
		// gives its height: P(0,1), A(0,0), B(2,0) gives |2·(0−1) − 0·0| / 2 = 1.
		return Math.abs((x2 - x1) * (y1 - py) - (x1 - px) * (y2 - y1)) / length;
	}
	
	public static double distanceFromPointToLine2D(Point2DInt p, Point2DInt a, Point2DInt b) {
		return distanceFromPointToLine2D(p.x, p.y, a.x, a.y, b.x, b.y);
	}
	
	// Distance to the infinite line through a and b: |AP x AB| / |AB|
	public static double distanceFromPointToLine3D(Point3DInt p, Point3DInt a, Point3DInt b) {
		// Differences are widened to double before multiplying, so the squares and cross products
		// cannot overflow int.
		double abx = b.x - a.x, aby = b.y - a.y, abz = b.z - a.z;
		double apx = p.x - a.x, apy = p.y - a.y, apz = p.z - a.z;
		double length = Math.sqrt(abx * abx + aby * aby + abz * abz);
		if (length == 0) {
			return Math.sqrt(apx * apx + apy * apy + apz * apz);
		}
		// Components of AP × AB: P(0,1,0), A(0,0,0), B(2,0,0) give c = (0,0,−2), and |c| / |AB| =
		// 2 / 2 = 1.
		double cx = apy * abz - apz * aby;
		double cy = apz * abx - apx * abz;
		double cz = apx * aby - apy * abx;
		return Math.sqrt(cx * cx + cy * cy + cz * cz) / length;
	}
	
	// Orthogonal projection on the infinite line through a and b, rounded to the nearest block
	public static Point3DInt projectPointOnLine3D(Point3DInt p, Point3DInt a, Point3DInt b) {
		double abx = b.x - a.x, aby = b.y - a.y, abz = b.z - a.z;
		double lengthSquared = abx * abx + aby * aby + abz * abz;
		// Degenerate line: every point projects onto A, returned as a new point.
		if (lengthSquared == 0) {
			return new Point3DInt(a.x, a.y, a.z);
		}
		// t is P's position along AB, 0 at A and 1 at B, and is not clamped, so points past either
		// end land on the extended line: P(1,5,0), A(0,0,0), B(4,0,0) give t = 4 / 16 = 0.25,
		// hence (1,0,0).
		double t = ((p.x - a.x) * abx + (p.y - a.y) * aby + (p.z - a.z) * abz) / lengthSquared;
		// Math.round rounds halves up, so 2.5 gives 3 and −2.5 gives −2.
		return new Point3DInt((int) Math.round(a.x + t * abx), (int) Math.round(a.y + t * aby), (int) Math.round(a.z + t * abz));
	}
	
	public static Point2DInt projectPointOnLine2D(Point2DInt p, Point2DInt a, Point2DInt b) {
		double abx = b.x - a.x, aby = b.y - a.y;
		double lengthSquared = abx * abx + aby * aby;
		if (lengthSquared == 0) {
			return new Point2DInt(a.x, a.y);
		}
		double t = ((p.x - a.x) * abx + (p.y - a.y) * aby) / lengthSquared;
		return new Point2DInt((int) Math.round(a.x + t * abx), (int) Math.round(a.y + t * aby));
	}
}
