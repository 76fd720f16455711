/*
 * Axis-aligned block region between an inclusive min corner and an exclusive max corner, with
 * size, overlap and containment tests, translation, and iteration over every block it holds. The
 * constructor derives dimensions once from the two corners with subtract, and getSize and toString
 * read it. Corners are never reordered, so a max at or below min on any axis gives an empty box
 * that contains nothing and iterates nothing.
 */
package com.belmerix.minecraft.shape;

import com.belmerix.minecraft.Coordinates3D;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public class Box implements Shape, Iterable<Coordinates3D> {

	/**
	 * Visits coordinates with x changing fastest, then y, then z, starting at min and ending when
	 * z reaches the exclusive max.
	 */
	private static final class BoxIterator implements Iterator<Coordinates3D> {
		
		private final Box box;
		private int x, y, z;
		
		public BoxIterator(Box box) {
			this.box = box;
			this.x = box.min.getX();
			this.y = box.min.getY();
			this.z = box.min.getZ();
		}

		@Override
		public boolean hasNext() {
			// The size check is needed for empty boxes: with zero width but positive depth, x
			// would pass the max without ever equalling it, so next would never wrap and hasNext
			// would stay true.
			return box.getSize() > 0 && z < box.maxExclusive.getZ();
		}

		@Override
		public Coordinates3D next() {
			if(!hasNext()) {
				throw new NoSuchElementException(box.toString());
			}
			Coordinates3D current = new Coordinates3D(x, y, z);
			// With min (0,0,0) and max (2,1,1) this yields (0,0,0) and (1,0,0). Then x wraps, y
			// reaches 1 and wraps, and z becomes 1, so hasNext turns false after 2 points,
			// matching getSize.
			if(++x == box.maxExclusive.getX()) {
				x = box.min.getX();
				if(++y == box.maxExclusive.getY()) {
					y = box.min.getY();
					z++;
				}
			}
			return current;
		}
		
	}

	private final Coordinates3D min;
	private final Coordinates3D maxExclusive;
	private final transient Coordinates3D dimensions;
	
	// The second corner is excluded from the box
	public Box(int x1, int y1, int z1, int x2, int y2, int z2) {
		this(new Coordinates3D(x1, y1, z1), new Coordinates3D(x2, y2, z2));
	}
	
	public Box(Coordinates3D min, Coordinates3D maxExclusive) {
		this.min = min;
		this.maxExclusive = maxExclusive;
		this.dimensions = maxExclusive.subtract(min);
	}
	
	public Coordinates3D getMin() {
		return min;
	}

	public Coordinates3D getMaxExclusive() {
		return maxExclusive;
	}

	public Coordinates3D getMaxInclusive() {
		// For an empty box this corner lies below min on some axis.
		return maxExclusive.add(-1, -1, -1);
	}

	public Coordinates3D getDimensions() {
		return dimensions;
	}
	
	public int getSize() {
		// Without this check two negative dimensions would multiply to a positive size, e.g. −2 ·
		// −3 · 1 = 6.
		if(dimensions.getX() <= 0 || dimensions.getY() <= 0 || dimensions.getZ() <= 0) {
			return 0;
		}
		return dimensions.getX() * dimensions.getY() * dimensions.getZ();
	}

	public Box add(Coordinates3D offset) {
		return new Box(min.add(offset), maxExclusive.add(offset));
	}
	
	/**
	 * Strict comparisons on half-open ranges: boxes that only share a face, like x in [0,2) and
	 * [2,4), do not collide.
	 */
	public boolean collides(Box other) {
		return this.min.getX() < other.maxExclusive.getX() && other.min.getX() < this.maxExclusive.getX()
				&& this.min.getY() < other.maxExclusive.getY() && other.min.getY() < this.maxExclusive.getY()
				&& this.min.getZ() < other.maxExclusive.getZ() && other.min.getZ() < this.maxExclusive.getZ();
	}

	@Override
	public boolean contains(Coordinates3D coordinates) {
		return contains(coordinates.getX(), coordinates.getY(), coordinates.getZ());
	}
	
	@Override
	public boolean contains(int x, int y, int z) {
		return x >= min.getX() && x < maxExclusive.getX()
				&& y >= min.getY() && y < maxExclusive.getY()
				&& z >= min.getZ() && z < maxExclusive.getZ();
	}
	
	@Override
	public int hashCode() {
		// Equality and hash use only the two corners, since dimensions follows from them.
		return Objects.hash(maxExclusive, min);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Box other = (Box) obj;
		return Objects.equals(maxExclusive, other.maxExclusive) && Objects.equals(min, other.min);
	}

	@Override
	public Iterator<Coordinates3D> iterator() {
		return new BoxIterator(this);
	}
	
	@Override
	public String toString() {
		return String.format("Box[at=%s, size=%s]", min.toString(), dimensions.toString());  
	}	
}
