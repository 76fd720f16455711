/*
 * Pairs each rotation about the vertical axis with a Bukkit StructureRotation and a coordinate
 * mapping. A schema's block positions and block orientations can then be turned by the same
 * amount. A uniformly random rotation can also be picked.
 */
package com.belmerix.minecraft;

import com.belmerix.minecraft.schemas.SchemaBlockData;

import java.util.Random;
import java.util.function.Function;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.structure.StructureRotation;

public enum SchemaRotation {
	/**
	 * X and Z are mapped and Y is kept, so CLOCKWISE sends (1,y,0) to (0,y,1).
	 */
	CLOCKWISE(StructureRotation.CLOCKWISE_90, coordinates -> new Coordinates3D(-coordinates.getZ(), coordinates.getY(), coordinates.getX())),
	OPPOSITE(StructureRotation.CLOCKWISE_180, coordinates -> new Coordinates3D(-coordinates.getX(), coordinates.getY(), -coordinates.getZ())),
	COUNTER_CLOCKWISE(StructureRotation.COUNTERCLOCKWISE_90, coordinates -> new Coordinates3D(coordinates.getZ(), coordinates.getY(), -coordinates.getX())),
	NONE(StructureRotation.NONE, coordinates -> coordinates);
	
	private final StructureRotation rotation;
	private final Function<Coordinates3D, Coordinates3D> coordinatesMappingFunction3d;
	
	private SchemaRotation(StructureRotation rotation, Function<Coordinates3D, Coordinates3D> coordinatesMappingFunction) {
		this.rotation = rotation;
		this.coordinatesMappingFunction3d = coordinatesMappingFunction;
	}
	
	public Coordinates3D apply(Coordinates3D coordinates) {
		return coordinatesMappingFunction3d.apply(coordinates);
	}
	
	/**
	 * Works on a clone because rotate changes the object in place, so the caller's block data
	 * stays as it was.
	 */
	public BlockData apply(BlockData blockData) {
		BlockData bd = blockData.clone();
		bd.rotate(rotation);
		return bd;
	}
	
	/**
	 * Goes through BlockData so the rotation is done by Bukkit, then wraps the result again.
	 */
	public SchemaBlockData apply(SchemaBlockData value) {
		return new SchemaBlockData(apply(value.toBlockData()));
	}
	
	/**
	 * Each of the four values, NONE included, is equally likely.
	 */
	public static SchemaRotation random(Random random) {
		int index = random.nextInt(SchemaRotation.values().length);
		return SchemaRotation.values()[index];
	}
}
