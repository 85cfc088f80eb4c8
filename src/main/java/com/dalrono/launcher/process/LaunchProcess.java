/*
 * Starts an external program in a given folder and passes each line of its standard output and
 * error to two line sinks as they arrive. Each stream is drained on its own thread, so neither
 * pipe fills up while the other is read, and run returns only after the exit code is known and
 * both readers have finished.
 */
package com.dalrono.launcher.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.DebugPlugin;

/**
 * Runs the engine and hands every line of its output and error streams on, while it runs.
 */
public class LaunchProcess {

	public int run(String program, String args, File workingDir, Map<String, String> environment, IProcessStream out, IProcessStream err) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>();
		command.add(program);
		// DebugPlugin.parseArguments splits on whitespace but keeps quoted text whole, so -c "echo
		// x" gives two arguments.
		command.addAll(Arrays.asList(DebugPlugin.parseArguments(args)));

		ProcessBuilder builder = new ProcessBuilder(command).directory(workingDir);
		if(environment != null) {
			// Entries are added to the inherited environment, replacing any of the same name; null
			// leaves it unchanged.
			builder.environment().putAll(environment);
		}
		Process process = builder.start();
		Thread outReader = read(process.getInputStream(), out);
		Thread errReader = read(process.getErrorStream(), err);

		int exitCode = process.waitFor();
		// Joining after waitFor makes sure every line has reached its sink before the exit code is
		// returned.
		outReader.join();
		errReader.join();
		return exitCode;
	}

	private Thread read(InputStream input, IProcessStream stream) {
		Thread thread = new Thread(() -> {
			// No charset is given, so the platform default decodes the output.
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
				String line;
				while((line = reader.readLine()) != null) {
					stream.write(line);
				}
			} catch(IOException e) {
				// the process has closed its stream
			}
		});
		thread.start();
		return thread;
	}
}
