/*
 * Checks the screen Area. Contains uses half-open ranges, so (39, 59) is inside and (40, 20) is
 * not. getCenter is the corner plus half the size, scale multiplies all four fields, and a
 * ScreenLocation is accepted as a Location.
 */
package com.belmerix.screen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AreaTest {

	private static void assertLocation(int x, int y, Location location) {
		assertEquals(x, location.getX());
		assertEquals(y, location.getY());
	}

	@Test
	void areaContainsMovesAndScales() {
		Area area = new Area(10, 20, 30, 40);
		assertTrue(area.contains(new Location(10, 20)));
		assertTrue(area.contains(new Location(39, 59)));
		assertFalse(area.contains(new Location(40, 20)));
		assertFalse(area.contains(new Location(10, 60)));
		assertLocation(25, 40, area.getCenter());
		assertEquals("[x=5,y=10,width=15,height=20]", area.scale(0.5f).toString());
		assertEquals("[x=11,y=19,width=30,height=40]", area.withOffset(new Location(1, -1)).toString());

		Screen screen = new Screen();
		ScreenLocation location = new ScreenLocation(screen, new Location(12, 21));
		assertSame(screen, location.getScreen());
		assertLocation(12, 21, location);
		assertTrue(area.contains(location));
	}

	@Test
	void normalizeFlipsNegativeSizes() {
		// With true, the corner moves by the negative sizes, 10 - 4 = 6 and 20 - 6 = 14, and the
		// sizes turn positive.
		Area flipped = new Area(new Location(10, 20), -4, -6, true);
		assertEquals("[x=6,y=14,width=4,height=6]", flipped.toString());
		assertTrue(flipped.contains(new Location(6, 14)));
		assertFalse(flipped.contains(new Location(10, 20)));
		Area raw = new Area(10, 20, -4, -6);
		assertEquals("[x=10,y=20,width=-4,height=-6]", raw.toString());
		// (8, 18) is inside the flipped area but not inside the raw one, which keeps its negative
		// sizes.
		assertFalse(raw.contains(new Location(8, 18)));
	}
}
