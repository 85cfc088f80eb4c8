/*
 * Holds the preference key under which the runtime program path is stored.
 */
package com.dalrono.launcher.preferences;

public class PreferenceConstants {
	public static final String PREF_LIBRARY_RUNTIME_PROGRAM = "Library.runtime.program";
}
