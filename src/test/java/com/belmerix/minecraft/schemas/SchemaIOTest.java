/*
 * Runs schemas through SchemaCreator, SchemaIO, SchemaRotation and the leaf fixer, then looks up
 * the placed blocks by coordinate in the data map, so a change in how coordinates are stored,
 * turned or offset shows up as a missing key. Results are cast to MapSchema, which these tests
 * expect create, rotated and load to return.
 */
package com.belmerix.minecraft.schemas;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.SchemaRotation;
import com.belmerix.minecraft.shape.Box;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.MultipleFacing;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.standin.FlatChunkGenerator;
import org.bukkit.standin.StandInWorld;
import org.junit.jupiter.api.Test;

public class SchemaIOTest {

	@Test
	public void saveAndLoadKeepBlocksAndStates() throws Exception {
		final Stairs stairs = (Stairs) Material.RED_NETHER_BRICK_STAIRS.createBlockData();
		stairs.setFacing(BlockFace.EAST);
		final Schema schema = new SchemaCreator().setAuthor("me").setDate(LocalDate.of(2024, 5, 1))
				.fillBox(Material.STONE, 0, 0, 0, 3, 1, 2)
				.put(stairs, new Coordinates3D(1, 1, 1))
				.put(Material.OAK_LOG, -2, 4, 0)
				.create();

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		SchemaIO.save(out, schema);
		final MapSchema loaded = (MapSchema) SchemaIO.load(new ByteArrayInputStream(out.toByteArray()));

		assertEquals("me", loaded.getAuthor());
		assertEquals(LocalDate.of(2024, 5, 1), loaded.getDate());
		// The expected 8 counts the fill with its upper corner exclusive: x 0..2, y 0, z 0..1
		// gives 6 stone. The stairs at y 1 lie outside the fill, and the log adds one more.
		assertEquals(8, loaded.getSize());
		// Bounds are compared with the saved schema's, so loading must keep the original
		// coordinates, the log's negative x included, rather than move them.
		assertEquals(schema.getBounds(), loaded.getBounds());
		final Map<Coordinates3D, SchemaBlockData> data = loaded.getData();
		assertEquals(Material.STONE, data.get(new Coordinates3D(2, 0, 1)).getMaterial());
		assertEquals(stairs.getAsString(), data.get(new Coordinates3D(1, 1, 1)).toBlockData().getAsString());
		// The log was put as a bare material, yet its loaded state carries axis=y, the default of
		// its block data.
		assertEquals("minecraft:oak_log[axis=y]", data.get(new Coordinates3D(-2, 4, 0)).toBlockData().getAsString());
	}

	@Test
	public void rotationTurnsCoordinatesAndBlockStates() {
		final Stairs stairs = (Stairs) Material.RED_NETHER_BRICK_STAIRS.createBlockData();
		stairs.setFacing(BlockFace.NORTH);
		// All three turns start from the same north-facing stairs, so they show single turns of a
		// quarter, a half and three quarters.
		assertTrue(SchemaRotation.CLOCKWISE.apply(stairs).getAsString().contains("facing=east"));
		assertTrue(SchemaRotation.OPPOSITE.apply(stairs).getAsString().contains("facing=south"));
		assertTrue(SchemaRotation.COUNTER_CLOCKWISE.apply(stairs).getAsString().contains("facing=west"));
		assertTrue(stairs.getAsString().contains("facing=north"), "the rotated block is a copy");

		final MultipleFacing vine = (MultipleFacing) Material.VINE.createBlockData();
		vine.setFace(BlockFace.NORTH, true);
		assertTrue(SchemaRotation.CLOCKWISE.apply(vine).getAsString().contains("east=true,north=false"));

		final SchemaBlockData log = new SchemaBlockData(Bukkit.createBlockData(Material.OAK_LOG, "[axis=x]"));
		// A quarter turn swaps the x and z axes, and a half turn leaves the axis as it was;
		// getData gives the state text without brackets.
		assertEquals("axis=z", SchemaRotation.CLOCKWISE.apply(log).getData());
		assertEquals("axis=x", SchemaRotation.OPPOSITE.apply(log).getData());

		// Clockwise maps (x, y, z) to (-z, y, x): z 3 gives x -3, x 1 gives z 1, and y stays 2.
		assertEquals(new Coordinates3D(-3, 2, 1), SchemaRotation.CLOCKWISE.apply(new Coordinates3D(1, 2, 3)));
		final MapSchema rotated = (MapSchema) new SchemaCreator().put(stairs, new Coordinates3D(1, 0, 0)).create().rotated(SchemaRotation.CLOCKWISE);
		assertTrue(rotated.getData().get(new Coordinates3D(0, 0, 1)).getData().contains("facing=east"));

		// the opposite turn negates x and z: the bounds follow the blocks
		final Schema box = new SchemaCreator().fillBox(Material.STONE, 1, 0, 1, 4, 2, 3).create();
		// The fill covers x 1..3, y 0..1, z 1..2; turned, it covers x -3..-1 and z -2..-1, and the
		// exclusive upper corner ends the bounds at (0, 2, 0).
		assertEquals(new Box(-3, 0, -2, 0, 2, 0), box.rotated(SchemaRotation.OPPOSITE).getBounds());
		assertEquals(new Box(0, 0, 0, 0, 0, 0), new SchemaCreator().create().getBounds());
	}

	@Test
	public void importBoxTakesTheBlocksOfItsLocationsAndCenterMovesThemAroundTheOrigin() {
		final World world = new StandInWorld("w", new FlatChunkGenerator());
		world.getBlockAt(-1, 0, -1).setType(Material.STONE);
		// blocks -2..-1 on x and z: the stone is at (1, 0, 1) of the schema
		final Schema imported = new SchemaCreator().importBox(new Location(world, -1.5, 0, -1.5), new Location(world, -0.5, 0.5, -0.5), Set.of(Material.AIR)).create();
		// The box spans four cells, but only the stone key is expected; the others are left out
		// through the ignored set holding AIR.
		assertEquals(Set.of(new Coordinates3D(1, 0, 1)), ((MapSchema) imported).getData().keySet());

		// a sphere of radius 2 around (10, 5, -10), centred on x and z only
		final Schema sphere = new SchemaCreator().fillSphere(Material.STONE, new Coordinates3D(10, 5, -10), 2).center(true, false, true).create();
		// Radius 2 spans five cells per axis. Centring puts x and z at -2..2 with upper corner 3,
		// while y keeps 5 - 2 = 3 to 5 + 2 = 7, upper corner 8.
		assertEquals(new Box(-2, 3, -2, 3, 8, 3), sphere.getBounds());
	}

	@Test
	public void leavesFarFromAnyLogBecomePersistent() {
		final SchemaCreator creator = new SchemaCreator()
				.put(Material.OAK_LOG, 0, 0, 0)
				.put(Material.OAK_LEAVES, 0, 1, 0)
				.put(Material.OAK_LEAVES, 2, 0, 0)
				.put(Material.OAK_LEAVES, 12, 0, 0);
		// SET_PERSISTENT is expected to give leaves that a log reaches through other leaves their
		// step count as distance, and to make all other leaves persistent.
		creator.fixLeavesData(SchemaCreator.LeavesFixBehaviour.SET_PERSISTENT);
		final Leaves near = (Leaves) creator.get(new Coordinates3D(0, 1, 0)).toBlockData();
		final Leaves far = (Leaves) creator.get(new Coordinates3D(12, 0, 0)).toBlockData();
		assertEquals(1, near.getDistance());
		assertFalse(near.isPersistent());
		assertTrue(far.isPersistent());
		// air between a log and leaves does not carry the distance
		assertTrue(((Leaves) creator.get(new Coordinates3D(2, 0, 0)).toBlockData()).isPersistent());

		// Without a behaviour argument, leaves that no log reaches make fixLeavesData throw.
		assertThrows(RuntimeException.class, () -> new SchemaCreator().put(Material.OAK_LEAVES, 0, 0, 0).fixLeavesData());
	}
}
