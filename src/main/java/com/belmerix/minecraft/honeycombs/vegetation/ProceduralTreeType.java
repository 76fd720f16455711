/*
 * Defines procedural tree kinds, each holding log and leaf materials, a height range, a trunk
 * width, vine and snow flags and a generator instance chosen by class. The constructor stores
 * these values and then reflectively builds the generator, passing the constant itself so the
 * generator can read them through the getters. generate either forwards to a CachedSchemaGenerator
 * or, for other generators, fills a cache of 64 schemas on first use and afterwards returns a
 * random entry, so repeated calls reuse one fixed set of shapes.
 */
package com.belmerix.minecraft.honeycombs.vegetation;

import com.belmerix.DynamicAllocator;
import com.belmerix.math.Range;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.vegetation.trees.BasicTreeGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.BezierHatTreeGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.BirchGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.CactusGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.JungleTreeGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.MushroomGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.OakGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.PineGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.PlatformsTreeGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.trees.RecursiveBezierTreeGenerator;
import com.belmerix.minecraft.schemas.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;

public enum ProceduralTreeType implements TreeGenerator {

	ACACIA(Material.ACACIA_LOG, Material.ACACIA_LEAVES, 6, 8, 1, true, false, false, PlatformsTreeGenerator.class),
	BIRCH_NORMAL(Material.BIRCH_LOG, Material.BIRCH_LEAVES, 7, 9, 1, false, false, false, BirchGenerator.class),
	BIRCH_TALL(Material.BIRCH_LOG, Material.BIRCH_LEAVES, 10, 15, 1, false, false, false, BirchGenerator.class),
	/**
	 * CACTUS and CHAOTIC_MUSHROOM pass null as leaf material, so getLeafMaterial returns null for
	 * these two.
	 */
	CACTUS(Material.CACTUS, null, 1, 4, 1, true, false, false, CactusGenerator.class),
	CHERRY(Material.CHERRY_LOG, Material.CHERRY_LEAVES, 4, 6, 1, false, false, false, PlatformsTreeGenerator.class),
	DARK_OAK(Material.DARK_OAK_LOG, Material.DARK_OAK_LEAVES, 6, 8, 2, false, false, false, OakGenerator.class),
	GIANT_RED_MUSHROOM(Material.MUSHROOM_STEM, Material.RED_MUSHROOM_BLOCK, 5, 7, 1, false, false, false, MushroomGenerator.class),
	GIANT_BROWN_MUSHROOM(Material.MUSHROOM_STEM, Material.BROWN_MUSHROOM_BLOCK, 5, 7, 1, false, false, false, MushroomGenerator.class),
	HATTED_RED_MUSHROOM(Material.MUSHROOM_STEM, Material.RED_MUSHROOM_BLOCK, 7, 9, 2, false, false, false, BezierHatTreeGenerator.class),
	HATTED_BROWN_MUSHROOM(Material.MUSHROOM_STEM, Material.BROWN_MUSHROOM_BLOCK, 7, 9, 2, false, false, false, BezierHatTreeGenerator.class),
	CHAOTIC_MUSHROOM(Material.MUSHROOM_STEM, null, 5, 13, 1, false, false, false, BezierHatTreeGenerator.class),
	JUNGLE_SMALL(Material.JUNGLE_LOG, Material.JUNGLE_LEAVES, 8, 15, 1, false, false, false, JungleTreeGenerator.class),
	JUNGLE_LARGE(Material.JUNGLE_LOG, Material.JUNGLE_LEAVES, 10, 30, 2, true, true, false, JungleTreeGenerator.class),
	JUNGLE_LARGE_VINES(Material.JUNGLE_LOG, Material.JUNGLE_LEAVES, 10, 30, 2, true, true, false, JungleTreeGenerator.class),
	MANGROVE(Material.MANGROVE_LOG, Material.MANGROVE_LEAVES, 6, 8, 1, false, true, false, BasicTreeGenerator.class),
	OAK_NORMAL(Material.OAK_LOG, Material.OAK_LEAVES, 4, 7, 1, false, false, false, OakGenerator.class),
	OAK_LARGE(Material.OAK_LOG, Material.OAK_LEAVES, 7, 10, 1, true, false, false, OakGenerator.class),
	OAK_MASSIVE(Material.OAK_LOG, Material.OAK_LEAVES, 24, 32, 3, false, false, false, RecursiveBezierTreeGenerator.class),
	OAK_SWAMP(Material.OAK_LOG, Material.OAK_LEAVES, 5, 7, 1, false, true, false, OakGenerator.class),
	SPRUCE_SMALL(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 6, 9, 1, false, false, false, PineGenerator.class),
	SPRUCE_LARGE(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 10, 20, 1, true, false, false, PineGenerator.class),
	SPRUCE_MEGA(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 10, 24, 2, true, false, false, PineGenerator.class),
	SPRUCE_SMALL_SNOW(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 6, 9, 1, false, false, true, PineGenerator.class),
	SPRUCE_LARGE_SNOW(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 10, 20, 1, true, false, true, PineGenerator.class),
	SPRUCE_MEGA_SNOW(Material.SPRUCE_LOG, Material.SPRUCE_LEAVES, 10, 24, 2, true, false, true, PineGenerator.class);
	
	/**
	 * Size of each constant's schema cache; across the 25 constants this means up to 1600 kept
	 * schemas if none uses a CachedSchemaGenerator.
	 */
	private final static int PREGENERATION_COUNT = 64;
	
	private final Material logMaterial;
	private final Material leafMaterial;
	private final Range.RangeInt height;
	private final int trunkWidth;
	private final boolean hasVines;
	private final boolean coveredWithSnow;
	private final TreeGenerator generator;
	
	/**
	 * Filled by generate on first use and only read afterwards; it stays empty for generators that
	 * are CachedSchemaGenerator instances.
	 */
	private final List<Schema> pregenerated = new ArrayList<>(PREGENERATION_COUNT);

	private ProceduralTreeType(Material logMaterial, Material leafMaterial, int minHeight, int maxHeight, int trunkWidth, boolean hasBranches, boolean hasVines, boolean coveredWithSnow, Class<? extends TreeGenerator> generatorClass) {
		this.logMaterial = logMaterial;
		this.leafMaterial = leafMaterial;
		this.height = new Range.RangeInt(minHeight, maxHeight);
		this.trunkWidth = trunkWidth;
		this.hasVines = hasVines;
		this.coveredWithSnow = coveredWithSnow;
		// Fields are assigned before the generator is allocated because this constant is handed to
		// the generator's constructor; a generator reading getLogMaterial or getHeight there sees
		// the values, while getGenerator still returns null at that point.
		try {
			// DynamicAllocator is asked for a constructor of the generator class taking one
			// ProceduralTreeType, with this constant as the argument.
			this.generator = DynamicAllocator.allocate(generatorClass, new Class[]{ProceduralTreeType.class}, new Object[]{this});
		} catch (Exception e) {
			// Failures are rethrown unchecked; as this runs while the enum constants are created,
			// the error surfaces as an ExceptionInInitializerError when the enum class is first
			// initialized.
			throw new MinecraftPluginRuntimeException(e, "Failure allocating tree generator of type %s : %s", generatorClass.getSimpleName(), e.getMessage());
		}
	}
	
	public Material getLogMaterial() { return logMaterial; }
	public Material getLeafMaterial() { return leafMaterial; }
	public Range.RangeInt getHeight() { return height; }
	public int getTrunkWidth() { return trunkWidth; }
	public boolean hasVines() { return hasVines; }
	public TreeGenerator getGenerator() { return generator; }

	@Override
	public Schema generate(Random random) {
		// Don't pregenerate optimized generators
		if (generator instanceof CachedSchemaGenerator<?>) {
			return generator.generate(random);
		}

		
		// Fill up pregenerated cache
		if (pregenerated.isEmpty()) {
			while (pregenerated.size() < PREGENERATION_COUNT) {
				// Each schema gets its own Random seeded from one nextLong of the caller's Random,
				// so the first call consumes 64 nextLong values and the cached shapes are fixed by
				// the caller's Random state at that moment.
				Random random2 = new Random(random.nextLong());
				Schema schema = generator.generate(random2);
				pregenerated.add(schema);
			}
		}
		
		// Return a random tree within that cache
		int index = random.nextInt(pregenerated.size());
		return pregenerated.get(index);
	}

	public boolean isCoveredWithSnow() {
		return coveredWithSnow;
	}
	
}
