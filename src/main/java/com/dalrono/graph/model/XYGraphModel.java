package com.dalrono.graph.model;

/**
 * The results of one simulation: a title, a plot name and its variables, the first being the x axis.
 */
public class XYGraphModel {
	private String title;
	private String plotname;
	private Variable[] variables;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlotname() {
		return plotname;
	}

	public void setPlotname(String plotname) {
		this.plotname = plotname;
	}

	public Variable[] getVariables() {
		return variables;
	}

	public void setVariables(Variable[] variables) {
		this.variables = variables;
	}

	public Variable getVariable(int index) {
		return variables[index];
	}
}
