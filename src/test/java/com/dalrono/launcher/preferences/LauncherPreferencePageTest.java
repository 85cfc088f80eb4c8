/*
 * Builds the launcher preference page on a real shell over an in-memory PreferenceStore, reached
 * through a mocked plugin. It then restores defaults and applies them, and expects the stored
 * engine path to be the default again.
 */
package com.dalrono.launcher.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.dalrono.launcher.LauncherPlugin;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** Needs a display: under CI the tests run in xvfb-run. */
class LauncherPreferencePageTest {

	@Test
	void restoreDefaultsThenOkStoresTheDefaultEnginePath() {
		PreferenceStore store = new PreferenceStore();
		store.setDefault(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM, "/usr/bin/ngspice");
		// The value differs from the default, so the final assertion can only pass if the reset
		// was applied.
		store.setValue(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM, "/opt/spice/bin/ngspice");
		LauncherPlugin plugin = mock(LauncherPlugin.class);
		when(plugin.getPreferenceStore()).thenReturn(store);

		try (MockedStatic<LauncherPlugin> launcherPlugin = mockStatic(LauncherPlugin.class)) {
			// Any code asking LauncherPlugin.getDefault gets the mock, whose store is the one
			// built above.
			launcherPlugin.when(LauncherPlugin::getDefault).thenReturn(plugin);
			Shell shell = new Shell(Display.getDefault());
			LauncherPreferencePage page = new LauncherPreferencePage();
			page.createControl(shell);

			page.performDefaults();
			page.performOk();
			// The shell is disposed before the static mock closes.
			shell.dispose();
		}
		// Read after the static mock is closed; the in-memory store object still holds what
		// performOk wrote.
		assertEquals("/usr/bin/ngspice", store.getString(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM));
	}
}
