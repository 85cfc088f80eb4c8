package com.dalrono.graph.model;

/**
 * A named series of values of one type and unit, hidden from the graph when not asked for.
 */
public class Variable {
	private final String name;
	private final String type;
	private String unit;
	private double[] values;
	private boolean hidden;

	public Variable(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double[] getValues() {
		return values;
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	public double getValue(int index) {
		return values[index];
	}

	public void addValue(double value, int index) {
		values[index] = value;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
