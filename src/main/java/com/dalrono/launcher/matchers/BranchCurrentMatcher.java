/*
 * Recognises vector names ending in "#branch" and reports them as a current in amperes for the
 * element named by the part before the suffix.
 */
package com.dalrono.launcher.matchers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BranchCurrentMatcher implements IVectorMatcher {

	@Override
	public VectorMatchResult match(String vectorName) {
		VectorMatchResult result = new VectorMatchResult();
		Pattern pattern = Pattern.compile("(.*)#branch");		
		Matcher matcher = pattern.matcher(vectorName);
		// Example: "v1#branch" gives element "v1"; a name without the suffix returns the result
		// with no fields set.
		if(matcher.matches()) {
			result.setParameterName("Current");
			result.setElementName(matcher.group(1));
			result.setParameterUnit("A");
		}
		return result;
	}

}
