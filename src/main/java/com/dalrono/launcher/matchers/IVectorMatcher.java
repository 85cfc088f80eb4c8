/*
 * Common contract for classes that read an element name, parameter and unit from a vector name.
 */
package com.dalrono.launcher.matchers;

public interface IVectorMatcher {
	public VectorMatchResult match(String vectorName);
}
