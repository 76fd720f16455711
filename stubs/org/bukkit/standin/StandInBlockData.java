// Stand-in for the Minecraft server, written for this project: the block data behind Bukkit.createBlockData
// and Material.createBlockData (material + sorted state properties, "minecraft:name[k=v,...]" strings).
package org.bukkit.standin;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.MultipleFacing;
import org.bukkit.block.data.Orientable;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.block.structure.StructureRotation;

public class StandInBlockData implements BlockData {
	private static final Pattern PROPERTY = Pattern.compile("([a-z0-9_]+)=([a-z0-9_]+)");
	private static final List<String> HORIZONTAL = List.of("north", "east", "south", "west");
	private static final String BOOLEAN = "true|false";

	private final Material material;
	private TreeMap<String, String> properties = new TreeMap<>();
	// allowed values of the properties this block type knows; shared by clones, never changed after creation
	private final Map<String, List<String>> allowed = new HashMap<>();

	protected StandInBlockData(Material material) {
		this.material = material;
	}

	public static BlockData create(Material material, String data) {
		// Bukkit also rejects materials that are not blocks; this stub builds data for any
		// material.
		if (material == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		String name = material.name();
		StandInBlockData blockData;
		if (name.endsWith("_LEAVES")) {
			blockData = new LeavesData(material).define("distance", "7", "1|2|3|4|5|6|7").define("persistent", "false", BOOLEAN)
					.define("waterlogged", "false", BOOLEAN);
		} else if (material == Material.NETHER_PORTAL) {
			blockData = new OrientableData(material).define("axis", "x", "x|z");
		} else if (name.endsWith("_LOG") || name.endsWith("_WOOD") || name.startsWith("STRIPPED_")) {
			blockData = new OrientableData(material).define("axis", "y", "x|y|z");
		} else if (material == Material.VINE) {
			blockData = new MultipleFacingData(material);
			for (String face : List.of("east", "north", "south", "up", "west")) {
				blockData.define(face, "false", BOOLEAN);
			}
		} else if (name.endsWith("_STAIRS")) {
			blockData = new StairsData(material).define("facing", "north", "north|east|south|west")
					.define("half", "bottom", "top|bottom")
					.define("shape", "straight", "straight|inner_left|inner_right|outer_left|outer_right")
					.define("waterlogged", "false", BOOLEAN);
		} else {
			// Any other material gets a plain instance. It implements none of the typed interfaces
			// such as Directional, starts with no properties and accepts any key and value in
			// parsed data. Bukkit instead gives block-specific types and rejects properties the
			// block does not have.
			blockData = new StandInBlockData(material);
		}
		if (data != null && !data.isEmpty()) {
			blockData.parse(data);
		}
		return blockData;
	}

	StandInBlockData define(String key, String value, String values) {
		allowed.put(key, List.of(values.split("\\|")));
		properties.put(key, value);
		return this;
	}

	private void parse(String data) {
		if (!data.startsWith("[") || !data.endsWith("]")) {
			throw new IllegalArgumentException("Invalid block data: " + data);
		}
		String inner = data.substring(1, data.length() - 1);
		if (inner.isEmpty()) {
			return;
		}
		Map<String, String> parsed = new HashMap<>();
		for (String pair : inner.split(",", -1)) {
			var matcher = PROPERTY.matcher(pair);
			if (!matcher.matches() || parsed.put(matcher.group(1), matcher.group(2)) != null) {
				throw new IllegalArgumentException("Invalid block data: " + data);
			}
			set(matcher.group(1), matcher.group(2));
		}
	}

	protected String get(String key) {
		return properties.get(key);
	}

	protected void set(String key, String value) {
		List<String> values = allowed.get(key);
		if (values != null && !values.contains(value)) {
			throw new IllegalArgumentException(String.format("Invalid value %s=%s for %s", key, value, material));
		}
		properties.put(key, value);
	}

	protected boolean knows(String key) {
		return allowed.containsKey(key);
	}

	@Override
	public Material getMaterial() {
		return material;
	}

	@Override
	public String getAsString() {
		StringBuilder builder = new StringBuilder("minecraft:").append(material.name().toLowerCase(Locale.ROOT));
		if (!properties.isEmpty()) {
			builder.append('[');
			properties.forEach((key, value) -> builder.append(key).append('=').append(value).append(','));
			builder.setCharAt(builder.length() - 1, ']');
		}
		return builder.toString();
	}

	@Override
	public StandInBlockData clone() {
		try {
			StandInBlockData copy = (StandInBlockData) super.clone();
			copy.properties = new TreeMap<>(properties);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void rotate(StructureRotation rotation) {
		int turns = switch (rotation) {
			case CLOCKWISE_90 -> 1;
			case CLOCKWISE_180 -> 2;
			case COUNTERCLOCKWISE_90 -> 3;
			default -> 0;
		};
		if (turns == 0) {
			return;
		}
		int facing = properties.containsKey("facing") ? HORIZONTAL.indexOf(properties.get("facing")) : -1;
		if (facing >= 0) {
			properties.put("facing", HORIZONTAL.get((facing + turns) % 4));
		}
		if (properties.keySet().containsAll(HORIZONTAL)) {
			List<String> old = HORIZONTAL.stream().map(properties::get).toList();
			for (int i = 0; i < 4; i++) {
				properties.put(HORIZONTAL.get((i + turns) % 4), old.get(i));
			}
		}
		String axis = properties.get("axis");
		if (turns != 2 && ("x".equals(axis) || "z".equals(axis))) {
			properties.put("axis", "x".equals(axis) ? "z" : "x");
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StandInBlockData other && other.getClass() == getClass() && other.material == material
				&& other.properties.equals(properties);
	}

	@Override
	public int hashCode() {
		return material.ordinal() * 31 + properties.hashCode();
	}

	@Override
	public String toString() {
		return getAsString();
	}

	private static String key(Enum<?> constant) {
		return constant.name().toLowerCase(Locale.ROOT);
	}

	private static final class LeavesData extends StandInBlockData implements Leaves {
		LeavesData(Material material) {
			super(material);
		}

		@Override
		public int getDistance() {
			return Integer.parseInt(get("distance"));
		}

		@Override
		public void setDistance(int distance) {
			set("distance", Integer.toString(distance));
		}

		@Override
		public boolean isPersistent() {
			return Boolean.parseBoolean(get("persistent"));
		}

		@Override
		public void setPersistent(boolean persistent) {
			set("persistent", Boolean.toString(persistent));
		}
	}

	private static final class OrientableData extends StandInBlockData implements Orientable {
		OrientableData(Material material) {
			super(material);
		}

		@Override
		public Axis getAxis() {
			return Axis.valueOf(get("axis").toUpperCase(Locale.ROOT));
		}

		@Override
		public void setAxis(Axis axis) {
			set("axis", key(axis));
		}
	}

	private static final class MultipleFacingData extends StandInBlockData implements MultipleFacing {
		MultipleFacingData(Material material) {
			super(material);
		}

		@Override
		public boolean hasFace(BlockFace face) {
			return "true".equals(get(key(face)));
		}

		@Override
		public void setFace(BlockFace face, boolean has) {
			if (!knows(key(face))) {
				throw new IllegalArgumentException(String.format("Face %s is not allowed for %s", face, getMaterial()));
			}
			set(key(face), Boolean.toString(has));
		}
	}

	private static final class StairsData extends StandInBlockData implements Stairs {
		StairsData(Material material) {
			super(material);
		}

		@Override
		public BlockFace getFacing() {
			return BlockFace.valueOf(get("facing").toUpperCase(Locale.ROOT));
		}

		@Override
		public void setFacing(BlockFace facing) {
			set("facing", key(facing));
		}
	}
}
