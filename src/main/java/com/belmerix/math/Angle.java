/*
 * Represents an immutable angle stored in radians, converting to and from degrees through each
 * unit's full-turn value. Every constructor passes through the private radians constructor, which
 * reduces the value by one full turn but keeps its sign, so stored values lie in (-2π, 2π);
 * normalized() maps them into [0, 2π). Arithmetic methods return new instances built the same way.
 */
package com.belmerix.math;

public class Angle {
	/**
	 * Each unit carries its display suffix and the size of one full turn, which every conversion
	 * scales by.
	 */
	public enum AngleUnit {
		DEGREES("deg", 360.0),
		RADIANS("rad", 2.f * Math.PI);
		
		final String name;
		final double moduloValue;
		
		private AngleUnit(String name, double moduloValue) {
			this.name = name;
			this.moduloValue = moduloValue;
		}
		
		public String getName() {
			return this.name;
		}
		
		public double getModuloValue() {
			return this.moduloValue;
		}
		
	}
	
	
	// Angles are stored in radians
	private final double radians;
	
	private Angle(double radians) {
		// Java's % keeps the dividend's sign, so -450° is stored as -90°, not 270°.
		this.radians = radians % AngleUnit.RADIANS.moduloValue;
	}
	
	public Angle(double value, AngleUnit unit) {
		// Scales by the ratio of full turns, e.g. 90 degrees gives 90 / 360 * 2π = π/2.
		this(value / unit.moduloValue * AngleUnit.RADIANS.moduloValue);
	}
	
	public double getValue(AngleUnit unit) {
		if (unit == AngleUnit.RADIANS) {
			return this.radians;
		} else {
			return this.radians * unit.moduloValue / AngleUnit.RADIANS.moduloValue;
		}
	}

	public Angle normalized() {
		if (this.radians >= 0 && this.radians < AngleUnit.RADIANS.moduloValue) {
			return this;
		}
		double normalized = this.radians % AngleUnit.RADIANS.moduloValue;
		// Lifts a negative remainder into range, e.g. -π/2 becomes 3π/2.
		if (normalized < 0) {
			normalized += AngleUnit.RADIANS.moduloValue;
		}
		return new Angle(normalized);
	}
	
	public Angle multiply(double factor) {
		return new Angle(this.radians * factor);
	}
	
	public Angle divide(double divisor) {
		return new Angle(this.radians / divisor);
	}
	
	public double divide(Angle divisor) {
		return this.radians / divisor.radians;
	}
	
	public Angle add(Angle other) {
		return new Angle(this.radians + other.radians);
	}
	
	public Angle subtract(Angle other) {
		return new Angle(this.radians - other.radians);
	}
	
	public double cos() {
		return Math.cos(radians);
	}
	
	public double sin() {
		return Math.sin(radians);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(radians);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Angle other = (Angle) obj;
		if (Double.doubleToLongBits(radians) != Double.doubleToLongBits(other.radians))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return toString(AngleUnit.DEGREES);
	}
	
	public String toString(AngleUnit unit) {
		return String.format("%.2f%s", getValue(unit), unit.name);
	}
	
}
