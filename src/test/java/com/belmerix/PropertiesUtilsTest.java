/*
 * Checks that PropertiesUtils reads int, long and boolean values from a Properties object, and
 * falls back to the caller's default when the Properties is null, the key is absent or the text
 * does not parse.
 */
package com.belmerix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class PropertiesUtilsTest {

	private static Properties props() {
		Properties props = new Properties();
		props.setProperty("int", "42");
		props.setProperty("long", "5000000000");
		// Upper case, to show that the boolean is read regardless of case.
		props.setProperty("bool", "TRUE");
		props.setProperty("bad", "4x2");
		return props;
	}

	@Test
	void readsTypedValues() {
		Properties props = props();
		assertEquals(42, PropertiesUtils.getInt(props, "int", -1));
		assertEquals(5_000_000_000L, PropertiesUtils.getLong(props, "long", -1));
		assertTrue(PropertiesUtils.getBoolean(props, "bool", false));
	}

	@Test
	void missingOrMalformedValuesGiveDefault() {
		Properties props = props();
		assertEquals(7, PropertiesUtils.getInt(props, "missing", 7));
		// 5000000000 is beyond the int range, so getInt gives the default even though getLong
		// reads the same key.
		assertEquals(7, PropertiesUtils.getInt(props, "long", 7));
		assertEquals(7, PropertiesUtils.getInt(null, "int", 7));
		assertEquals(8L, PropertiesUtils.getLong(props, "bad", 8L));
		assertTrue(PropertiesUtils.getBoolean(props, "missing", true));
		assertTrue(PropertiesUtils.getBoolean(null, "bool", true));
		// A present value that is not "true" reads as false, not as the default
		assertFalse(PropertiesUtils.getBoolean(props, "bad", true));
	}
}
