/*
 * Receives standard output lines from the running process, echoes them to an Eclipse console, and
 * diverts the data block between the row-count line and the analysis-time line to a data
 * processor. The row count picks the processor: more than one row uses the plot processor,
 * otherwise the operating-point processor. After the run, getModel returns the graph data
 * collected by the last processor, or null if no data block appeared.
 */
package com.dalrono.launcher.process;

import com.dalrono.graph.model.XYGraphModel;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class DefaultProcessStream implements IProcessStream {
	/**
	 * Prefixed to each console line to clear colour left by earlier output.
	 */
	public static final String ANSI_RESET = "\u001B[0m";

	private static String DATA_START_TAG = "No. of Data Rows";
	private static String DATA_END_TAG = "Total analysis time";

	private final MessageConsoleStream consoleStream;
	private IDataProcessor processor;
	private boolean defer;

	public DefaultProcessStream(MessageConsole console) {
		consoleStream = console.newMessageStream();
	}

	@Override
	public void write(String line) {
		// Each start tag replaces the processor, so only the last data block is kept.
		if(line.startsWith(DATA_START_TAG)) {
			int count = getDataCount(line);
			// Example: "No. of Data Rows : 201" gives 201 and a plot processor; a count of 1 or an
			// unparsable 0 gives the operating-point processor.
			if(count > 1) {
				processor = new PlotDataProcessor(count);
			} else {
				processor = new OpDataProcessor();
			}
			defer = true;
		}

		// The end tag line itself is printed, since defer is cleared before the check below.
		if(line.startsWith(DATA_END_TAG)) {
			defer = false;
		}

		if(defer && processor != null) {
			boolean success = processor.process(line);
			// Lines the processor rejects are echoed unless blank.
			if(!success && line.trim().length() > 0) {
				printToConsole(line);
			}
		} else {
			printToConsole(line);
		}
	}

	private void printToConsole(String line) {
		if(consoleStream != null) {
			consoleStream.println(ANSI_RESET + line);
		}
	}

	private int getDataCount(String line) {
		// Reads the text between the first colon and any second colon; a line with no colon or a
		// non-integer there yields 0.
		String[] segments = line.split(":");
		if(segments.length > 1) {
			try {
				int count = Integer.parseInt(segments[1].trim());
				return count;
			} catch(Exception e) {
				//ignore and return 0
			}
		}

		return 0;
	}

	public XYGraphModel getModel() {
		return processor != null ? processor.getData() : null;
	}
}
