/*
 * Exercises LauncherDelegate on the example files. One test loads the divider schematic and looks
 * up ids by name, expecting views for devices and edges for wires. The other drives launch with a
 * mocked configuration, workspace and console, and expects the process start error to come back as
 * a CoreException.
 */
package com.dalrono.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.io.File;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.ui.console.MessageConsole;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class LauncherDelegateTest {

	/** Reads the example schematic through the GMF stand-ins, as showMarkerResults does. */
	@Test
	void findsViewsAndWiresOfTheSchematicByName() {
		// outside Eclipse, the notation package registers itself when first used
		NotationPackage.eINSTANCE.getNsURI();
		LauncherDelegate delegate = new LauncherDelegate();
		// The file URI is built from an absolute path, so the test must run from the folder that
		// holds example/.
		Diagram diagram = delegate.getDiagram(URI.createFileURI(new File("example/divider.sch").getAbsolutePath()));

		assertEquals("view-r1", delegate.getElementID(diagram, "r1"));
		assertEquals("view-v1", delegate.getElementID(diagram, "v1"));
		assertEquals("wire-out", delegate.getEdgeID(diagram, "out"));
		// a node is a wire, not a view
		assertNull(delegate.getElementID(diagram, "out"));
		// The reverse case: a device name has no wire, so the edge lookup gives null too.
		assertNull(delegate.getEdgeID(diagram, "r1"));
	}

	/** Needs a display (the console view is shown): under CI the tests run in xvfb-run. */
	@Test
	void aSimulationThatCannotStartFailsTheLaunch() throws Exception {
		ILaunchConfiguration configuration = mock(ILaunchConfiguration.class);
		// The source file is matched only with the exact "" default, while eq and anyString let
		// the program attribute answer for any default.
		when(configuration.getAttribute(LauncherConstants.ATTR_SOURCE_FILE, "")).thenReturn(new File("example/rc.cir").getAbsolutePath());
		// a folder as the engine: it exists, but no process starts
		when(configuration.getAttribute(eq(LauncherConstants.ATTR_PROGRAM_FILE), anyString())).thenReturn(System.getProperty("java.io.tmpdir"));
		when(configuration.getAttribute(LauncherConstants.ATTR_PROGRAM_ARGUMENTS, "")).thenReturn("-b -a ${inputFile}");
		IWorkspace workspace = mock(IWorkspace.class);
		// workspace.run calls the runnable at once with its fourth argument, the progress monitor,
		// so the wrapped work runs on the test thread and its CoreException reaches assertThrows.
		doAnswer(call -> {
			call.<IWorkspaceRunnable>getArgument(0).run(call.getArgument(3));
			return null;
		}).when(workspace).run(any(IWorkspaceRunnable.class), any(), anyInt(), any());

		// Both static mocks last only for this try block and this thread; closing them restores
		// the real statics.
		try (MockedStatic<ResourcesPlugin> resources = mockStatic(ResourcesPlugin.class);
				MockedStatic<LauncherPlugin> launcherPlugin = mockStatic(LauncherPlugin.class)) {
			resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
			// Every console name gets a mock, so error messages written during the failed launch
			// go nowhere.
			launcherPlugin.when(() -> LauncherPlugin.getConsole(anyString())).thenReturn(mock(MessageConsole.class));

			CoreException failure = assertThrows(CoreException.class, () -> new LauncherDelegate().launch(configuration, "run", null, null));
			// "Cannot run program" opens the IOException message that ProcessBuilder.start throws,
			// so the delegate is expected to keep that message in the CoreException.
			assertTrue(failure.getMessage().contains("Cannot run program"), failure.getMessage());
		}
	}
}
