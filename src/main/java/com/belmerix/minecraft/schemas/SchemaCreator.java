/*
 * Builds a block structure in memory and turns it into a MapSchema. Every placing, importing,
 * reshaping and fixing method reads or writes the single coordinate-to-block map held in
 * blockData. A later write to the same coordinates replaces the earlier one, except through
 * putIfAbsent. Since the map is shared, call order matters: for example, fixLeavesData and
 * fixOrientableBlocks only see blocks that are already present when they run. Setters and
 * operations return this so calls can be chained, ending with create(), which packages the
 * metadata and the map.
 */
package com.belmerix.minecraft.schemas;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.schemas.support.SchemaSupport;
import com.belmerix.minecraft.shape.Box;
import com.belmerix.minecraft.shape.Circle;

import java.security.InvalidParameterException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;
import org.bukkit.block.data.type.Leaves;
import org.joml.Math;

public class SchemaCreator {
    private String author;
    private String source;
    private LocalDate date;
    private String minecraftVersion;
    /**
     * The only block state of the builder, keyed by position; each position holds at most one
     * block.
     */
    private final Map<Coordinates3D, SchemaBlockData> blockData;

    /**
     * Copies author, source and Minecraft version from the schema, but resets the date to today.
     * Only MapSchema is accepted; any other implementation throws. Entries are copied into a new
     * map, so adding or removing positions here does not change the source schema's map.
     */
    public SchemaCreator(Schema schema) {
        this.author = schema.getAuthor();
        this.source = schema.getSource();
        this.date = LocalDate.now();
        this.minecraftVersion = schema.getMinecraftVersion();
        this.blockData = new HashMap<>();

        if (schema instanceof MapSchema mapSchema) {
            this.blockData.putAll(mapSchema.getData());
        } else {
            throw new RuntimeException("Unsupported schema implementation for " + this.getClass().getSimpleName()
                    + " : " + schema.getClass().getCanonicalName());
        }
    }

    /**
     * When Bukkit has no server instance, the version becomes "?" instead of failing.
     */
    public SchemaCreator() {
        this.author = "DefaultBuilder_";
        this.source = SchemaCreator.class.getCanonicalName();
        this.date = LocalDate.now();
        this.minecraftVersion = Bukkit.getServer() == null ? "?" : Bukkit.getServer().getVersion();
        this.blockData = new HashMap<>();
    }

    /**
     * The setters do no validation, and null values are stored as given.
     */
    public SchemaCreator setAuthor(String author) {
        this.author = author;
        return this;
    }

    public SchemaCreator setSource(String source) {
        this.source = source;
        return this;
    }

    public SchemaCreator setDate(LocalDate date) {
        this.date = date;
        return this;
    }

    public SchemaCreator setMinecraftVersion(String minecraftVersion) {
        this.minecraftVersion = minecraftVersion;
        return this;
    }

    public SchemaCreator fillCircle(Material material, Circle circle, int y) {
        // Keeps the circle's centre and radius but places the disc at the given height y.
        return this.fillCircle(material, circle.getCenter().withY(y), circle.getRadius());
    }

    public SchemaCreator fillCircle(Material material, Coordinates3D center, int radius) {
        return fillCircle(new SchemaBlockData(material), center, radius);
    }

    /**
     * Fills a flat disc at the centre's y. The radius must be at least 1. Every cell receives the
     * same SchemaBlockData instance.
     */
    public SchemaCreator fillCircle(SchemaBlockData blockData, Coordinates3D center, int radius) {
        if (radius <= 0) {
            throw new InvalidParameterException("radius (" + radius + ") must be positive and non null");
        }
        int radius2 = radius * radius;
        int x1 = center.getX() - radius;
        // The upper bounds get +1 because the loops stop at them exclusively, so the square spans
        // centre-radius through centre+radius inclusive.
        int x2 = center.getX() + radius + 1;
        int z1 = center.getZ() - radius;
        int z2 = center.getZ() + radius + 1;
        CoordinatesXZ centerXZ = center.getXZ();

        for (int x = x1; x != x2; ++x) {
            for (int z = z1; z != z2; ++z) {
                CoordinatesXZ coordinates = new CoordinatesXZ(x, z);
                int dist2d = Geometry.distanceSquared2D(coordinates, centerXZ);
                // A cell is kept when its squared horizontal distance is at most radius². For
                // radius 1 the corners have distance² 2 and are skipped, which leaves 5 cells: the
                // centre and its four side neighbours.
                if (dist2d <= radius2) {
                    this.blockData.put(coordinates.withY(center.getY()), blockData);
                }
            }
        }
        return this;
    }

    /**
     * Unlike fillCircle, radius 0 is accepted and places just the centre block. Each cell gets its
     * own new SchemaBlockData.
     */
    public SchemaCreator fillSphere(Material material, Coordinates3D center, int radius) {
        if (radius < 0) {
            throw new InvalidParameterException("radius (" + radius + ") must > 0");
        }

        int radius2 = radius * radius;
        int x1 = center.getX() - radius;
        int x2 = center.getX() + radius + 1;
        int y1 = center.getY() - radius;
        int y2 = center.getY() + radius + 1;
        int z1 = center.getZ() - radius;
        int z2 = center.getZ() + radius + 1;

        for (int x = x1; x != x2; ++x) {
            for (int y = y1; y != y2; ++y) {
                for (int z = z1; z != z2; ++z) {
                    Coordinates3D coordinates = new Coordinates3D(x, y, z);
                    int dist3d = Geometry.distanceSquared3D(coordinates, center);
                    // The test uses squared distance to avoid square roots. For radius 1 only the
                    // centre and its six face neighbours pass, which gives 7 blocks.
                    if (dist3d <= radius2) {
                        this.blockData.put(coordinates, new SchemaBlockData(material));
                    }
                }
            }
        }
        return this;
    }

    public SchemaCreator fillBox(Material material, Box box) {
        // Passes the box's exclusive maximum as the second corner, so the box is filled exactly.
        return fillBox(material, box.getMin(), box.getMaxExclusive());
    }

    /**
     * The second corner is treated as exclusive, the same as in the integer overload.
     */
    public SchemaCreator fillBox(Material material, Coordinates3D from, Coordinates3D to) {
        return this.fillBox(material, from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
    }

    /**
     * Corners are sorted per axis first, so their order does not matter. The larger value on each
     * axis is exclusive. From (0,0,0) to (2,1,3) this fills 2×1×3 = 6 blocks, and any axis with
     * equal values fills nothing.
     */
    public SchemaCreator fillBox(Material material, int x1, int y1, int z1, int x2, int y2, int z2) {
        int xMin = Math.min(x1, x2);
        int xMax = Math.max(x1, x2);
        int yMin = Math.min(y1, y2);
        int yMax = Math.max(y1, y2);
        int zMin = Math.min(z1, z2);
        int zMax = Math.max(z1, z2);

        for (int x = xMin; x != xMax; ++x) {
            for (int y = yMin; y != yMax; ++y) {
                for (int z = zMin; z != zMax; ++z) {
                    Coordinates3D coordinates = new Coordinates3D(x, y, z);
                    blockData.put(coordinates, new SchemaBlockData(material));
                }
            }
        }
        return this;
    }

    /**
     * Fills a hollow cylinder around the segment from point1 to point2. A cell is kept when its
     * distance to the line lies between innerRadius and outerRadius, both inclusive. innerRadius 0
     * gives a solid rod, and innerRadius not below outerRadius throws.
     */
    public SchemaCreator fillTube(Material material, int innerRadius, int outerRadius, Coordinates3D point1,
                                  Coordinates3D point2) {
        if (innerRadius >= outerRadius) {
            throw new MinecraftPluginRuntimeException("fillTube : innerRadius >= outerRadius : %d >= %d", innerRadius,
                    outerRadius);
        }

        double tubeLengthSquared = Geometry.distanceSquared3D(point1, point2);
        // The candidate region is the bounding box of both endpoints, padded by outerRadius on
        // every side, so it covers every cell that could lie within outerRadius of the segment.
        Box box = new Box(Math.min(point1.getX(), point2.getX()) - outerRadius,
                Math.min(point1.getY(), point2.getY()) - outerRadius,
                Math.min(point1.getZ(), point2.getZ()) - outerRadius,
                Math.max(point1.getX(), point2.getX()) + outerRadius,
                Math.max(point1.getY(), point2.getY()) + outerRadius,
                Math.max(point1.getZ(), point2.getZ()) + outerRadius);

        box.forEach(coordinates -> {
            Geometry.Point3DInt projectedPoint = Geometry.projectPointOnLine3D(coordinates, point1, point2);

            // A projection that lies within the segment length of both endpoints must lie between
            // them. This cuts the infinite line down to the segment, so the tube has flat ends
            // instead of extending past point1 or point2.
            if ((Geometry.distanceSquared3D(projectedPoint, point1) <= tubeLengthSquared) &&
                    (Geometry.distanceSquared3D(projectedPoint, point2) <= tubeLengthSquared)) {

                double distance = Geometry.distanceFromPointToLine3D(coordinates, point1, point2);

                if ((distance >= innerRadius) && (distance <= outerRadius)) {
                    this.blockData.put(coordinates, new SchemaBlockData(material));
                }
            }
        });

        return this;
    }

    /**
     * All put overloads replace whatever is already stored at the coordinates.
     */
    public SchemaCreator put(Material material, int x, int y, int z) {
        return put(new SchemaBlockData(material), new Coordinates3D(x, y, z));
    }

    public SchemaCreator put(Material material, Coordinates3D coordinates) {
        return put(new SchemaBlockData(material), coordinates);
    }

    public SchemaCreator put(BlockData blockData, Coordinates3D coordinates) {
        return put(new SchemaBlockData(blockData), coordinates);
    }

    public SchemaCreator put(SchemaBlockData blockData, Coordinates3D coordinates) {
        this.blockData.put(coordinates, blockData);
        return this;
    }

    /**
     * The putIfAbsent overloads leave any existing block untouched, so they only fill empty
     * positions.
     */
    public SchemaCreator putIfAbsent(Material material, int x, int y, int z) {
        return putIfAbsent(material, new Coordinates3D(x, y, z));
    }

    public SchemaCreator putIfAbsent(Material material, Coordinates3D coordinates) {
        return putIfAbsent(new SchemaBlockData(material), coordinates);
    }

    public SchemaCreator putIfAbsent(SchemaBlockData blockData, Coordinates3D coordinates) {
        this.blockData.putIfAbsent(coordinates, blockData);
        return this;
    }

    /**
     * Returns null for a position that holds no block.
     */
    public SchemaBlockData get(Coordinates3D coordinates) {
        return blockData.get(coordinates);
    }

    /**
     * Imports with no materials ignored.
     */
    public SchemaCreator importBox(Location from, Location to) {
        return importBox(from, to, new HashSet<>());
    }

    /**
     * Copies a world region with both corners inclusive, hence the +1 on the upper bounds. Blocks
     * are read from the world of from. Positions are stored relative to the region's minimum
     * corner, so the schema starts at (0,0,0). For example, from (10,64,5) to (12,64,5) stores 3
     * blocks at x 0 through 2.
     */
    public SchemaCreator importBox(Location from, Location to, Set<Material> ignored) {
        World world = from.getWorld();
        int x1 = Math.min(from.getBlockX(), to.getBlockX());
        int x2 = 1 + Math.max(from.getBlockX(), to.getBlockX());
        int y1 = Math.min(from.getBlockY(), to.getBlockY());
        int y2 = 1 + Math.max(from.getBlockY(), to.getBlockY());
        int z1 = Math.min(from.getBlockZ(), to.getBlockZ());
        int z2 = 1 + Math.max(from.getBlockZ(), to.getBlockZ());

        for (int x = x1; x != x2; ++x) {
            for (int y = y1; y != y2; ++y) {
                for (int z = z1; z != z2; ++z) {
                    BlockData blockData = world.getBlockAt(x, y, z).getBlockData();
                    // An ignored material creates no entry, and any block already stored at that
                    // relative position is kept.
                    if (ignored.contains(blockData.getMaterial())) {
                        continue;
                    }

                    Coordinates3D coordinates = new Coordinates3D(x - x1, y - y1, z - z1);
                    this.blockData.put(coordinates, new SchemaBlockData(blockData));
                }
            }
        }
        return this;
    }

    public SchemaCreator importSchema(Schema schema) {
        // Hands the schema a SchemaSupport adapter so that its placements land in this builder's
        // map instead of a world. Positions are taken exactly as the schema reports them, and
        // existing entries are overwritten.
        schema.apply(new SchemaSupport() {
            @Override
            public void setBlockAt(int x, int y, int z, BlockData blockData) {
                SchemaCreator.this.blockData.put(new Coordinates3D(x, y, z), new SchemaBlockData(blockData));
            }
        });
        return this;
    }

    /**
     * Shifts all blocks so that the middle of their bounding range lands on 0 along each selected
     * axis; unselected axes keep an offset of 0. On an empty map there are no keys to move, so the
     * computed offsets are never used.
     */
    public SchemaCreator center(boolean centerOnX, boolean centerOnY, boolean centerOnZ) {
        int xMin = Integer.MAX_VALUE, xMax = Integer.MIN_VALUE, yMin = Integer.MAX_VALUE, yMax = Integer.MIN_VALUE, zMin = Integer.MAX_VALUE, zMax = Integer.MIN_VALUE;
        for (Coordinates3D coordinates : blockData.keySet()) {
            xMin = Math.min(xMin, coordinates.getX());
            yMin = Math.min(yMin, coordinates.getY());
            zMin = Math.min(zMin, coordinates.getZ());

            xMax = Math.max(xMax, coordinates.getX());
            yMax = Math.max(yMax, coordinates.getY());
            zMax = Math.max(zMax, coordinates.getZ());
        }

        // The offset moves the minimum to 0 and then back by half the extent, rounding down. For x
        // from 3 to 8, the offset is -3 - 5/2 = -5, so x ends up spanning -2 to 3.
        int xOffset = !centerOnX ? 0 : -xMin - (xMax - xMin) / 2;
        int yOffset = !centerOnY ? 0 : -yMin - (yMax - yMin) / 2;
        int zOffset = !centerOnZ ? 0 : -zMin - (zMax - zMin) / 2;

        // Keys cannot change in place, so a shifted copy is built and then swapped in. Shifting
        // every key by the same offset cannot make two keys equal, so toMap never sees duplicates.
        Map<Coordinates3D, SchemaBlockData> newBlockData = blockData.entrySet().stream().collect(Collectors.toMap(entry -> {
            Coordinates3D coordinates = entry.getKey();
            return new Coordinates3D(xOffset + coordinates.getX(), yOffset + coordinates.getY(), zOffset + coordinates.getZ());
        }, Map.Entry::getValue));

        blockData.clear();
        blockData.putAll(newBlockData);
        return this;
    }

    public SchemaCreator replace(Material material, Material replacement) {
        blockData.replaceAll((key, value) -> {
            if (value.getMaterial() == material) {
                // Keeps the block's data from getData and swaps only the material.
                return new SchemaBlockData(replacement, value.getData());
            }
            return value;
        });
        return this;
    }

    /**
     * Drops every block whose material is not in retained; an empty set clears the builder.
     */
    public SchemaCreator retainAll(Set<Material> retained) {
        Iterator<Map.Entry<Coordinates3D, SchemaBlockData>> iterator = blockData.entrySet().iterator();
        while (iterator.hasNext()) {
            if (! retained.contains(iterator.next().getValue().getMaterial())) {
                iterator.remove();
            }
        }
        return this;
    }

    /**
     * For each x,y column running along z, removes the leading and trailing runs of positions up
     * to the first block from each end whose material is not in trimmedMaterials. Blocks between
     * those two ends are never touched, even if they use a trimmed material. A column that holds
     * only trimmed materials or gaps is removed entirely. Other axes are not trimmed.
     */
    public SchemaCreator trim(Set<Material> trimmedMaterials) {
        if (trimmedMaterials.isEmpty()) {
            return this;
        }

        Box bounds = MapSchema.computeBounds(blockData);
        int xMin = bounds.getMin().getX();
        int xMax = bounds.getMaxExclusive().getX();
        int yMin = bounds.getMin().getY();
        int yMax = bounds.getMaxExclusive().getY();
        int zMin = bounds.getMin().getZ();
        int zMax = bounds.getMaxExclusive().getZ();

        for (int x = xMin; x != xMax; ++x) {
            for (int y = yMin; y != yMax; ++y) {
                int north = zMax;
                for (int z = zMin; z != zMax; ++z) {
                    SchemaBlockData data = blockData.get(new Coordinates3D(x, y, z));
                    if (data != null && !trimmedMaterials.contains(data.getMaterial())) {
                        north = z;
                        break;
                    }
                }

                // If the forward scan found nothing, north is still zMax, this loop checks only
                // zMax, and south stays at zMin, so the next loop clears the whole column.
                int south = zMin;
                // Stops at north, because positions before it are removed anyway.
                for (int z = zMax; z >= north; --z) {
                    SchemaBlockData data = blockData.get(new Coordinates3D(x, y, z));
                    if (data != null && !trimmedMaterials.contains(data.getMaterial())) {
                        south = z;
                        break;
                    }
                }

                for (int z = zMin; z < north; ++z) {
                    blockData.remove(new Coordinates3D(x, y, z));
                }

                for (int z = zMax; z > south; --z) {
                    blockData.remove(new Coordinates3D(x, y, z));
                }
            }
        }
        return this;
    }

    /**
     * Removes every block for which box.contains is false, using Box's own boundary rule.
     */
    public SchemaCreator restrainTo(Box box) {
        Iterator<Coordinates3D> iterator = blockData.keySet().iterator();
        while (iterator.hasNext()) {
            if (! box.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return this;
    }

    /**
     * Finds the highest occupied y in each x,z column, even when that column is lower than its
     * neighbours. With replace true, the material overwrites that top block; with false, it goes
     * one block above. A column with blocks at y 2 and 5 gets the new block at 5 or 6
     * respectively.
     */
    public SchemaCreator cover(Material material, boolean replace) {
        Map<CoordinatesXZ, Integer> maxY = new HashMap<>();
        for (Coordinates3D coordinates : blockData.keySet()) {
            int y = coordinates.getY();
            CoordinatesXZ coordinatesXZ = new CoordinatesXZ(coordinates.getX(), coordinates.getZ());
            // Integer.MIN_VALUE as the default makes the first block seen in a column always count
            // as its highest.
            Integer currentMaxY = maxY.getOrDefault(coordinatesXZ, Integer.MIN_VALUE);

            if (y > currentMaxY) {
                maxY.put(coordinatesXZ, y);
            }
        }

        for (Map.Entry<CoordinatesXZ, Integer> entry : maxY.entrySet()) {
            CoordinatesXZ coordinates2D = entry.getKey();
            int y = entry.getValue();

            if (! replace) {
                ++y;
            }

            blockData.put(coordinates2D.withY(y), new SchemaBlockData(material));
        }
        return this;
    }

    /**
     * Chooses what to do with leaves that end up with no distance from any support block.
     */
    public enum LeavesFixBehaviour { THROW_ERROR, IGNORE, SET_PERSISTENT }

    public SchemaCreator fixLeavesData() {
        // Defaults to throwing when unreachable leaves remain.
        return fixLeavesData(LeavesFixBehaviour.THROW_ERROR);
    }

    /**
     * Gives each leaves block a distance equal to the fewest face-to-face steps to a support
     * block. The path may run through any stored block, of any material. Leaves that were reached
     * are removed from leavesBlocks, and whatever remains is handled according to fixBehaviour.
     */
    public SchemaCreator fixLeavesData(LeavesFixBehaviour fixBehaviour) {
        Set<Coordinates3D> leavesBlocks = blockData.entrySet().stream()
                .filter(entry -> entry.getValue().toBlockData() instanceof Leaves)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());

        if (leavesBlocks.isEmpty()) {
            return this;
        }

        // Support blocks are the positions whose material NativeWoodType.isLeavesSupport maps to a
        // non-null value.
        Set<Coordinates3D> supportBlocks = blockData.entrySet().stream()
                .filter(entry -> null != NativeWoodType.isLeavesSupport(entry.getValue().getMaterial()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());

        // With no support blocks, no distances are computed and every leaves block falls through
        // to fixBehaviour.
        if (! supportBlocks.isEmpty()) {
            Box bounds = MapSchema.computeBounds(blockData);
            Map<Coordinates3D, Integer> distanceByCoordinates = new HashMap<>();
            for (Coordinates3D supportCoordinates : supportBlocks) {
                distanceByCoordinates.put(supportCoordinates, 0);
            }

            // Perform a breadth-first search to compute the distance from the original support blocks
            Queue<Coordinates3D> queue = new LinkedList<>(supportBlocks);
            while (! queue.isEmpty()) {
                Coordinates3D current = queue.poll();
                int currentValue = distanceByCoordinates.get(current);

                // A cell whose distance already exceeds MAX_LEAVES_DISTANCE is not expanded
                // further. Cells at exactly MAX_LEAVES_DISTANCE still are, so stored distances
                // reach at most MAX_LEAVES_DISTANCE + 1.
                if (currentValue > NativeWoodType.MAX_LEAVES_DISTANCE) {
                    continue;
                }

                for (BlockFace direction : Arrays.asList(BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.UP, BlockFace.DOWN)) {
                    Coordinates3D newCoordinates = current.add(direction);

                    if (bounds.contains(newCoordinates) && blockData.containsKey(newCoordinates)) {
                        Integer currentDistance = distanceByCoordinates.get(newCoordinates);
                        // All supports start in the queue at distance 0, so the first distance
                        // recorded for a cell is the smallest one. This check also keeps supports
                        // from being overwritten and stops cells from being enqueued twice.
                        if ((currentDistance != null) && (currentDistance <= currentValue + 1)) {
                            continue;
                        }

                        distanceByCoordinates.put(newCoordinates, currentValue + 1);
                        queue.add(newCoordinates);
                    }
                }
            }

            Iterator<Coordinates3D> leavesIterator = leavesBlocks.iterator();
            while (leavesIterator.hasNext()) {
                Coordinates3D leavesCoordinates = leavesIterator.next();
                Integer distance = distanceByCoordinates.get(leavesCoordinates);

                if (distance != null) {
                    Material material = blockData.get(leavesCoordinates).getMaterial();
                    // Builds fresh leaves data from the material, so apart from the distance every
                    // property takes its createBlockData default.
                    Leaves leaves = (Leaves) material.createBlockData();

                    leaves.setDistance(distance);
                    blockData.put(leavesCoordinates, new SchemaBlockData(leaves));
                    leavesIterator.remove();
                }
            }
        }

        if (leavesBlocks.isEmpty()) {
            return this;
        }

        switch (fixBehaviour) {
            case THROW_ERROR ->
                throw new MinecraftPluginRuntimeException("Schema %s, %d blocks of leaves cannot be associated to near log/wood.",
                        toString(), leavesBlocks.size());
            // IGNORE leaves unreachable leaves exactly as they were.
            case IGNORE -> {}
            case SET_PERSISTENT -> {
                for (Coordinates3D leavesCoordinates : leavesBlocks) {
                    SchemaBlockData schemaBlockData = blockData.get(leavesCoordinates);
                    // Unlike the reachable case, this starts from the stored data, so existing
                    // properties are kept and only persistent is set.
                    Leaves leaves = (Leaves) schemaBlockData.toBlockData();
                    leaves.setPersistent(true);
                    blockData.put(leavesCoordinates, new SchemaBlockData(leaves));
                }
            }
            default -> throw new IllegalArgumentException("Unexpected value: " + fixBehaviour);
        }
        return this;
    }

    /**
     * For each block whose data is Orientable, chooses an axis from how many same-material
     * neighbours it has along each axis. Both neighbours matching on one axis wins, checked in the
     * order Y, X, Z. Otherwise the axis with the most matches wins, with ties going to Y, then X,
     * then Z; a block with no matching neighbours gets Y. For example, a single match to the east
     * gives y=0, x=1, z=0, which selects X.
     */
    public SchemaCreator fixOrientableBlocks() {

        // Axes are collected first and written after the scan finishes, so the entry set is not
        // modified while it is being iterated.
        Map<Coordinates3D, Axis> changes = new HashMap<>();

        for (Map.Entry<Coordinates3D, SchemaBlockData> entry : blockData.entrySet()) {
            Coordinates3D coordinates = entry.getKey();
            SchemaBlockData schemaBlockData = entry.getValue();

            // This local blockData shadows the field; compare still reads the field's map.
            BlockData blockData = schemaBlockData.toBlockData();

            if (blockData instanceof Orientable) {
                int y = 0;
                if (compare(coordinates, BlockFace.UP)) {
                    ++y;
                }
                if (compare(coordinates, BlockFace.DOWN)) {
                    ++y;
                }
                if (y == 2) {
                    changes.put(coordinates, Axis.Y);
                    continue;
                }

                int x = 0;
                if (compare(coordinates, BlockFace.EAST)) {
                    ++x;
                }
                if (compare(coordinates, BlockFace.WEST)) {
                    ++x;
                }
                if (x == 2) {
                    changes.put(coordinates, Axis.X);
                    continue;
                }

                int z = 0;
                if (compare(coordinates, BlockFace.NORTH)) {
                    ++z;
                }
                if (compare(coordinates, BlockFace.SOUTH)) {
                    ++z;
                }
                if (z == 2) {
                    changes.put(coordinates, Axis.Z);
                    continue;
                }

                if ((y >= x) && (y >= z)) {
                    changes.put(coordinates, Axis.Y);
                } else if (x >= z) {
                    changes.put(coordinates, Axis.X);
                } else {
                    changes.put(coordinates, Axis.Z);
                }
            }
        }

        for (Map.Entry<Coordinates3D, Axis> change : changes.entrySet()) {
            Coordinates3D coordinates = change.getKey();
            SchemaBlockData previousData = blockData.get(coordinates);
            // Builds fresh data from the material, so only the axis is carried over and any other
            // properties are reset to their defaults.
            BlockData newBlockData = previousData.getMaterial().createBlockData();
            ((Orientable) newBlockData).setAxis(change.getValue());
            SchemaBlockData newData = new SchemaBlockData(newBlockData);
            blockData.put(coordinates, newData);
        }

        return this;
    }

    /**
     * Returns true only when the neighbouring position in that direction holds a block of the same
     * material as the block at coordinates.
     */
    private boolean compare(Coordinates3D coordinates, BlockFace orientation) {
        Coordinates3D other = coordinates.add(orientation);
        SchemaBlockData otherBlockData = blockData.get(other);

        if (otherBlockData != null) {
            Material material = blockData.get(coordinates).getMaterial();
            if (material == otherBlockData.getMaterial()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new map with every block of the material; its values are the same instances stored
     * in the builder.
     */
    public Map<Coordinates3D, SchemaBlockData> find(Material material) {
        Map<Coordinates3D, SchemaBlockData> found = new HashMap<>();
        for (Map.Entry<Coordinates3D, SchemaBlockData> entry : blockData.entrySet()) {
            if (entry.getValue().getMaterial() == material) {
                found.put(entry.getKey(), entry.getValue());
            }
        }
        return found;
    }

    /**
     * Builds a MapSchema from the current metadata and block map.
     */
    public Schema create() {
        return new MapSchema(author, source, date, minecraftVersion, blockData);
    }
}
