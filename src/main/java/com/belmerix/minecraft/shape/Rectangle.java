/*
 * Models an inclusive, axis-aligned rectangle of block cells on the XZ plane, normalized so min
 * holds the smaller and max the larger coordinate on each axis. Dimensions are cached at
 * construction, offsetting returns a new rectangle, and iteration visits every cell from min to
 * max through the private iterator.
 */
package com.belmerix.minecraft.shape;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;

import java.util.Iterator;
import java.util.Objects;

import org.bukkit.Location;

public class Rectangle implements Iterable<CoordinatesXZ>{

	/**
	 * A null current means nothing has been returned yet. Each step advances X, and once X reaches
	 * max X it wraps to min X on the next Z. For min (0,0) and max (1,1) it yields (0,0), (1,0),
	 * (0,1), (1,1).
	 */
	private static final class RectangleIterator implements Iterator<CoordinatesXZ> {
		
		private final Rectangle box;
		private CoordinatesXZ current;
		
		public RectangleIterator(Rectangle box) {
			this.box = box;
			this.current = null;
		}

		@Override
		public boolean hasNext() {
			// Iteration ends only after max itself has been returned, so a single-cell rectangle
			// yields exactly one cell.
			return current == null || !current.equals(box.getMax());
		}

		@Override
		public CoordinatesXZ next() {
			if(!hasNext()) {
				throw new MinecraftPluginRuntimeException("Iterator error : trying to go past beyong %s from rectangle %s"
						, current.toString()
						, box.toString());
			}
			if(current == null) {
				current = box.getMin();
			} else if(current.getX() != box.getMax().getX()) {
				current = new CoordinatesXZ(current.getX() + 1, current.getZ());
			} else {
				current = new CoordinatesXZ(box.getMin().getX(), current.getZ() + 1);
			}
			return current;
		}
		
	}

	private final CoordinatesXZ min;
	private final CoordinatesXZ max;
	private final transient CoordinatesXZ dimensions;
	
	public Rectangle(int x1, int z1, int x2, int z2) {
		this.min = new CoordinatesXZ(Math.min(x1, x2), Math.min(z1, z2));
		this.max = new CoordinatesXZ(Math.max(x1, x2), Math.max(z1, z2));
		// Sizes are inclusive: x1=5 and x2=2 give min X 2, max X 5 and a width of 1+5-2=4.
		this.dimensions = new CoordinatesXZ(1 + max.getX() - min.getX(), 1 + max.getZ() - min.getZ());
	}
	
	public Rectangle(CoordinatesXZ from, CoordinatesXZ to) {
		this(from.getX(), from.getZ(), to.getX(), to.getZ());
	}

	public Rectangle(Location from, Location to) {
		this(from.getBlockX(), from.getBlockZ(), to.getBlockX(), to.getBlockZ());
	}
	
	public Rectangle(Rectangle box, CoordinatesXZ offset) {
		this.min = box.min.add(offset);
		this.max = box.max.add(offset);
		// A translation keeps the size, so the cached dimensions are reused.
		this.dimensions = box.dimensions; 
	}
	
	/**
	 * @return the min
	 */
	public CoordinatesXZ getMin() {
		return min;
	}

	/**
	 * @return the max
	 */
	public CoordinatesXZ getMax() {
		return max;
	}

	public boolean containsInEdge(CoordinatesXZ coordinates) {
		if(!contains(coordinates)) {
			return false;
		}
		boolean x = coordinates.getX() == min.getX() || coordinates.getX() == max.getX();
		boolean z = coordinates.getZ() == min.getZ() || coordinates.getZ() == max.getZ();
		// True for cells on the border row or column. In (0,0)-(2,2), point (1,0) is on the edge
		// and (1,1) is not.
		return x || z;
	}
	
	public boolean contains(CoordinatesXZ coordinates) { 
		return coordinates.getX() >= min.getX() && coordinates.getX() <= max.getX()
				&& coordinates.getZ() >= min.getZ() && coordinates.getZ() <= max.getZ();
	}

	public boolean collides(Rectangle other) {
		// Overlap is inclusive on both axes, so (0,0)-(2,2) and (2,2)-(4,4) collide because they
		// share one cell.
		if (    (this.min.getX() <= other.max.getX()) && (this.max.getX() >= other.min.getX()) &&
				(this.min.getZ() <= other.max.getZ()) && (this.max.getZ() >= other.min.getZ())) {
			return true;
		}
		return false;
	}
	
	public CoordinatesXZ getDimensions() {
		return dimensions;
	}
	
	public int getSize() {
		CoordinatesXZ dimensions = getDimensions();
		return dimensions.getX() * dimensions.getZ();
	}

	public Rectangle add(CoordinatesXZ offset) {
		return new Rectangle(this, offset);
	}
	
	@Override
	public int hashCode() {
		// Dimensions are left out because they follow from min and max.
		return Objects.hash(max, min);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rectangle other = (Rectangle) obj;
		return Objects.equals(max, other.max) && Objects.equals(min, other.min);
	}

	@Override
	public Iterator<CoordinatesXZ> iterator() {
		return new RectangleIterator(this);
	}
	
	@Override
	public String toString() {
		return String.format("Rectangle[at=%s, size=%s]", min.toString(), dimensions.toString());  
	}	
}
