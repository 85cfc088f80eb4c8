package com.dalrono.launcher.process;

import com.dalrono.graph.model.Variable;
import com.dalrono.graph.model.XYGraphModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a fixed-layout plot block. The counter starts at zero on the start-tag line, followed by
 * title, plot name, flags, variable names, types, and then data.
 */
public class PlotDataProcessor implements IDataProcessor {

	private final XYGraphModel model;
	private static final int DATA_OFFSET = 6;
	private final int dataSize;

	private int lineCounter;

	public PlotDataProcessor(int dataSize) {
		this.dataSize = dataSize;
		model = new XYGraphModel();
	}

	@Override
	public boolean process(String line) {
		if(lineCounter == 1) {
			processPlotTitle(line);
		} else if(lineCounter == 2) {
			processPlotName(line);
		} else if(lineCounter == 3) {
			//Ignore flag line
		} else if(lineCounter == 4) {
			processVariableNames(line);
		} else if(lineCounter == 5) {
			//Ignore variable types line
		} else if(lineCounter >= DATA_OFFSET && lineCounter < dataSize + DATA_OFFSET) {
			if(line.trim().isEmpty() || line.startsWith("-") || line.startsWith("Index")) {
				// Blank, separator and "Index" lines return early without advancing the counter,
				// so they never use up a data slot.
				return true;
			}
			processVariableValues(line);
		}

		lineCounter++;
		return true;
	}

	private void processPlotTitle(String line) {
		String title = line.trim();
		model.setTitle(title);
	}

	private void processPlotName(String line) {
		String plotname = line.trim();
		model.setPlotname(plotname);
	}

	private void processVariableNames(String line) {
		line = line.trim();
		String[] segments = line.split("\\s+");
		List<Variable> variables = new ArrayList<>();

		//The first segment is index so ignore
		for(int i = 1; i < segments.length; i++) {
			String name = segments[i];
			if(name.length() > 0) {
				String type = determineTypeFromName(name);
				String unit = determineUnitFromName(name);
				if(unit == null) {
					unit = determineUnitFromType(type);
				}
				Variable variable = new Variable(name, type);
				// Arrays are sized from the row count announced in the start tag.
				variable.setValues(new double[dataSize]);
				variable.setUnit(unit);
				variables.add(variable);
			}
		}
		model.setVariables(variables.toArray(new Variable[0]));
	}

	private void processVariableValues(String line) {
		line = line.trim();
		String[] segments = line.split("\\s+");

		try {
			int index = Integer.parseInt(segments[0]);
			for(int i = 1; i < segments.length; i++) {
				String valueStr = segments[i];
				if(valueStr.length() > 0) {
					double value = Double.parseDouble(valueStr);
					Variable variable = model.getVariable(i - 1);
					// The index comes from the line, not the counter. A parse failure skips the
					// rest of the line.
					variable.addValue(value, index);
				}
			}
		} catch(Exception e) {
			//ignore
		}
	}

	private String determineTypeFromName(String name) {
		if(name.toLowerCase().startsWith("vdb(")) {
			return "voltage";
		} else if(name.toLowerCase().startsWith("v(")) {
			return "voltage";
		} else if(name.toLowerCase().startsWith("v-sweep")) {
			return "voltage";
		} else if(name.toLowerCase().startsWith("i-sweep")) {
			return "current";
		} else if(name.toLowerCase().startsWith("idb(")) {
			return "current";
		} else if(name.toLowerCase().startsWith("i(")) {
			return "current";
		} else if(name.toLowerCase().startsWith("p(")) {
			return "power";
		} else if(name.toLowerCase().startsWith("ph(")) {
			return "phase";
		}
		// Unknown names become their own type. For example, "time" then gets the unit "s".
		return name.toLowerCase();
	}

	private String determineUnitFromName(String name) {
		if(name.toLowerCase().startsWith("vdb(")) {
			// For example, "vdb(out)" has type voltage but unit "db". This overrides the
			// type-based unit.
			return "db";
		} else if(name.toLowerCase().startsWith("idb(")) {
			return "db";
		}
		return null;
	}

	private String determineUnitFromType(String type) {
		switch(type.toLowerCase()) {
			case "time":
				return "s";
			case "temperature":
				return "\u00b0C";
			case "frequency":
				return "Hz";
			case "voltage":
			case "v-sweep":
				return "V";
			case "i-sweep":
			case "current":
				return "A";
			case "power":
				return "W";
			case "resistance":
			case "impedance":
				return "\u03A9";
			case "inductance":
				return "H";
			case "capacitance":
				return "F";
			case "phase":
				return "\u00b0";
		}
		return null;
	}

	@Override
	public XYGraphModel getData() {
		return model;
	}
}
