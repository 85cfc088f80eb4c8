/*
 * Supplies the tabs shown in the launch dialog for this configuration type: the main tab, the
 * arguments tab and the platform's environment tab, whose variables the delegate reads at launch.
 */
package com.dalrono.launcher;

import com.dalrono.launcher.tabs.ArgumentsTab;
import com.dalrono.launcher.tabs.MainTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class LauncherGroup extends AbstractLaunchConfigurationTabGroup {
	public static final String ID = "com.dalrono.launcher.group"; //$NON-NLS-1$

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {

		// Tab order here is the order the dialog shows them.
		setTabs(new ILaunchConfigurationTab[] { new MainTab(), new ArgumentsTab(), new EnvironmentTab()

		});
	}
}
