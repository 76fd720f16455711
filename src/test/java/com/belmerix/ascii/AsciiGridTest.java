/*
 * Checks how AsciiGrid renders a table under a header row, right-aligning each cell to its
 * column's widest entry, and how it writes rows to a file with the separator after every cell. It
 * also checks the cell rules for line breaks, null headers, skipped rows and column bounds.
 */
package com.belmerix.ascii;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsciiGridTest {

	@Test
	void rendersAndDumpsRows(@TempDir Path dir) throws IOException {
		AsciiGrid grid = new AsciiGrid("A", "Bb");
		grid.set(0, 0, "x");
		grid.set(1, 0, "long cell");
		grid.set(1, 1, "y");
		assertEquals("|A|       Bb|\n|x|long cell|\n| |        y|", grid.render("|"));

		Path file = dir.resolve("grid.csv");
		grid.dumpToFile(file, ";");
		assertEquals(List.of("A;Bb;", "x;long cell;", ";y;"), Files.readAllLines(file));
	}

	@Test
	void cellRulesAndBounds() {
		AsciiGrid grid = new AsciiGrid(null, "B");
		// Each of \r\n, \n and \r becomes one space.
		grid.set(0, 0, "a\r\nb\nc\rd");
		assertEquals("a b c d", grid.get(0, 0));
		// A null header counts as empty, and a column is at least 1 wide
		assertEquals("| |B|", new AsciiGrid(null, "B").render("|"));
		// Skipped rows are created blank
		grid.set(0, 2, "skip");
		assertEquals("", grid.get(1, 1));
		assertThrows(IndexOutOfBoundsException.class, () -> grid.set(2, 0, "no column"));
	}
}
