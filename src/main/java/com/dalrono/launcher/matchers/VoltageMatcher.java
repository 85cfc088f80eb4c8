/*
 * Recognises vector names of the form v(node), ignoring case, and reports them as a voltage in
 * volts.
 */
package com.dalrono.launcher.matchers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoltageMatcher implements IVectorMatcher {

	@Override
	public VectorMatchResult match(String vectorName) {
		VectorMatchResult result = new VectorMatchResult();
		Pattern pattern = Pattern.compile("v\\((.*)\\)");
		// The name is lowercased before matching, so "V(Out)" gives element "out", not the
		// original case.
		Matcher matcher = pattern.matcher(vectorName.toLowerCase());
		if(matcher.matches()) {
			String elementName = matcher.group(1);
			result.setElementName(elementName);
			result.setParameterUnit("V");
			result.setParameterName("Voltage");
		}
		return result;
	}

}
