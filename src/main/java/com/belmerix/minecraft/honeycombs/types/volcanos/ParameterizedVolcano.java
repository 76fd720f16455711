/*
 * Builds a volcano cell's whole terrain in the constructor from parameters a subclass supplies:
 * first a platform bottom from the volcano palette, then one volcano landscape. Every random
 * choice comes from a Random seeded with the hash of the hexagon coordinates, so equal hashes give
 * the same height, crater position, radius and lava level. Crater materials vary with noise at
 * scale 8, slope materials at scale 16.
 */
package com.belmerix.minecraft.honeycombs.types.volcanos;

import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.honeycombs.landscape.DefaultPlatformBottom;
import com.belmerix.minecraft.honeycombs.landscape.VolcanoLandscape;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;

public abstract class ParameterizedVolcano extends ParameterizedHoneycomb {

    public ParameterizedVolcano( WorldConfiguration configuration, HexagonCoordinates coordinates, Biome biome, Material borderMaterial, Material lavaType, Material[] craterMaterials, Material[] volcanoMaterials ) {
        super( configuration, coordinates, biome, borderMaterial );

        super.addLandscape( new DefaultPlatformBottom( volcanoMaterials ) );

        // compute landscape for the volcano
        final MaterialNoiseGenerator craterMaterialGenerator = new MaterialNoiseGenerator( getNoiseGenerator(), 8.0, craterMaterials );
        final MaterialNoiseGenerator volcanoMaterialGenerator = new MaterialNoiseGenerator( getNoiseGenerator(), 16.0, volcanoMaterials );

        final int hexagonOuterSize = configuration.getHexagonOuterSize();
        final double hexagonInnerSize = configuration.getHexagonInnerSize();

        // The draws below must keep this order, since moving one changes every later value for the
        // same seed.
        final Random random = new Random( coordinates.hashCode() );

        final int baseHeight = 16;
        // For example, an inner size of 40 gives a height from the range 20 to 28, which puts the
        // peak at 36 to 44 on the fixed base of 16.
        final int volcanoHeight = new Range.RangeInt( ( int )( hexagonInnerSize * 0.5 ), ( int )( hexagonInnerSize * 0.7f ) ).random( random );
        final int maximumAltitude = baseHeight + volcanoHeight;

        final CoordinatesXZ honeycombCenter = getCenter();
        final int maximumCraterCenterOffset = ( int )( hexagonInnerSize / 4 );
        // With an offset of 10 the crater lands in center minus 10 to center plus 9, because the
        // bound of nextInt is exclusive.
        final int craterCenterX = honeycombCenter.getX() - maximumCraterCenterOffset + random.nextInt( 2 * maximumCraterCenterOffset );
        final int craterCenterZ = honeycombCenter.getZ() - maximumCraterCenterOffset + random.nextInt( 2 * maximumCraterCenterOffset );
        // The crater floor sits 40 to 80 percent up the cone, so a height of 25 gives 10 to 20
        // above the base, or Y 26 to 36.
        final int craterCenterY = baseHeight + new Range.RangeInt( Math.round( volcanoHeight * 0.4f ), Math.round( volcanoHeight * 0.8f ) ).random( random );
        final Coordinates3D craterCenter = new Coordinates3D( craterCenterX, craterCenterY, craterCenterZ );

        final double distanceFromCraterToBorder = HexagonGeometry.computeDistanceFromPointToBorder( hexagonOuterSize, coordinates, craterCenter.getXZ() );
        // The radius is a third to a half of the distance from the crater center to the border, so
        // a distance of 30 gives 10 to 15.
        final int craterRadius = new Range.RangeInt( ( int )Math.round( distanceFromCraterToBorder / 3 ), ( int )Math.round( distanceFromCraterToBorder / 2 ) ).random( random );

        // Lava rises at most two thirds of the way from the crater floor to the peak, so a peak of
        // 41 and a floor of 31 give at most 6 after integer division.
        final int maximumLavaLakeHeight = ( maximumAltitude - craterCenterY ) * 2 / 3;
        final int lavaLevel = new Range.RangeInt( craterCenterY, craterCenterY + maximumLavaLakeHeight ).random( random );

        final VolcanoLandscape volcanoLandscape = new VolcanoLandscape( baseHeight, volcanoHeight, craterCenter, craterRadius, lavaLevel, lavaType, craterMaterialGenerator, volcanoMaterialGenerator );
        super.addLandscape( volcanoLandscape );
    }
}
