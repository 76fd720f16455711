/*
 * Generates a "hat" tree: a bent trunk drawn as tapering spheres along a quadratic Bezier curve,
 * topped by a dome-shaped shell whose lower rim is made uneven by Perlin noise. generate draws the
 * trunk height and random curve points, passes them to createBranch, chooses the leaf material,
 * and passes the trunk top to generateLeaves. The finished schema has orientable blocks and leaf
 * data fixed, and is centred on X and Z but not on Y.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Colour;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.shape.Box;

import java.util.Optional;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.util.noise.PerlinNoiseGenerator;

public class BezierHatTreeGenerator implements TreeGenerator {

    public final static Material[] COLORED_MATERIALS = Colour.getMaterialsTerracota();
    private final ProceduralTreeType treeType;

    public BezierHatTreeGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;
    }

    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        Material logMaterial = treeType.getLogMaterial();

        // trunk
        int trunkHeight = treeType.getHeight().random(random);
        int trunkWidth = treeType.getTrunkWidth();

        // The trunk top leans a third of the height away from the vertical axis in a random
        // direction. The middle control point leans the same distance in an independent direction
        // at half height, which is what bends the curve.
        Geometry.Point2DDouble trunkTop2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 3);
        Coordinates3D trunkTop = new CoordinatesXZ(trunkTop2D).withY(trunkHeight);

        Geometry.Point2DDouble trunkMiddle2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 3);
        Coordinates3D trunkMiddle = new CoordinatesXZ(trunkMiddle2D).withY(trunkHeight / 2);
        createBranch(schemaCreator, random, logMaterial, origin, trunkMiddle, trunkTop, trunkWidth);

        Material leafMaterial = treeType.getLeafMaterial();

        // leaves
        if (treeType.getLeafMaterial() == null) {
            int randomIndex = random.nextInt(COLORED_MATERIALS.length);
            leafMaterial = COLORED_MATERIALS[randomIndex];
        } else {
            leafMaterial = treeType.getLeafMaterial();
        }

        // The shell's centre sits hatInnerRadius below the trunk top and the shell is one block
        // thick. For a trunk height of 12, the centre is 6 below the top; squared distances under
        // 36 get logs and 36 to 49 get leaves.
        int hatInnerRadius = trunkHeight / 2;
        generateLeaves(schemaCreator, random, leafMaterial, trunkTop.add(0, -hatInnerRadius, 0), hatInnerRadius, hatInnerRadius + 1);

        return schemaCreator
                .fixOrientableBlocks()
                .fixLeavesData()
                .center(true, false, true)
                .create();
    }

    private static Angle randomAngle(Random random) {
        return new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
    }

    private static void createBranch(SchemaCreator schemaCreator, Random random, Material material, Coordinates3D from, Coordinates3D middle, Coordinates3D to, int maxRadius) {
        // A negative radius draws nothing, while zero still walks the whole curve.
        if (maxRadius < 0) {
            return;
        }

        BezierCurve3D bezierCurve = new BezierCurve3D(from, middle, to);

        int maxIndex = bezierCurve.size();
        int index = 0;

        for (Coordinates3D coordinates : bezierCurve) {
            // Integer division tapers the radius from maxRadius toward zero. With maxRadius 2 and
            // 10 curve points, it is 2 at the first point, 1 for the next five and 0 for the last
            // four. An empty curve never enters the loop, so no division by zero happens.
            int radius = maxRadius * (maxIndex - index) / maxIndex;
            schemaCreator.fillSphere(material, coordinates, radius);
            index++;
        }
    }

    @SuppressWarnings("unused")
    private void generateLeaves(SchemaCreator schemaCreator, Random random, Material leaves, Coordinates3D center, int innerRadius, int outerRadius) {
        // Equal radii are allowed; an inner radius larger than the outer one throws.
        if (innerRadius > outerRadius) {
            throw new MinecraftPluginRuntimeException("innerRadius > outerRadius : %d > %d", innerRadius, outerRadius);
        }

        PerlinNoiseGenerator perlinNoiseGenerator = new PerlinNoiseGenerator(random);

        int modulo = 20;

        Optional<Colour> optionalDotsColour = Colour.getOptional(leaves);
        Colour dotsColour = optionalDotsColour.orElse(Colour.WHITE).getInverse();
        Material dotsMaterial = dotsColour.getGenericMaterial(Material.BLACK_TERRACOTTA);

        int innerRadiusSq = innerRadius * innerRadius;
        int outerRadiusSq = outerRadius * outerRadius;

        Box box = new Box(
                center.getX() - outerRadius, center.getY() - outerRadius / 2, center.getZ() - outerRadius,
                center.getX() + outerRadius + 1, center.getY() + outerRadius + 1, center.getZ() + outerRadius + 1
        );

        box.forEach(coordinates -> {
            // Noise depends only on X and Z, scaled by 0.1 so neighbouring columns differ little.
            // Each column's cut-off is the centre height plus twice the noise, rounded, which
            // gives the hat its uneven lower edge.
            double noise = perlinNoiseGenerator.noise(coordinates.getX() * 0.1, coordinates.getZ() * 0.1);
            int dy = (int) Math.round(noise * 2);

            if (coordinates.getY() >= center.getY() + dy) {
                int distanceSq = Geometry.distanceSquared3D(center, coordinates);

                if (distanceSq <= outerRadiusSq) {
                    if (distanceSq >= innerRadiusSq) {
                        schemaCreator.put(leaves, coordinates);
                    } else {
                        // Positions inside the inner radius take the type's log material, so the
                        // hat's interior is solid rather than hollow.
                        schemaCreator.put(treeType.getLogMaterial(), coordinates);
                    }
                }
            }
        });
    }
}
