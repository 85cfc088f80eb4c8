/*
 * Checks MainTab.isValid against mocked configurations, one case per rule: empty source, empty
 * program, a program path that does not exist, and a valid pair. Each case also checks the error
 * message the tab then reports.
 */
package com.dalrono.launcher.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.dalrono.launcher.LauncherConstants;
import com.dalrono.launcher.Messages;

import java.io.File;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.jupiter.api.Test;

class MainTabTest {

	private static ILaunchConfiguration configuration(String source, String program) throws Exception {
		ILaunchConfiguration configuration = mock(ILaunchConfiguration.class);
		// Both attributes answer only when read with the default "", so a read with any other
		// default would get null from the mock.
		when(configuration.getAttribute(LauncherConstants.ATTR_SOURCE_FILE, "")).thenReturn(source);
		when(configuration.getAttribute(LauncherConstants.ATTR_PROGRAM_FILE, "")).thenReturn(program);
		return configuration;
	}

	@Test
	void isValidNeedsAnExistingSourceAndProgram() throws Exception {
		String source = new File("example/divider.cir").getAbsolutePath();
		MainTab tab = new MainTab();

		assertFalse(tab.isValid(configuration("", "/bin/sh")));
		assertEquals(Messages.MainTab_SourceFileRequired, tab.getErrorMessage());

		assertFalse(tab.isValid(configuration(source, "")));
		assertEquals(Messages.MainTab_ProgramFileRequired, tab.getErrorMessage());

		// The source exists, so this case reaches the program check and fails only because that
		// path is missing.
		assertFalse(tab.isValid(configuration(source, "/no/such/engine")));
		assertEquals(Messages.MainTab_ProgramFileMissing, tab.getErrorMessage());

		// Once both files exist, validation passes and the earlier error message is cleared to
		// null.
		assertTrue(tab.isValid(configuration(source, "/bin/sh")));
		assertNull(tab.getErrorMessage());
	}
}
