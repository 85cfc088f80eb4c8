/*
 * Activator of the launcher plug-in. It keeps the running instance in a static field between start
 * and stop, and it hands out message consoles by name.
 */
package com.dalrono.launcher;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the launcher plug-in.
 */
public class LauncherPlugin extends AbstractUIPlugin {
	/**
	 * Set in start and cleared in stop, so getDefault returns null outside that span.
	 */
	private static LauncherPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static LauncherPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the console of that name, created and added to the console manager when there is none.
	 */
	public static MessageConsole getConsole(String name) {
		// Reuses the first MessageConsole whose name is equal, and skips a console of another kind
		// with that name. Otherwise it creates and registers a new console, so later calls find
		// it.
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for(IConsole console : manager.getConsoles()) {
			if(console instanceof MessageConsole && name.equals(console.getName())) {
				return (MessageConsole)console;
			}
		}
		MessageConsole console = new MessageConsole(name, null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}
}
