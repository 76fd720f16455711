package com.belmerix.minecraft.honeycombs.geometry;

import java.util.Objects;

/// Axial coordinates of a pointy-top hexagon: `s = -q - r`, (0,0) is the spawn honeycomb.
public class HexagonCoordinates {
	private final int q;
	private final int r;
	
	public HexagonCoordinates(int q, int r) {
		this.q = q;
		this.r = r;
	}
	
	public int getQ() {
		return q;
	}
	
	public int getR() {
		return r;
	}
	
	public int getS() {
		return -q - r;
	}

	// Also the honeycomb's seed: it must only depend on the coordinates
	@Override
	public int hashCode() {
		return Objects.hash(q, r);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HexagonCoordinates other = (HexagonCoordinates) obj;
		return q == other.q && r == other.r;
	}
	
	@Override
	public String toString() {
		return String.format("[q=%d,r=%d,s=%d]", q, r, getS());
	}
}
