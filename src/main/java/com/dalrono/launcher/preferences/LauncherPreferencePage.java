/*
 * Preference page for one setting, the path of the runtime program, held in the plugin's
 * preference store under the library runtime key. The page shows a description, a read-only path
 * field and a browse button, so the path can change only through a file dialog or defaults. The
 * field is filled from the store, falling back to a default computed under the platform install
 * location or the user's home directory. OK writes the field text to the store; restore defaults
 * puts the default path back in the field.
 */
package com.dalrono.launcher.preferences;

import com.dalrono.launcher.LauncherPlugin;
import com.dalrono.launcher.Messages;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LauncherPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Pixel spacing between the path field and the browse button.
	 */
	private static final int HORIZONTAL_GAP = 8;

	/**
	 * Created in createLibraryExecFieldEditor, so it is null until createContents has run.
	 */
	private Text libRuntimePathText;

	public LauncherPreferencePage() {
		super();
		setPreferenceStore(LauncherPlugin.getDefault().getPreferenceStore());
		setTitle(Messages.LibraryExecPreferencePage_title);
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setFont(parent.getFont());

		GridLayout layout = new GridLayout(1, false);
		container.setLayout(layout);

		Label label = new Label(container, 1);
		label.setLayoutData(new GridData());
		label.setText(Messages.LibraryExecPreferencePage_mainDescription);

		createLibraryExecFieldEditor(container);

		// Must run after the field editor is built, since it writes into libRuntimePathText.
		initializeContents();
		applyDialogFont(container);
		return container;
	}

	/**
	 * Builds a two-column row in which the path field stretches to fill and the browse button
	 * keeps its natural width.
	 */
	protected void createLibraryExecFieldEditor(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = HORIZONTAL_GAP;

		Composite container = new Composite(parent, SWT.NONE);
		container.setFont(parent.getFont());
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		libRuntimePathText = new Text(container, SWT.SINGLE | SWT.BORDER);
		libRuntimePathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Read-only, so the path can come only from the browse dialog or from defaults.
		libRuntimePathText.setEditable(false);

		Button button = new Button(container, SWT.PUSH);
		button.setText(Messages.MainTab_BtnBrowse);
		button.setFont(parent.getFont());
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowse(libRuntimePathText, Messages.ErrorLibRuntimePath);
			}
		});
	}

	/**
	 * If the stored value is empty, defaults are registered first and the value re-read, so the
	 * field shows the computed default.
	 */
	private void initializeContents() {
		setMessage(null);
		String libRuntimePath = getPreferenceStore().getString(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM);
		if(libRuntimePath == null || libRuntimePath.length() == 0) {
			initDefaults(getPreferenceStore());
			libRuntimePath = getPreferenceStore().getString(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM);
		}
		if(libRuntimePath != null) {
			libRuntimePathText.setText(libRuntimePath);
		}
	}

	/**
	 * Registers the computed path as the store's default; called by the preference initializer and
	 * again by this page when the stored value is empty.
	 */
	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM, getDefaultValue());
	}

	/**
	 * Prefers spice64/bin/ngspice_con.exe under the platform install location; if that location
	 * has no URL or cannot be turned into a path, the same relative path under user.home is used.
	 */
	public static String getDefaultValue() {
		URL url = Platform.getInstallLocation().getURL();
		if(url != null) {
			try {
				// A URL with characters that are illegal in a URI makes toURI throw, which leads
				// to the fallback below.
				Path path = Paths.get(url.toURI()).resolve("spice64/bin/ngspice_con.exe");
				if(path != null) {
					return path.toAbsolutePath().toString();
				}
			} catch(Exception e) {
				//ignore
			}
		}

		String separator = System.getProperty("file.separator");
		// Example: with user.home /home/u and separator "/", this returns
		// /home/u/spice64/bin/ngspice_con.exe.
		return System.getProperty("user.home") + separator + "spice64" + separator + "bin" + separator + "ngspice_con.exe"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Seeds the dialog with the current path only if that file exists; a cancelled dialog leaves
	 * the field unchanged, while a chosen file that does not exist still goes into the field, with
	 * errMsg shown as the page message.
	 */
	protected void handleBrowse(Text textControl, String errMsg) {
		// open dialog
		File f = new File(textControl.getText());
		if(!f.exists()) {
			f = null;
		}
		File d = getFile(f);
		if(d == null) {
			return;
		}
		if(!d.exists()) {
			setMessage(errMsg);
		}
		textControl.setText(d.getAbsolutePath());
	}

	/**
	 * Returns null on cancel or an all-blank selection, otherwise the trimmed path as a File.
	 */
	protected File getFile(File startingDirectory) {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.SHEET);
		if(startingDirectory != null) {
			dialog.setFileName(startingDirectory.getPath());
		}
		String file = dialog.open();
		if(file != null) {
			file = file.trim();
			if(file.length() > 0) {
				return new File(file);
			}
		}
		return null;
	}

	@Override
	protected void performDefaults() {
		// Also clears the page message and registers defaults when the stored value is empty,
		// before the field is overwritten with the default string.
		initializeContents();
		libRuntimePathText.setText(getPreferenceStore().getDefaultString(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM));

		super.performDefaults();
	}

	/**
	 * Saves whatever the field holds, even a path to a missing file, and always accepts.
	 */
	public boolean performOk() {
		getPreferenceStore().setValue(PreferenceConstants.PREF_LIBRARY_RUNTIME_PROGRAM, libRuntimePathText.getText());
		return true;
	}
}
