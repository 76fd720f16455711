/*
 * Exercises DynamicAllocator, which builds an instance of a class named by a string and returns it
 * as a given supertype. It finds the constructor from the arguments' runtime classes, or from
 * parameter types passed explicitly. The second test walks the failure cases: no matching
 * constructor, a null argument, a class outside the supertype, a constructor that throws, and an
 * abstract class, checking the exception or its cause for each.
 */
package com.belmerix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class DynamicAllocatorTest {

	@Test
	void allocatesSubclassByName() throws Exception {
		// The constructor is found from String, the runtime class of "abc".
		CharSequence built = DynamicAllocator.allocate(CharSequence.class, "java.lang.StringBuilder", "abc");
		assertInstanceOf(StringBuilder.class, built);
		assertEquals("abc", built.toString());
	}

	@Test
	void explicitTypesAndErrorPaths() throws Exception {
		// Runtime classes of the values do not match the declared constructor: explicit types are needed
		Exception noCtor = assertThrows(Exception.class,
				() -> DynamicAllocator.allocate(Collection.class, "java.util.ArrayList", List.of(1, 2)));
		assertTrue(noCtor.getMessage().contains("public constructor"));
		Collection<?> list = DynamicAllocator.allocate(Collection.class, "java.util.ArrayList",
				new Class<?>[] { Collection.class }, new Object[] { List.of(1, 2) });
		assertEquals(List.of(1, 2), list);

		assertThrows(NullPointerException.class, () -> DynamicAllocator.allocate(Object.class, "java.lang.String", (Object) null));
		assertThrows(ClassCastException.class, () -> DynamicAllocator.allocate(Number.class, "java.lang.String", "x"));
		// The constructor's own exception arrives as the cause of the thrown one.
		Exception failed = assertThrows(Exception.class, () -> DynamicAllocator.allocate(Number.class, "java.math.BigInteger", "x"));
		assertInstanceOf(NumberFormatException.class, failed.getCause());
		Exception abstractClass = assertThrows(Exception.class, () -> DynamicAllocator.allocate(Number.class, "java.lang.Number"));
		assertInstanceOf(InstantiationException.class, abstractClass.getCause());
	}
}
