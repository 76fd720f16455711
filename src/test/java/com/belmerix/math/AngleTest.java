/*
 * Checks Angle's unit conversion, arithmetic and trigonometry, given in degrees. It also checks
 * that the stored value is reduced modulo a full turn and that normalized maps negative values
 * into a single turn.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.belmerix.math.Angle.AngleUnit;

class AngleTest {

	/**
	 * Tolerance for rounding in the unit conversions.
	 */
	private static final double EPSILON = 1e-9;

	private static Angle deg(double degrees) {
		return new Angle(degrees, AngleUnit.DEGREES);
	}

	@Test
	void convertsAndComputes() {
		assertEquals(Math.PI, deg(180).getValue(AngleUnit.RADIANS), EPSILON);
		assertEquals(135, deg(90).add(deg(45)).getValue(AngleUnit.DEGREES), EPSILON);
		assertEquals(90, deg(30).multiply(3).getValue(AngleUnit.DEGREES), EPSILON);
		assertEquals(3, deg(90).divide(deg(30)), EPSILON);
		assertEquals(0.5, deg(60).cos(), EPSILON);
		assertEquals(-1, deg(270).sin(), EPSILON);
	}

	@Test
	void reducesModuloAndNormalizes() {
		assertEquals(90, deg(450).getValue(AngleUnit.DEGREES), EPSILON);
		// The reduction keeps the sign; normalized() brings the value into [0, 360[
		assertEquals(-90, deg(-90).getValue(AngleUnit.DEGREES), EPSILON);
		assertEquals(270, deg(-90).normalized().getValue(AngleUnit.DEGREES), EPSILON);
		assertEquals(300, deg(30).subtract(deg(90)).normalized().getValue(AngleUnit.DEGREES), EPSILON);
		Angle inRange = deg(45);
		// An angle already in range comes back as the same object, not as a copy.
		assertSame(inRange, inRange.normalized());
	}
}
