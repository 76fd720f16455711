/*
 * Checks that WeightedItemList picks items in proportion to their frequency, never picks an item
 * of frequency zero, returns null when the total frequency is zero, and rejects negative
 * frequencies.
 */
package com.belmerix.math;

import static org.junit.jupiter.api.Assertions.*;

import java.security.InvalidParameterException;
import java.util.Random;

import org.junit.jupiter.api.Test;

class WeightedItemListTest {

	@Test
	void picksInProportionToFrequency() {
		WeightedItemList<String> list = new WeightedItemList<>();
		list.addChoice("a", 1);
		list.addChoice("never", 0);
		list.addChoice("b", 3);
		Random random = new Random(11);
		int b = 0;
		for (int i = 0; i < 4_000; i++) {
			String choice = list.getRandomChoice(random);
			assertNotEquals("never", choice);
			b += choice.equals("b") ? 1 : 0;
		}
		// b has 3 of the 4 weight units, so about 3000 of the 4000 picks, within 200.
		assertTrue(b > 2_800 && b < 3_200, "b=" + b);
	}

	@Test
	void emptyListsAndNegativeFrequencies() {
		WeightedItemList<String> list = new WeightedItemList<>();
		assertNull(list.getRandomChoice(new Random(1)));
		list.addChoice("zero", 0);
		// An item of frequency 0, alone in the list, still gives null.
		assertNull(list.getRandomChoice(new Random(1)));
		assertThrows(InvalidParameterException.class, () -> list.addChoice("negative", -1));
		list.addChoice("only", 2);
		assertEquals("only", list.getRandomChoice(new Random(1)));
	}
}
