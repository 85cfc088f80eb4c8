/*
 * Checks each vector-name matcher on one name it should read and one it should refuse. Element,
 * parameter and unit are compared together as a three-item array.
 */
package com.dalrono.launcher.matchers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MatchersTest {

	private static void assertMatch(IVectorMatcher matcher, String vectorName, String... expected) {
		VectorMatchResult result = matcher.match(vectorName);
		// The vector name is the failure message. A refusal is expected as three nulls, not as a
		// null result.
		assertArrayEquals(expected, new String[] { result.getElementName(), result.getParameterName(), result.getParameterUnit() }, vectorName);
	}

	@Test
	void voltage() {
		// The element name is expected in lower case: "V(Out)" gives "out".
		assertMatch(new VoltageMatcher(), "V(Out)", "out", "Voltage", "V");
		assertMatch(new VoltageMatcher(), "i(r1)", null, null, null);
	}

	@Test
	void branchCurrent() {
		assertMatch(new BranchCurrentMatcher(), "v1#branch", "v1", "Current", "A");
		assertMatch(new BranchCurrentMatcher(), "v(out)", null, null, null);
	}

	@Test
	void currentProperty() {
		assertMatch(new CurrentPropertyMatcher(), "i(r1)", "r1", "Current", "A");
		assertMatch(new CurrentPropertyMatcher(), "v1#branch", null, null, null);
	}

	@Test
	void property() {
		assertMatch(new PropertyMatcher(), "@r1[r]", "r1", "Resistance", "\u03A9");
		// An @device[param] name whose parameter the matcher does not map, tc1 here, is expected
		// to give all nulls, like a name of another form.
		assertMatch(new PropertyMatcher(), "@r1[tc1]", null, null, null);
		assertMatch(new PropertyMatcher(), "v(out)", null, null, null);
	}
}
