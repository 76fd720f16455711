/*
 * Models a numeric interval from min to max with closed or open membership tests, clamping,
 * averages, uniform random values and random subranges. The base class holds the bounds and
 * derives range containment and the ensureContains checks from the single abstract contains(value,
 * closed). RangeInt and RangeDouble supply the arithmetic for each number type and reject min
 * greater than max when built, drawing values through the static random helpers.
 */
package com.belmerix.math;

import java.security.InvalidParameterException;
import java.util.Objects;
import java.util.Random;

public abstract class Range<Type extends Number> {
	
	// min and max can be negative
	// min and max can be equal (null amplitude)
	protected final Type min;
	protected final Type max;
	
	public Range(Type min, Type max) {
		this.min = min;
		this.max = max;
	}

	public Type getMin() {
		return this.min;
	}

	public Type getMax() {
		return this.max;
	}
	
	public abstract Type random(Random random);
	public abstract Type getDifference();
	public abstract Type getAverage();
	
	public abstract Type get(Type t);
	
	public boolean contains(Type t) {
		return contains(t, true);
	}
	
	public abstract boolean contains(Type t, boolean closed);
	
	public boolean contains(Range<Type> range) {
		return contains(range, true);
	}
	
	/**
	 * A range lies inside this one when both its endpoints do, tested with the same open or closed
	 * rule.
	 */
	public boolean contains(Range<Type> range, boolean closed) {
		return contains(range.getMin(), closed) && contains(range.getMax(), closed);
	}
	
	public void ensureContains(Type t) throws RuntimeException {
		ensureContains(t, true);
	}
	
	public void ensureContains(Type t, boolean closed) throws RuntimeException {
		if (!contains(t, closed)) {
			// The message writes a closed range as [min,max] and an open one as ]min,max[.
			throw new RuntimeException(String.format("%s not within %s%s,%s%s", t.toString(), closed ? "[" : "]", min.toString(), max.toString(), closed ? "]" : "["));
		}
	}
	
	public void ensureContains(Range<Type> other, boolean closed) throws RuntimeException {
		ensureContains(other.getMin(), closed);
		ensureContains(other.getMax(), closed);
	}
	
	public void ensureContains(Range<Type> other) throws RuntimeException {
		ensureContains(other, true);
	}

	public static int random(Random random, int min, int max) {
		// Both ends are inclusive: min 2, max 5 gives 2 + nextInt(4), i.e. 2 to 5.
		return min + random.nextInt(max - min + 1);
	}
	
	public static float random(Random random, float min, float max) {
		// Unlike the int version, the upper bound is excluded, since nextFloat stays below 1.
		return min + random.nextFloat() * (max - min);
	}
	
	public static double random(Random random, double min, double max) {
		return min + random.nextDouble() * (max - min);
	}
	
	public abstract Range<Type> randomSubrange(Random random, Range<Type> dimensions);

	public abstract Range<Type> randomSubrange(Random random);
	
	@Override
	public abstract int hashCode();
	
	@Override
	public abstract boolean equals(Object other);
	
	
	@Override
	public String toString() {
		return String.format("[%s,%s]", min.toString(), max.toString());
	}
	
	
	public static class RangeInt extends Range<Integer> {
		
		public RangeInt(Integer a, Integer b) {
			super(a, b);
			// The superclass stores the bounds first; a > b then throws ArithmeticException, so a
			// built RangeInt always has min <= max.
			if (a > b) {
				throw new ArithmeticException(String.format("Invalid range : %d > %d !", a, b));
			}
		}

		@Override
		public Integer random(Random random) {
			return random(random, min, max);
		}
		
		@Override
		public Integer getDifference() {
			return max - min;
		}
		
		@Override
		public Integer getAverage() {
			// Integer division truncates toward zero, so [-3,0] averages to -1 and [1,4] to 2.
			return (min + max) / 2;
		}
		
		@Override
		public boolean contains(Integer t, boolean closed) {
			if (closed) {
				return t >= min && t <= max;
			} else {
				return t > min && t < max;
			}
		}
		
		@Override
		public Range<Integer> randomSubrange(Random random, Range<Integer> dimensions) {
			// dimensions gives the allowed length of the subrange, not its position; its minimum
			// must lie between 0 and this range's difference.
			if (dimensions.getMin() < 0) {
				throw new InvalidParameterException(String.format("Random subrange minimum dimension must be positive : %d", dimensions.getMin()));
			}
			if (dimensions.getMin() > getDifference()) {
				throw new InvalidParameterException(String.format("Random subrange minimum dimension %d must be less than this range's amplitude : %d", dimensions.getMin(), getDifference()));
			}
			
			// For [10,20] with dimensions [2,5]: diff = min(5,10) - 2 = 3, so length is 2 plus
			// 0..3, i.e. 2 to 5; a larger dimensions max is capped at this range's difference.
			final int diff = Math.min(dimensions.getMax(), getDifference()) - dimensions.getMin();
			final int length = dimensions.getMin() + (diff == 0 ? 0 : random.nextInt(diff + 1));
			
			// The start is drawn so the subrange ends inside this one: with length 3, min is 10 +
			// nextInt(8), i.e. 10 to 17, and max is at most 20.
			int min = this.min + random.nextInt(getDifference() - length + 1);
			int max = min + length;
			
			return new Range.RangeInt(min, max);
		}
		
		@Override
		public Range<Integer> randomSubrange(Random random) {
			// Any length from 0 up to the full difference is allowed, so the result may be a
			// single point or this whole range.
			return randomSubrange(random, new Range.RangeInt(0, getDifference()));
		}

		@Override
		public int hashCode() {
			return Objects.hash(min, max);
		}

		@Override
		public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			if (other == this) {
				return true;
			}
			// Equality needs the same subclass, so RangeInt(1,2) never equals
			// RangeDouble(1.0,2.0).
			if (!(other instanceof RangeInt)) {
				return false;
			}
			
			Range.RangeInt r = (Range.RangeInt) other;
			return min.equals(r.min) && max.equals(r.max);
		}

		@Override
		public Integer get(Integer value) {
			// Clamps to the bounds: for [0,10], 15 gives 10, -5 gives 0, and 7 stays 7.
			if (min > value) {
				return min;
			}
			if (max < value) {
				return max;
			}
			return value;
		}
		
	}
	
	public static class RangeDouble extends Range<Double> {
		
		public RangeDouble(Double a, Double b) {
			super(a, b);
			if (a > b) {
				throw new ArithmeticException(String.format("Invalid range : %.2f > %.2f !", a, b));
			}
		}

		@Override
		public Double random(Random random) {
			return random(random, min, max);
		}
		
		@Override
		public Double getDifference() {
			return max - min;
		}
		
		@Override
		public Double getAverage() {
			return (min + max) / 2.0;
		}
		
		@Override
		public boolean contains(Double t, boolean closed) {
			if (closed) {
				return t >= min && t <= max;
			} else {
				return t > min && t < max;
			}
		}
		
		@Override
		public Range<Double> randomSubrange(Random random, Range<Double> dimensions) {
			if (dimensions.getMin() < 0) {
				throw new InvalidParameterException(String.format("Random subrange minimum dimension must be positive : %.2f", dimensions.getMin()));
			}
			if (dimensions.getMin() > getDifference()) {
				throw new InvalidParameterException(String.format("Random subrange minimum dimension %.2f must be less than this range's amplitude : %.2f", dimensions.getMin(), getDifference()));
			}
			
			final double diff = Math.min(dimensions.getMax(), getDifference()) - dimensions.getMin();
			// Length is drawn continuously from the dimensions min up to the capped maximum, then
			// the start from [this.min, this.max - length), keeping the subrange inside this one.
			final double length = dimensions.getMin() + (diff == 0 ? 0 : random.nextDouble() * diff);
			
			double min = this.min + random.nextDouble() * (getDifference() - length);
			double max = min + length;
			
			return new Range.RangeDouble(min, max);
		}
		
		@Override
		public Range<Double> randomSubrange(Random random) {
			return randomSubrange(random, new Range.RangeDouble(0.0, getDifference()));
		}

		@Override
		public int hashCode() {
			return Objects.hash(min, max);
		}

		@Override
		public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			if (other == this) {
				return true;
			}
			if (!(other instanceof RangeDouble)) {
				return false;
			}
			
			Range.RangeDouble r = (Range.RangeDouble) other;
			// Bounds are compared with Double.equals, so 0.0 and -0.0 differ and NaN equals NaN.
			return min.equals(r.min) && max.equals(r.max);
		}

		@Override
		public Double get(Double value) {
			if (min > value) {
				return min;
			}
			if (max < value) {
				return max;
			}
			return value;
		}
		
	}
	
}
