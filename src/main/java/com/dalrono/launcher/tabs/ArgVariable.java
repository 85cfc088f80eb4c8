package com.dalrono.launcher.tabs;

import org.eclipse.core.variables.IStringVariable;

/**
 * A variable of the argument string, expanded by the launcher itself.
 */
public class ArgVariable implements IStringVariable {
	private final String name;
	private final String description;

	public ArgVariable(String name, String description) {
		this.name = name;
		this.description = description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
