package com.dalrono.launcher.preferences;

import com.dalrono.launcher.LauncherPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Registers the runtime program default so that it exists before the page is opened.
 */
public class LauncherPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = getPreferenceStore();
		LauncherPreferencePage.initDefaults(store);
	}

	/**
	 * Returns the preference store used to access configuration preferences.
	 *
	 * @return the preference store used to access configuration preferences
	 */
	protected IPreferenceStore getPreferenceStore() {
		// This must be the same store the preference page uses, or the default would land in
		// another store.
		return LauncherPlugin.getDefault().getPreferenceStore();
	}

}
