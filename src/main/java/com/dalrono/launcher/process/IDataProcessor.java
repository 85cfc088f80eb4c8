/*
 * Contract for parsers that consume data-block lines one at a time and build a graph model from
 * them.
 */
package com.dalrono.launcher.process;

import com.dalrono.graph.model.XYGraphModel;

public interface IDataProcessor {

	boolean process(String line);

	XYGraphModel getData();
}
