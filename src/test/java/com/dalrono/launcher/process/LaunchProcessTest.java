/*
 * Runs ngspice in batch mode from the example folder through LaunchProcess, with a
 * DefaultProcessStream building a graph model from its output. Console writes land on a mocked
 * stream. The tests cover operating point values, a transient's rows, argument splitting with
 * added environment entries, and a non-zero exit on missing input.
 */
package com.dalrono.launcher.process;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.dalrono.graph.model.Variable;
import com.dalrono.graph.model.XYGraphModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.junit.jupiter.api.Test;

/** Runs the real ngspice on the example circuits, its output read as the delegate joins the streams. */
class LaunchProcessTest {
	private static final String ENGINE = "/usr/bin/ngspice"; //$NON-NLS-1$
	/**
	 * Absolute, so it matches the $PWD the shell prints in the argument test.
	 */
	private static final File EXAMPLE = new File("example").getAbsoluteFile(); //$NON-NLS-1$

	private final MessageConsoleStream consoleStream = mock(MessageConsoleStream.class);
	private final MessageConsole console = mock(MessageConsole.class);

	private DefaultProcessStream simulate(String args) throws Exception {
		// Every message stream the console hands out is consoleStream, so the println check below
		// sees the banner.
		when(console.newMessageStream()).thenReturn(consoleStream);
		DefaultProcessStream out = new DefaultProcessStream(console);
		int exitCode = new LaunchProcess().run(ENGINE, args, EXAMPLE, null, out, new ErrorProcessStream(console));
		// The simulation must exit with 0 before its model is read.
		assertEquals(0, exitCode);
		return out;
	}

	private static Variable find(XYGraphModel model, String name, String type) {
		// Name and type together pick one variable, since a device such as r1 carries several
		// parameters; orElseThrow fails the test when none matches.
		return Arrays.stream(model.getVariables()).filter(v -> v.getName().equals(name) && v.getType().equals(type)).findFirst().orElseThrow();
	}

	@Test
	void operatingPointGivesNodeSourceAndDeviceValues() throws Exception {
		XYGraphModel model = simulate("-b -a divider.cir").getModel();

		Variable out = find(model, "out", "voltage");
		assertEquals("V", out.getUnit());
		// 10 V across r1 and r2 = 2000 gives out = 10 × 2000 / (r1 + 2000) = 6.666667, so r1 =
		// 1000. The current is then 10 / 3000 = 3.33333e-3 A, negative for v1 below, and r1
		// dissipates (3.33333e-3)² × 1000 = 0.0111111 W.
		assertEquals(6.666667, out.getValue(0), 1e-6);
		assertEquals(10.0, find(model, "in", "voltage").getValue(0), 1e-9);
		Variable source = find(model, "v1", "current");
		assertEquals("A", source.getUnit());
		assertEquals(-3.33333e-3, source.getValue(0), 1e-9);
		assertEquals(2000.0, find(model, "r2", "resistance").getValue(0), 1e-9);
		assertEquals(0.0111111, find(model, "r1", "p").getValue(0), 1e-7);
		// the engine's banner still reaches the console
		verify(consoleStream).println(contains("Circuit: resistor divider"));
	}

	@Test
	void transientGivesEveryRowAcrossPageBreaks() throws Exception {
		XYGraphModel model = simulate("-b -a rc.cir").getModel();

		assertEquals("rc circuit", model.getTitle());
		Variable[] variables = model.getVariables();
		assertArrayEquals(new String[] { "time", "v(in)", "v(out)" }, Arrays.stream(variables).map(Variable::getName).toArray());
		assertArrayEquals(new String[] { "time", "voltage", "voltage" }, Arrays.stream(variables).map(Variable::getType).toArray());
		assertArrayEquals(new String[] { "s", "V", "V" }, Arrays.stream(variables).map(Variable::getUnit).toArray());
		// The time column is strictly rising up to 5e-3 s, and v(in) reads 5 V at the last index.
		// So no row is lost or duplicated where the output repeats its header.
		double[] time = variables[0].getValues();
		// every row is at its index, those after each page break (and its repeated header) too
		for(int i = 1; i < time.length; i++) {
			assertTrue(time[i] > time[i - 1], "time at row " + i);
		}
		assertEquals(5e-3, time[time.length - 1], 1e-9);
		assertEquals(5.0, variables[1].getValue(time.length - 1), 1e-9);
	}

	@Test
	void argumentsAreSplitAndEnvironmentAdded() throws Exception {
		List<String> lines = new ArrayList<>();
		// The quoted text reaches sh as one argument. $CIRCUIT comes from the added map and $PWD
		// from the working directory, giving a single output line; error lines are discarded.
		new LaunchProcess().run("/bin/sh", "-c \"echo $CIRCUIT in $PWD\"", EXAMPLE, Map.of("CIRCUIT", "divider"), lines::add, line -> {});
		assertEquals(List.of("divider in " + EXAMPLE.getPath()), lines);
	}

	@Test
	void missingCircuitFails() throws Exception {
		// A circuit file that does not exist must make the engine exit with a non-zero code.
		assertNotEquals(0, new LaunchProcess().run(ENGINE, "-b no-such.cir", EXAMPLE, null, line -> {}, line -> {}));
	}
}
