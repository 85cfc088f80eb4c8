/*
 * Recognises vector names of the form @element[key] and maps the key to a parameter name and unit
 * through a fixed table.
 */
package com.dalrono.launcher.matchers;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyMatcher implements IVectorMatcher {

	/**
	 * Key to {parameter name, unit}; only the lowercase keys i, r and p are known.
	 */
	Map<String, String[]> keyToParameterInfoMap = Map.of(
			"i", new String[] {"Current", "A"},
			"r", new String[] {"Resistance", "\u03A9"},
			"p", new String[] {"Power", "W"});
	
	@Override
	public VectorMatchResult match(String vectorName) {
		VectorMatchResult result = new VectorMatchResult();
		Pattern pattern = Pattern.compile("@(.*)\\[(.*)\\]");
		Matcher matcher = pattern.matcher(vectorName);		
		// Both groups are greedy, so "@m1[a][i]" gives element "m1[a]" and key "i"; an unknown key
		// leaves the result unset.
		if(matcher.matches()) {
			String elementName = matcher.group(1);
			String key =  matcher.group(2);
			String[] parameterInfo = keyToParameterInfoMap.get(key);
			if(parameterInfo != null) {
				result.setParameterName(parameterInfo[0]);
				if(parameterInfo.length > 1) {
					result.setParameterUnit(parameterInfo[1]);
				}
					
				result.setElementName(elementName);
			}
		}
			
		return result;
	}

}
