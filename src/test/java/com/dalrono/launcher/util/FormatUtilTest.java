/*
 * Pins FormatUtil's output: plain numbers inside a band, metric prefixes outside it, exponent form
 * past the prefix table, strings with grouping commas parsed as numbers and other strings returned
 * unchanged, and slugify.
 */
package com.dalrono.launcher.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatUtilTest {

	@Test
	void formatKeepsTheBandAndPrefixesTheRest() {
		assertEquals("6.666667", FormatUtil.format(6.666667));
		assertEquals("0.0", FormatUtil.format(0.0));
		assertEquals("2k", FormatUtil.format(2000.0));
		assertEquals("-3.333m", FormatUtil.format(-3.33333e-3));
		assertEquals("4.700\u00B5", FormatUtil.format(4.7e-6));
		assertEquals("1", FormatUtil.format(1.0));
	}

	@Test
	void exponentPastThePrefixTable() {
		assertEquals("1e15", FormatUtil.format(1e15));
		assertEquals("2.500e-18", FormatUtil.format(2.5e-18));
	}

	@Test
	void formatOfAString() {
		assertEquals("1.500k", FormatUtil.format("1,500"));
		assertEquals("R1", FormatUtil.format("R1"));
	}

	@Test
	void slugify() {
		// Accents are dropped, runs of spaces and parentheses become single hyphens, and the
		// result is lower case.
		assertEquals("resistor-divider-etude", FormatUtil.slugify("Résistor  divider (étude)"));
	}
}
