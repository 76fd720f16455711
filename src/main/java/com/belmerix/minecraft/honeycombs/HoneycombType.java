/*
 * Lists the kinds of honeycomb that can be built, pairing each with a Honeycomb subclass and a
 * display label, and builds instances of them reflectively. A caller picks a constant and calls
 * allocate with a world configuration and hex coordinates. allocate hands the constant's class,
 * the shared parameter types and those two arguments to DynamicAllocator. Any exception from that
 * step is logged at SEVERE through the Bukkit logger and rethrown as an Error, so a failed build
 * never returns null.
 */
package com.belmerix.minecraft.honeycombs;

import com.belmerix.DynamicAllocator;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.types.AliceInWonderlandHoneycomb;
import com.belmerix.minecraft.honeycombs.types.ChaosSanctuaryHoneycomb;
import com.belmerix.minecraft.honeycombs.types.CristalCavesHoneycomb;
import com.belmerix.minecraft.honeycombs.types.ExsilitForestHoneycomb;
import com.belmerix.minecraft.honeycombs.types.ForestSpiralHoneycomb;
import com.belmerix.minecraft.honeycombs.types.GrandCanyonHoneycomb;
import com.belmerix.minecraft.honeycombs.types.SandMaggotLairHoneycomb;
import com.belmerix.minecraft.honeycombs.types.SpawnHoneycomb;
import com.belmerix.minecraft.honeycombs.types.ThousandNeedlesHoneycomb;
import com.belmerix.minecraft.honeycombs.types.TropicalIslandHoneycomb;
import com.belmerix.minecraft.honeycombs.types.VoidHoneycomb;
import com.belmerix.minecraft.honeycombs.types.graph.ChaosPlatformsHoneycomb;
import com.belmerix.minecraft.honeycombs.types.param.CrackedMudHoneycomb;
import com.belmerix.minecraft.honeycombs.types.rivers.FrozenRiverHoneycomb;
import com.belmerix.minecraft.honeycombs.types.rivers.JungleRiverHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.DesertHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.ForestHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.FrozenOceanHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.JaggedPeaksHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.JungleHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.MeadowHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.SavannaHoneycomb;
import com.belmerix.minecraft.honeycombs.types.std.SwampHoneycomb;
import com.belmerix.minecraft.honeycombs.types.volcanos.ActiveVolcanoHoneycomb;
import com.belmerix.minecraft.honeycombs.types.volcanos.SpringVolcanoHoneycomb;
import com.belmerix.minecraft.honeycombs.types.volcanos.WinterVolcanoHoneycomb;

import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Declaration order fixes each constant's ordinal and the order of values(), so adding a constant
 * in the middle shifts the ordinals of everything after it.
 */
public enum HoneycombType {

	// @formatter:off
	VOID(VoidHoneycomb.class, "Void"),
	SPAWN(SpawnHoneycomb.class, "Spawn"),
	ALICE_WONDERLAND(AliceInWonderlandHoneycomb.class, "Alice In Wonderland"),
	CHAOS_PLATFORMS(ChaosPlatformsHoneycomb.class, "Chaos Platforms"),
	CHAOS_SANCTUARY(ChaosSanctuaryHoneycomb.class, "Chaos Sanctuary"),
	CRACKED_MUD(CrackedMudHoneycomb.class, "Cracked Mud"),
	CRISTALCAVES(CristalCavesHoneycomb.class, "Cristal Caves"),
	DESERT(DesertHoneycomb.class,"Desert"),
	EXSILIT(ExsilitForestHoneycomb.class, "Exsilit Forest"),
	FOREST(ForestHoneycomb.class,"Forest"),
	FOREST_SPIRAL(ForestSpiralHoneycomb.class, "Forest Spiral"),
	FROZEN_OCEAN(FrozenOceanHoneycomb.class,"Frozen Ocean"),
	GRAND_CANYON(GrandCanyonHoneycomb.class, "Grand Canyon"),
	JAGGED_PEAKS(JaggedPeaksHoneycomb.class,"Jagged Peaks"),
	JUNGLE(JungleHoneycomb.class,"Jungle"),
	JUNGLE_RIVER(JungleRiverHoneycomb.class, "Jungle River"),
	MEADOW(MeadowHoneycomb.class,"Meadow"),
	RIVER_FROZEN(FrozenRiverHoneycomb.class, "Frozen River"),
	SANDMAGGOTLAIR(SandMaggotLairHoneycomb.class, "Sand Maggot Lair"),
	SAVANNA(SavannaHoneycomb.class,"Savanna"),
	SWAMP(SwampHoneycomb.class,"Swamp"),
	THOUSANDNEEDLES(ThousandNeedlesHoneycomb.class, "Thousand Needles"),
	TROPICAL_ISLAND(TropicalIslandHoneycomb.class, "Tropical Island"),
	VOLCANO_ACTIVE(ActiveVolcanoHoneycomb.class, "Active Volcano"),
	/**
	 * The constant is named as extinct, but it builds SpringVolcanoHoneycomb and is labelled
	 * "Spring Volcano".
	 */
	VOLCANO_EXTINCT(SpringVolcanoHoneycomb.class, "Spring Volcano"),
	VOLCANO_WINTER(WinterVolcanoHoneycomb.class, "Winter Volcano");
	// @formatter:on

	public static final Class<?>[] HONEYCOMB_PARAMETERS = { WorldConfiguration.class, HexagonCoordinates.class };
	/**
	 * Human-readable label, kept apart from Enum.name(). For example, ALICE_WONDERLAND.getName()
	 * gives "Alice In Wonderland", while name() gives "ALICE_WONDERLAND".
	 */
	private final String name;
	/**
	 * Subclass that allocate instantiates. It is bounded to Honeycomb, so the value allocate
	 * returns always has that type.
	 */
	private final Class<? extends Honeycomb> clazz;

	private HoneycombType(Class<? extends Honeycomb> clazz, String name) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public Class<? extends Honeycomb> getClazz() {
		return clazz;
	}

	/**
	 * The argument array follows the order of HONEYCOMB_PARAMETERS, configuration first and
	 * coordinates second. Reordering one without the other breaks the match passed to
	 * DynamicAllocator.
	 */
	public Honeycomb allocate(WorldConfiguration config, HexagonCoordinates coordinates) {
		try {
			return DynamicAllocator.allocate(this.clazz, HONEYCOMB_PARAMETERS, new Object[] { config, coordinates });
		} catch (Exception e) {
			// The full exception is logged before rethrowing, so the server log keeps the stack
			// trace even if a caller handles the Error.
			Bukkit.getLogger().log(Level.SEVERE, "FATAL ERROR : failure instanciating honeycomb type : " + e.getMessage(), e);
			// Error is not a subclass of Exception, so callers that catch Exception will not
			// absorb this failure.
			throw new Error("FATAL ERROR : failure instanciating honeycomb type : " + e.getMessage(), e);
		}
	}
}
