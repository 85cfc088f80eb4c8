package com.dalrono.launcher.tabs;

/**
 * Defines the help context IDs used by the launcher UI.
 */
public interface LauncherHelpContextIds {

	public static final String PREFIX = "com.dalrono.launcher."; //$NON-NLS-1$

	/**
	 * The full ID is "com.dalrono.launcher.launch_configuration_dialog_arguments_tab".
	 */
	public static final String LAUNCH_CONFIGURATION_DIALOG_ARGUMENTS_TAB = PREFIX + "launch_configuration_dialog_arguments_tab"; //$NON-NLS-1$

}
