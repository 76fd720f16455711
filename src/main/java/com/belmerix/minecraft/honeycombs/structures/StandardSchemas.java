/*
 * Holds building schemas read from classpath resources when the class is initialised, and builds
 * simple shapes (boxes, ice spikes, rainbow arches) block by block through SchemaCreator. A
 * resource that is missing yields a placeholder schema, while an I/O error stops the server and
 * throws.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.SchemaIO;
import com.belmerix.minecraft.schemas.WorldeditSchemaIO;
import com.belmerix.minecraft.shape.Box;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class StandardSchemas {

    /**
     * Must stay declared before the loaded schemas: static fields initialise in order, and
     * loadSchema returns this field when a resource is missing. Declared later, it would still be
     * null at that point.
     */
    public static final Schema LOADING_FAILURE = new SchemaCreator().fillSphere(Material.TNT, new Coordinates3D(0, 0, 0), 4).create();
    public static final Schema PORTAL = loadSchema("/schemas/buildings/portal.schema");
    public static final Schema SANDMAGGOTLAIR_CHAMBER = loadSchema("/schemas/buildings/maggotlairchamber.schema");
    public static final Schema HOUSE = loadSchema("/schemas/buildings/house.schema");
    public static final Schema HOUSE_OUECKILA = loadSchema("/schemas/buildings/house-sample.schema");
    public static final Schema HOUSE_MODULAR_ENTRANCE = loadSchema("/schemas/buildings/modular_house_entrance.schema");
    public static final Schema PYRAMID_MEDIUM = loadSchema("/schemas/buildings/pyramid_medium.schema");
    public static final Schema WELL = loadSchema("/schemas/buildings/well.schema");

    /**
     * A missing resource only logs and returns the TNT-sphere placeholder, so startup continues.
     * An IOException while reading shuts the server down before rethrowing as a plugin exception.
     */
    public static Schema loadSchema(String resourcePath) {
        try (InputStream resource = StandardSchemas.class.getResourceAsStream(resourcePath)) {
            if (resource == null) {
                Bukkit.getLogger().severe("Invalid resource path : " + resourcePath);
                return LOADING_FAILURE;
            }
            return SchemaIO.load(resource);
        } catch (IOException e) {
            Bukkit.getServer().shutdown();
            throw new MinecraftPluginRuntimeException(e, "Failure loading resource " + resourcePath + " : " + e.getMessage());
        }
    }

    public static Schema loadSchemaClipboard(final String resourcePath, SchemaCreator.LeavesFixBehaviour leavesFixBehaviour) {
        final Supplier<InputStream> supplier = new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                return StandardSchemas.class.getResourceAsStream(resourcePath);
            }
        };
        // This stream is opened only to check that the resource exists and is closed by
        // try-with-resources. The supplier itself is passed to the loader, which can open fresh
        // streams on its own.
        try (InputStream in = supplier.get()) {
            if (in == null) {
                throw new MinecraftPluginRuntimeException("Resource does not exist : " + resourcePath);
            }
            return WorldeditSchemaIO.loadClipboard(supplier, leavesFixBehaviour, null);
        } catch (IOException e) {
            throw new MinecraftPluginRuntimeException(e, "Failure loading resource " + resourcePath + " : " + e.getMessage());
        }
    }

    public static Schema generateCube(Material material, int size) {
        return generateBox(material, size, size, size);
    }

    public static Schema generateBox(Material material, int sizeX, int sizeY, int sizeZ) {
        final SchemaCreator creator = new SchemaCreator();
        // Integer division centres the box on the origin. sizeX 5 gives x1 -2 and x2 3, while
        // sizeX 4 gives -2 and 2.
        final int x1 = -sizeX / 2;
        final int x2 = x1 + sizeX;
        final int y1 = -sizeY / 2;
        final int y2 = y1 + sizeY;
        final int z1 = -sizeZ / 2;
        final int z2 = z1 + sizeZ;
        creator.fillBox(material, x1, y1, z1, x2, y2, z2);
        return creator.create();
    }

    public static Schema generateFrozenPike(int radius, int length) {
        final SchemaCreator creator = new SchemaCreator();
        for (int y = 0; y != length; ++y) {
            // Radius shrinks linearly with height using integer arithmetic. With radius 4 and
            // length 8, layer 0 has radius 4, layer 4 has radius 2 and layer 7 has radius 0, a
            // single block. A length of 0 skips the loop, so no division occurs.
            final int localRadius = radius * (length - y) / length;
            final int localRadius2 = localRadius * localRadius;
            for (int x = -localRadius; x <= localRadius; ++x) {
                for (int z = -localRadius; z <= localRadius; ++z) {
                    if (Geometry.distanceSquared2D(0, 0, x, z) <= localRadius2) {
                        creator.put(Material.ICE, x, y, z);
                    }
                }
            }
        }
        return creator.create();
    }

    public static Schema generateRainbow(Coordinates3D from, Coordinates3D to, int rainbowWidth, final MaterialNoiseGenerator materialNoiseGenerator) {
        final SchemaCreator creator = new SchemaCreator();
        final Coordinates3D finalVector = to.subtract(from);
        // Arch span is the larger horizontal extent between the endpoints, and the arch is a
        // spherical shell centred on their midpoint.
        final int length = org.joml.Math.max(Math.abs(finalVector.getX()), Math.abs(finalVector.getZ()));
        final Coordinates3D sphereCenter = new Coordinates3D((from.getX() + to.getX()) / 2, (from.getY() + to.getY()) / 2, (from.getZ() + to.getZ()) / 2);
        final int rainbowRadius = length / 2;
        final int halfRainbowWidth = rainbowWidth / 2;
        // Shell thickness is rainbowWidth, split around rainbowRadius. For a span of 20 and width
        // 4, the squared distance must lie between 64 and 144.
        final int minRadiusSquared = (rainbowRadius - halfRainbowWidth) * (rainbowRadius - halfRainbowWidth);
        final int maxRadiusSquared = (rainbowRadius + halfRainbowWidth) * (rainbowRadius + halfRainbowWidth);
        // The scan starts at the lower endpoint's Y, so only the shell above it is filled.
        // Horizontally, the box is padded by the radius plus the width.
        final Box box = new Box(
                org.joml.Math.min(from.getX(), to.getX()) - rainbowRadius - rainbowWidth,
                org.joml.Math.min(from.getY(), to.getY()),
                org.joml.Math.min(from.getZ(), to.getZ()) - rainbowRadius - rainbowWidth,
                org.joml.Math.max(from.getX(), to.getX()) + rainbowRadius + rainbowWidth,
                org.joml.Math.max(from.getY(), to.getY()) + rainbowRadius + rainbowWidth,
                org.joml.Math.max(from.getZ(), to.getZ()) + rainbowRadius + rainbowWidth
        );
        box.forEach(coordinates -> {
            final double distanceSquared = Geometry.distanceSquared3D(sphereCenter, coordinates);
            if (distanceSquared >= minRadiusSquared && distanceSquared <= maxRadiusSquared) {
                // Trims the shell to a band within rainbowWidth of the from-to line in XZ. The
                // block material comes from noise at each block's own coordinates.
                final double distanceFromPointToLine2D = Geometry.distanceFromPointToLine2D(coordinates.getXZ(), from.getXZ(), to.getXZ());
                if (distanceFromPointToLine2D <= rainbowWidth) {
                    final Material material = materialNoiseGenerator.noise(coordinates.getX(), coordinates.getY(), coordinates.getZ());
                    creator.put(material, coordinates);
                }
            }
        });
        return creator.create();
    }
}
