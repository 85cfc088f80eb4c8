/*
 * Launch configuration tab holding two paths, a source file and a program file, each with a text
 * field and a browse button. initializeFrom and performApply move the values between the fields
 * and the configuration. The program-file default comes from the plugin preference store and falls
 * back to the preference page default when that preference is empty. isValid checks the stored
 * configuration rather than the fields, requiring both paths to be non-empty and to exist on disk,
 * while canSave only needs both fields to be non-empty.
 */
package com.dalrono.launcher.tabs;

import com.dalrono.launcher.LauncherConstants;
import com.dalrono.launcher.LauncherPlugin;
import com.dalrono.launcher.Messages;
import com.dalrono.launcher.preferences.LauncherPreferencePage;
import com.dalrono.launcher.preferences.PreferenceConstants;

import java.io.File;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class MainTab extends AbstractLaunchConfigurationTab implements
		ILaunchConfigurationTab {
	/**
	 * True only while initializeFrom fills the fields, so the modify listeners skip the dialog
	 * refreshes that those programmatic setText calls would trigger.
	 */
	private boolean fDisableUpdate = false;
	private Text txtSourceFile;
	private Text txtProgramFile;

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// initialize launch configuration with defaults
		configuration.setAttribute(LauncherConstants.ATTR_SOURCE_FILE, "");
		// The source file has no default, so a new configuration fails isValid until a source is
		// chosen; the program file starts from the preference value.
		configuration.setAttribute(LauncherConstants.ATTR_PROGRAM_FILE, getProgramFile());
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		fDisableUpdate = true;
		// first clear the fields
		txtSourceFile.setText("");
		// Clearing first means that any field not reached before a failed read stays empty instead
		// of keeping the previous configuration's value.
		txtProgramFile.setText("");

		// set the UI values from the configuration
		try {
			txtSourceFile.setText(configuration.getAttribute(LauncherConstants.ATTR_SOURCE_FILE, ""));
			txtProgramFile.setText(configuration.getAttribute(LauncherConstants.ATTR_PROGRAM_FILE, getProgramFile()));
		} catch (CoreException e) {
		}
		// Reset after the try block, even when reading failed, so later user edits refresh the
		// dialog again.
		fDisableUpdate = false;
	}

	private String getProgramFile() {
		String value;
		IPreferenceStore store = LauncherPlugin.getDefault().getPreferenceStore();
		value = store.getString(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM);
		if (value == null || value.length() == 0) {
			// For an empty preference, the store is passed to initDefaults and the page's default
			// value is used for this call.
			LauncherPreferencePage.initDefaults(store);
			value = LauncherPreferencePage.getDefaultValue();
		}
		return value;
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(LauncherConstants.ATTR_SOURCE_FILE, txtSourceFile.getText());
		configuration.setAttribute(LauncherConstants.ATTR_PROGRAM_FILE, txtProgramFile.getText());
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		try {
			//validate source file
			String sourceFileName = launchConfig.getAttribute(LauncherConstants.ATTR_SOURCE_FILE, "");
			if (sourceFileName == null || sourceFileName.length() == 0) {
				setErrorMessage(Messages.MainTab_SourceFileRequired);
				return false;
			}
			
			//validate program file
			String programFilename = launchConfig.getAttribute(LauncherConstants.ATTR_PROGRAM_FILE, "");
			if (programFilename == null || programFilename.length() == 0) {
				setErrorMessage(Messages.MainTab_ProgramFileRequired);
				return false;
			}
			
			// A relative name is checked against the process working directory; a malformed path
			// throws and makes isValid return false.
			File srcFile = Paths.get(sourceFileName).toFile(); 
			boolean srcFileExist = srcFile.exists();
			if (!srcFileExist) {
				setErrorMessage(Messages.MainTab_SourceFileMissing);
			}

			// Both checks run even when the source is missing. If both files are missing, the
			// program-file message is the one left showing, because it is set last.
			File programFile = Paths.get(programFilename).toFile();
			boolean programFileExist = programFile.exists();
			if (!programFileExist) {
				setErrorMessage(Messages.MainTab_ProgramFileMissing);
			}
			boolean result = srcFileExist && programFileExist;
			if (result) {
				// Clears any message left over from an earlier failed check.
				setErrorMessage(null);
			}
			return result;
		} catch (Exception e) {
			// thrown when reading the attributes or parsing the file paths
			return false;
		}
	}

	@Override
	public boolean canSave() {
		// Only emptiness is checked here, so a configuration whose paths do not exist can still be
		// saved.
		if (txtSourceFile.getText().isEmpty() || txtProgramFile.getText().isEmpty()) {
			return false;
		}
		return true;
	}

	public String getMessage() {
		return Messages.MainTab_Message;
	}

	@Override
	public String getName() {
		return Messages.MainTab_Title;
	}

	@Override
	public void createControl(Composite parent) {
		final Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		createSourceGroup(container);
		createEngineGroup(container);
		
		setControl(container);
	}

	protected void createSourceGroup(final Composite parent) {
		final Group grpLaunch = new Group(parent, SWT.NONE);
		grpLaunch.setLayout(new GridLayout(2, false));
		grpLaunch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		grpLaunch.setText(Messages.MainTab_SourceGroupTitle);

		txtSourceFile = new Text(grpLaunch, SWT.BORDER);
		txtSourceFile.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// User edits refresh the dialog, which re-runs validation against the applied
				// configuration.
				if (fDisableUpdate == false) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		txtSourceFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));

		Button btnBrowse = new Button(grpLaunch, SWT.NONE);
		
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(parent.getShell());
				dialog.setText(Messages.MainTab_SourceFileDialogTitle);
				// Only .cir files are offered for the source; the program dialog below has no
				// filter.
				dialog.setFilterExtensions(new String[]{"*.cir"});
				// open returns null on cancel and the field is left as it was; a chosen path fires
				// the modify listener, which refreshes the dialog.
				String selection = dialog.open();
				if (selection != null) {
					txtSourceFile.setText(selection);
				}
			}
		});
		
		btnBrowse.setText(Messages.MainTab_BtnBrowse);
	}

	protected void createEngineGroup(final Composite parent) {
		final Group grpLaunch = new Group(parent, SWT.NONE);
		grpLaunch.setLayout(new GridLayout(2, false));
		grpLaunch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		grpLaunch.setText(Messages.MainTab_ProgramGroupTitle);
		txtProgramFile = new Text(grpLaunch, SWT.BORDER);

		txtProgramFile.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (fDisableUpdate == false) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		txtProgramFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));

		Button btnBrowse = new Button(grpLaunch, SWT.NONE);
		
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(parent.getShell());
				dialog.setText(Messages.MainTab_ProgramFileDialogTitle);
				String selection = dialog.open();
				if (selection != null) {
					txtProgramFile.setText(selection);
				}
			}
		});
		
		btnBrowse.setText(Messages.MainTab_BtnBrowse);
		
	}

}
