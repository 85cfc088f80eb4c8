/*
 * Writes each error output line from the process to an Eclipse console, prefixed with the ANSI red
 * colour code so it stands out from normal output.
 */
package com.dalrono.launcher.process;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class ErrorProcessStream implements IProcessStream {
	public static final String ANSI_RED = "\u001B[31m";

	private final MessageConsoleStream consoleStream;

	public ErrorProcessStream(MessageConsole console) {
		consoleStream = console.newMessageStream();
	}

	@Override
	public void write(String line) {
		if(consoleStream != null) {
			consoleStream.println(ANSI_RED + line);
		}
	}
}
