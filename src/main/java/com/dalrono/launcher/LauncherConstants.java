package com.dalrono.launcher;

/** *
 * Utility Constants Class for the Launcher
 */
public class LauncherConstants
{
	/**
	 * These are the keys saved launch configurations are stored under, so renaming one orphans
	 * saved values.
	 */
	public static final String ATTR_SOURCE_FILE = "com.dalrono.launcher.source.file"; //$NON-NLS-1$
	public static final String ATTR_PROGRAM_FILE = "com.dalrono.launcher.engine.file"; //$NON-NLS-1$
	public static final String ATTR_PROGRAM_ARGUMENTS = "com.dalrono.launcher.program.args"; //$NON-NLS-1$
}
