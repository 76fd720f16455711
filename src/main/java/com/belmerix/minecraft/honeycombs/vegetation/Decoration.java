/*
 * Lists single-block decorations, each binding a Category to a Bukkit Material and acting as a
 * StructureGenerator whose output is a one-block schema. The constructor builds that schema once,
 * so generate hands back the same instance on every call and never uses the Random. After all
 * constants exist, the static initializers group them by category, first into lists and then into
 * arrays, so values(Category) returns a prebuilt array with no per-call work.
 */
package com.belmerix.minecraft.honeycombs.vegetation;

import com.belmerix.minecraft.honeycombs.structures.StructureGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.Material;

public enum Decoration implements StructureGenerator {

	// Cave
	COB_WEB(Category.CAVE, Material.COBWEB),
	HANGING_ROOTS(Category.CAVE, Material.HANGING_ROOTS),
	POINTED_DRIPSTONE(Category.CAVE, Material.POINTED_DRIPSTONE),
	CAVE_VINES(Category.CAVE, Material.CAVE_VINES),
	GLOW_LICHEN(Category.CAVE, Material.GLOW_LICHEN),
	SCULK_VEIN(Category.CAVE, Material.SCULK_VEIN),
	SMALL_AMETHYST_BUD(Category.CAVE, Material.SMALL_AMETHYST_BUD),
	MEDIUM_AMETHYST_BUD(Category.CAVE, Material.MEDIUM_AMETHYST_BUD),
	LARGE_AMETHYST_BUD(Category.CAVE, Material.LARGE_AMETHYST_BUD),
	AMETHYST_CLUSTER(Category.CAVE, Material.AMETHYST_CLUSTER),
	
	// Saplings
	ACACIA_SAPLING(Category.SAPLING, Material.ACACIA_SAPLING),
	BAMBOO_SAPLING(Category.SAPLING, Material.BAMBOO_SAPLING),
	BIRCH_SAPLING(Category.SAPLING, Material.BIRCH_SAPLING),
	CHERRY_SAPLING(Category.SAPLING, Material.CHERRY_SAPLING),
	DARK_OAK_SAPLING(Category.SAPLING, Material.DARK_OAK_SAPLING),
	JUNGLE_SAPLING(Category.SAPLING, Material.JUNGLE_SAPLING),
	MANGROVE_PROPAGULE(Category.SAPLING, Material.MANGROVE_PROPAGULE),
	OAK_SAPLING(Category.SAPLING, Material.OAK_SAPLING),
	SPRUCE_SAPLING(Category.SAPLING, Material.SPRUCE_SAPLING),

	// Plants on land
	SHORT_GRASS(Category.PLANTS_LAND, Material.SHORT_GRASS),
	TALL_GRASS(Category.PLANTS_LAND, Material.TALL_GRASS),
	PINK_PETALS(Category.PLANTS_LAND, Material.PINK_PETALS),
	FERN(Category.PLANTS_LAND, Material.FERN),
	LARGE_FERN(Category.PLANTS_LAND, Material.LARGE_FERN),
	TWISTING_VINES(Category.PLANTS_LAND, Material.TWISTING_VINES),
	DEAD_BUSH(Category.PLANTS_LAND, Material.DEAD_BUSH),
	SMALL_DRIPLEAF(Category.PLANTS_LAND, Material.SMALL_DRIPLEAF),
	BIG_DRIPLEAF(Category.PLANTS_LAND, Material.BIG_DRIPLEAF),
	SPORE_BLOSSOM(Category.PLANTS_LAND, Material.SPORE_BLOSSOM),

	// Plants in water
	SEAGRASS(Category.PLANTS_WATER, Material.SEAGRASS),
	SEA_PICKLE(Category.PLANTS_WATER, Material.SEA_PICKLE),
	TALL_SEAGRASS(Category.PLANTS_WATER, Material.TALL_SEAGRASS),
	KELP(Category.PLANTS_WATER, Material.KELP),
	LILY_PAD(Category.PLANTS_WATER, Material.LILY_PAD),
	FROGSPAWN(Category.PLANTS_WATER, Material.FROGSPAWN),

	// Flowers
	ALLIUM(Category.FLOWERS, Material.ALLIUM),
	AZURE_BLUET(Category.FLOWERS, Material.AZURE_BLUET),
	BLUE_ORCHID(Category.FLOWERS, Material.BLUE_ORCHID),
	DANDELION(Category.FLOWERS, Material.DANDELION),
	POPPY(Category.FLOWERS, Material.POPPY),
	RED_TULIP(Category.FLOWERS, Material.RED_TULIP),
	ORANGE_TULIP(Category.FLOWERS, Material.ORANGE_TULIP),
	WHITE_TULIP(Category.FLOWERS, Material.WHITE_TULIP),
	PINK_TULIP(Category.FLOWERS, Material.PINK_TULIP),
	OXEYE_DAISY(Category.FLOWERS, Material.OXEYE_DAISY),
	CORNFLOWER(Category.FLOWERS, Material.CORNFLOWER),
	LILY_OF_THE_VALLEY(Category.FLOWERS, Material.LILY_OF_THE_VALLEY),
	WITHER_ROSE(Category.FLOWERS, Material.WITHER_ROSE),
	TORCHFLOWER(Category.FLOWERS, Material.TORCHFLOWER),
	PITCHER_PLANT(Category.FLOWERS, Material.PITCHER_PLANT),
	SUNFLOWER(Category.FLOWERS, Material.SUNFLOWER),
	LILAC(Category.FLOWERS, Material.LILAC),
	ROSE_BUSH(Category.FLOWERS, Material.ROSE_BUSH),
	PEONY(Category.FLOWERS, Material.PEONY),

	// Mushrooms
	BROWN_MUSHROOM(Category.FLOWERS, Material.BROWN_MUSHROOM),
	RED_MUSHROOM(Category.FLOWERS, Material.RED_MUSHROOM);

	/**
	 * The constants above use only CAVE, FLOWERS, PLANTS_LAND, PLANTS_WATER and SAPLING; FRUITS
	 * and VEGETABLES have none, so values(Category) finds no entry for them.
	 */
	public enum Category {
		CAVE,
		FRUITS,
		FLOWERS,
		PLANTS_LAND,
		PLANTS_WATER,
		SAPLING,
		VEGETABLES
	}

	private final Category category;
	private final Material material;
	/**
	 * Built once per constant and shared by every generate call, so each caller receives the same
	 * Schema object.
	 */
	private final Schema schema;

	Decoration(Category category, Material material) {
		this.category = category;
		this.material = material;
		// The block sits at offset 0, 0, 0, so the schema holds exactly one block at its local
		// origin.
		this.schema = new SchemaCreator().put(this.material, 0, 0, 0).create();
	}
	
	public Category getCategory() { return category; }
	public Material getMaterial() { return material; }
	
	/**
	 * Enum constants are created before this initializer runs, so values() is complete here, while
	 * the constructor could not read this map because it is still null at that time. groupingBy on
	 * this sequential stream keeps declaration order inside each list, and only categories with at
	 * least one constant become keys.
	 */
	private static final Map<Category, List<Decoration>> DECORATIONS_BY_CATEGORY_LIST = Arrays.asList(Decoration.values()).stream().collect(Collectors.groupingBy(Decoration::getCategory));
	private static final Map<Category, Decoration[]> DECORATIONS_BY_CATEGORY_ARRAY;
	
	static {
		// Converts each category's list to an array once, sizing the map to the categories
		// actually present, so values(Category) is a single map lookup.
		DECORATIONS_BY_CATEGORY_ARRAY = new HashMap<>(DECORATIONS_BY_CATEGORY_LIST.size());
		for (Map.Entry<Category, List<Decoration>> entry : DECORATIONS_BY_CATEGORY_LIST.entrySet()) {
			DECORATIONS_BY_CATEGORY_ARRAY.put(entry.getKey(), entry.getValue().toArray(new Decoration[0]));
		}
	}
	
	/**
	 * Returns the array held in the map, not a copy, in declaration order; for example
	 * values(Category.CAVE) has ten entries starting with COB_WEB. A category with no constants,
	 * such as FRUITS, yields null.
	 */
	public static Decoration[] values(Category category) { return DECORATIONS_BY_CATEGORY_ARRAY.get(category); }

	/**
	 * The Random argument is ignored; the result is always the schema built in the constructor.
	 */
	@Override
	public Schema generate(Random random) { return schema; }
	
}
