package com.dalrono.launcher.matchers;

/**
 * The element, parameter and unit that a matcher reads from a vector name; all null when it does not match.
 */
public class VectorMatchResult {
	private String elementName;
	private String parameterName;
	private String parameterUnit;

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterUnit() {
		return parameterUnit;
	}

	public void setParameterUnit(String parameterUnit) {
		this.parameterUnit = parameterUnit;
	}
}
