package com.belmerix.math;

public class ExMath {
	
	public static int max(int a, int b, int c) {
		return Math.max(a, Math.max(b, c));
	}
	
	// Rounds toward negative infinity: -1 / 4 gives -1, not 0
	public static int divisionRoundLower(int dividend, int divisor) {
		return Math.floorDiv(dividend, divisor);
	}
}
