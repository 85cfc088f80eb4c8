/*
 * Parses an operating-point listing into single-valued variables of an XYGraphModel. Lines arrive
 * one at a time through process: a capitalised, untabbed line marks a section title, the next line
 * becomes the column header, and later lines are read as rows according to that header. Node rows
 * become voltages, source rows become currents, and device rows yield one variable per header
 * column. getData copies the collected variables into the model.
 */
package com.dalrono.launcher.process;

import com.dalrono.graph.model.Variable;
import com.dalrono.graph.model.XYGraphModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpDataProcessor implements IDataProcessor {
	private static final Pattern VOL_PATTERN = Pattern.compile("v\\((.*)\\)");
	private static final Pattern CURR_PATTERN = Pattern.compile("(.*)#branch");

	private final XYGraphModel model = new XYGraphModel();
	private String header;
	/**
	 * Set by a section title so the next non-empty line is taken as the header.
	 */
	private boolean startHeader;
	private final List<Variable> variables = new ArrayList<>();

	@Override
	public boolean process(String line) {
		String trimmedLine = line.trim();
		// Lines of length 0 or 1 after trimming are refused, so the caller echoes any that are not
		// blank.
		if(trimmedLine.length() > 1) {
			// The tab check uses the untrimmed line, so tab-indented rows starting with a capital
			// are still treated as data.
			if(Character.isUpperCase(trimmedLine.charAt(0)) && !line.startsWith("\t")) {
				startHeader = true;
				return true;
			} else if(startHeader == true) {
				processHeader(trimmedLine);
				return true;
			} else {
				processLine(trimmedLine);
				return true;
			}
		}
		return false;
	}

	private void processHeader(String line) {
		header = line;
		startHeader = false;
	}

	private void processLine(String line) {
		//ignore separator line
		if(line.startsWith("-"))
			return;

		String[] segments = line.split("\\s+");

		// A "Source Current" row starts a new source section in place, without a title line.
		if(segments.length > 1) {
			if(segments[0].trim().equals("Source") && segments[1].trim().equals("Current")) {
				processHeader(line);
			} else if(header.toLowerCase().startsWith("node")) {
				processNodeVoltage(segments);
			} else if(header.toLowerCase().startsWith("source")) {
				processSourceCurrent(segments);
			} else if(header.toLowerCase().startsWith("device")) {
				processDeviceParameter(segments);
			}
		}
	}

	/**
	 * Example: "v(out) 2.5" gives variable "out" of type voltage with value 2.5 V; a non-numeric
	 * value is dropped silently.
	 */
	private void processNodeVoltage(String[] segments) {
		try {
			String name = segments[0];
			String valueStr = segments[1];

			if(name.length() > 0 && valueStr.length() > 0) {
				double value = Double.parseDouble(valueStr);

				Matcher matcher = VOL_PATTERN.matcher(name.toLowerCase());
				if(matcher.matches()) {
					// name is in v(node) format, extract node name
					name = matcher.group(1);
				}

				Variable variable = new Variable(name, "voltage");
				variable.setUnit("V");
				variable.setValues(new double[] { value });
				variables.add(variable);
			}
		} catch(Exception e) {
			//ignore
		}
	}

	/**
	 * Example: "V1#branch -1.0e-03" gives "v1", since the name is lowercased before matching;
	 * unmatched names keep their original case.
	 */
	private void processSourceCurrent(String[] segments) {
		try {
			String name = segments[0];
			String valueStr = segments[1];

			if(name.length() > 0 && valueStr.length() > 0) {
				double value = Double.parseDouble(valueStr);
				Matcher matcher = CURR_PATTERN.matcher(name.toLowerCase());
				if(matcher.matches()) {
					// name is in name#branch format, extract source name
					name = matcher.group(1);
				}

				Variable variable = new Variable(name, "current");
				variable.setUnit("A");
				variable.setValues(new double[] { value });
				variables.add(variable);
			}
		} catch(Exception e) {
			//ignore
		}
	}

	/**
	 * Pairs header column i with row column i from 1 upward, typing each variable by the row's
	 * first field; a short row throws at the first missing column, keeping the variables added
	 * before it.
	 */
	private void processDeviceParameter(String[] segments) {
		try {
			String[] headerSegments = header.split("\\s+");

			String type = segments[0];

			// the first segment is type, so ignore it
			for(int i = 1; i < headerSegments.length; i++) {
				String name = headerSegments[i];
				String valueStr = segments[i];

				if(name.length() > 0 && valueStr.length() > 0) {
					double value = Double.parseDouble(valueStr);
					Variable variable = new Variable(name, type);
					variable.setValues(new double[] { value });
					variables.add(variable);
				}
			}
		} catch(Exception e) {
			//ignore
		}
	}

	@Override
	public XYGraphModel getData() {
		// Rebuilds the model's array from the list on each call, so it reflects every row
		// processed so far.
		model.setVariables(variables.toArray(new Variable[0]));
		return model;
	}
}
