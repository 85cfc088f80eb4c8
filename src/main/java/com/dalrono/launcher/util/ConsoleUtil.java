package com.dalrono.launcher.util;

import com.dalrono.launcher.LauncherPlugin;
import com.dalrono.launcher.process.ErrorProcessStream;

public class ConsoleUtil {

	/** Writes the message to the console of that name as an error. */
	public static void logE(String consoleName, String message) {
		new ErrorProcessStream(LauncherPlugin.getConsole(consoleName)).write(message);
	}
}
