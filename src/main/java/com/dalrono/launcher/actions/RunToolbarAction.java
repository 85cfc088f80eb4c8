/*
 * Toolbar action that shows the launch history of the Eclipse debug run launch group.
 */
package com.dalrono.launcher.actions;

import org.eclipse.debug.ui.actions.AbstractLaunchHistoryAction;

public class RunToolbarAction extends AbstractLaunchHistoryAction{

	public RunToolbarAction() {
		super("org.eclipse.debug.ui.launchGroup.run"); //$NON-NLS-1$
	}

}
