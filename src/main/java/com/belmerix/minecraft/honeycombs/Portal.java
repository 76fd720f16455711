/*
 * Finds a portal frame near a location and pairs it with a destination. When the class loads, the
 * portal schema is cut down to its nether portal and chiseled stone brick blocks, and those blocks
 * are collected into a map from offset to required material. find scans a box around the location,
 * and isPortal tests each candidate position against that map. From a world that is not configured
 * as honeycombs, the destination is the spawn honeycomb portal of the first configured world;
 * otherwise it is the same coordinates in the first loaded world that is not configured.
 */
package com.belmerix.minecraft.honeycombs;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.support.SchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Portal {
	public static Schema PORTAL_SCHEMA = StandardSchemas.PORTAL;

	private static Set<Material> FUNCTIONAL_PORTAL_MATERIAL = new HashSet<>(Arrays.asList(Material.NETHER_PORTAL, Material.CHISELED_STONE_BRICKS));
	/**
	 * Blocks of other materials are dropped here, so decorative parts of the schema never affect
	 * detection.
	 */
	private static Schema FUNCTIONAL_PORTAL_SCHEMA = new SchemaCreator(PORTAL_SCHEMA).retainAll(FUNCTIONAL_PORTAL_MATERIAL).create();
	private static Map<Coordinates3D, Material> FUNCTIONAL_SCHEMA_MATERIAL = new HashMap<>(FUNCTIONAL_PORTAL_SCHEMA.getSize());
	static {
		// apply calls setBlockAt once per retained block, and each call becomes one required
		// offset and material.
		FUNCTIONAL_PORTAL_SCHEMA.apply(new SchemaSupport() {
			@Override
			public void setBlockAt(int x, int y, int z, BlockData blockData) {
				FUNCTIONAL_SCHEMA_MATERIAL.put(new Coordinates3D(x, y, z), blockData.getMaterial());
			}
		});
	}

	private final Location sourceLocation;
	private final Location targetLocation;

	public Portal(Location sourceLocation, Location targetLocation) {
		super();

		this.sourceLocation = sourceLocation;
		this.targetLocation = targetLocation;
	}
	
	public Location getSourceLocation() {
		return sourceLocation;
	}

	public Location getTargetLocation() {
		return targetLocation;
	}

	public static Portal find(Map<String, WorldConfiguration> worldConfigs, Location location) {
		final World world = location.getWorld();
		final Coordinates3D dimensions = FUNCTIONAL_PORTAL_SCHEMA.getDimensions();
		
		// The box reaches one schema size past the location on each axis, so with an x size of 4
		// and a block x of 10 the x range starts at 6.
		final Box searchArea = new Box(location.getBlockX() - dimensions.getX(),
	    		location.getBlockY() - dimensions.getY(),
	    		location.getBlockZ() - dimensions.getZ(),
	    		location.getBlockX() + dimensions.getX(),
	    		location.getBlockY() + dimensions.getY(),
	    		location.getBlockZ() + dimensions.getZ());
		
	    // The loops stop on != against the exclusive maximum, and the first match in x, then y,
	    // then z order is returned.
	    for(int x = searchArea.getMin().getX() ; x != searchArea.getMaxExclusive().getX() ; x++) {
	    	for(int y = searchArea.getMin().getY() ; y != searchArea.getMaxExclusive().getY() ; y++) {
		    	for(int z = searchArea.getMin().getZ() ; z != searchArea.getMaxExclusive().getZ() ; z++) {
					// The candidate coordinates are used as the schema origin.
					if(isPortal(world, x, y, z)) {
						final Location sourceLocation = new Location(world, x, y, z);
						final Location destinationLocation;
						
						// Chercher si l'on est dans honeycombs ou dans normal et generer l'emplacement correspondant
						if(!worldConfigs.containsKey(world.getName())) {
							// Depuis le monde normal, on va vers le premier monde honeycombs
							final Map.Entry<String, WorldConfiguration> entry = worldConfigs.entrySet().iterator().next();
							// Which honeycombs world is used depends on the map's iteration order;
							// an empty map makes next() throw NoSuchElementException.
							final WorldConfiguration honeycombsConfiguration = entry.getValue();
							final String honeycombsWorldName = entry.getKey();
							final World honeycombsWorld = Bukkit.getWorld(honeycombsWorldName);
							
							destinationLocation = honeycombsConfiguration.getSpawnHoneycomb().getPortalLocation().toLocation(honeycombsWorld); 

						}
						else {
							// Dans honeycombs, on va vers le premier monde qui n'est pas honeycombs (monde normal)
							final Optional<World> normalWorld = Bukkit.getWorlds().stream().filter(w -> !worldConfigs.containsKey(w.getName())).findFirst();
							if(normalWorld.isEmpty()) {
								throw new MinecraftPluginRuntimeException("No non-honeycombs world found to teleport player !");
							}
							// The destination keeps the frame origin's coordinates rather than the
							// player's location.
							destinationLocation = new Location(normalWorld.get(), x, y, z);
						}

						return new Portal(sourceLocation, destinationLocation);
					}
	    		}
	    	}
	    }
	    
	    // null means no matching frame exists anywhere in the box.
	    return null;
	}

	private static boolean isPortal(final World world, int x, int y, int z) {
		for(Map.Entry<Coordinates3D, Material> entry : FUNCTIONAL_SCHEMA_MATERIAL.entrySet()) {
			final Location locationToCheck = entry.getKey().add(x, y, z).toLocation(world);
			// Any single mismatched block rejects the candidate at once.
			if(locationToCheck.getBlock().getType() != entry.getValue()) {
				return false;
			}
		}
		return true;
	}
}
