/*
 * Launch configuration tab that edits the program argument string in a multi-line text field and
 * stores it under the program-arguments attribute. setDefaults writes the default "-b -a
 * ${inputFile}", initializeFrom copies the stored value (or that default) into the field, and
 * performApply writes the field text back. A variables button opens a selection dialog over three
 * fixed argument variables and inserts the chosen expression at the cursor. createControl must run
 * before initializeFrom or performApply, because both use the text field it creates.
 */
package com.dalrono.launcher.tabs;

import com.dalrono.launcher.LauncherConstants;
import com.dalrono.launcher.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IStringVariable;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ArgumentsTab extends AbstractLaunchConfigurationTab implements
		ILaunchConfigurationTab {

	/**
	 * Created in createControl and null until then.
	 */
	private Text fPrgmArgumentsText;

	public ArgumentsTab() {
	}

	public void createControl(Composite parent) {
		Font font = parent.getFont();

		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		comp.setLayout(layout);
		comp.setFont(font);
		GridData gd = new GridData(GridData.FILL_BOTH);
		comp.setLayoutData(gd);
		setControl(comp);
		// Must come after setControl, because the help is attached to getControl(), which is null
		// before that call.
		setHelpContextId();

		Group group = new Group(comp, SWT.NONE);

		group.setFont(font);
		layout = new GridLayout();

		group.setLayout(layout);

		gd = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(gd);
		String controlName = Messages.ArgumentsTab__arguments;
		group.setText(controlName);


		fPrgmArgumentsText = new Text(group, SWT.MULTI | SWT.BORDER
				| SWT.WRAP | SWT.V_SCROLL);
		// Escape and page keys always leave the field. Return and Tab only traverse for a
		// single-line style, a disabled field, or when a modifier key is held. In every other case
		// e.doit is left as SWT set it, so Return and Tab can act as text input.
		fPrgmArgumentsText.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
				case SWT.TRAVERSE_ESCAPE:
				case SWT.TRAVERSE_PAGE_NEXT:
				case SWT.TRAVERSE_PAGE_PREVIOUS:
					e.doit = true;
					break;
				case SWT.TRAVERSE_RETURN:
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
					// The field is created with SWT.MULTI, so this branch only matters if that
					// style changes.
					if ((fPrgmArgumentsText.getStyle() & SWT.SINGLE) != 0) {
						e.doit = true;
					} else {
						// multi text widget
						if (!fPrgmArgumentsText.isEnabled()
								|| ((e.stateMask & SWT.MODIFIER_MASK) != 0)) {
							e.doit = true;
						}
					}
					break;
				}
			}
		});
		gd = new GridData(GridData.FILL_BOTH);
		// The hints give the field a small starting size, and FILL_BOTH lets it grow with the
		// group.
		gd.heightHint = 40;
		gd.widthHint = 100;
		fPrgmArgumentsText.setLayoutData(gd);
		fPrgmArgumentsText.setFont(font);
		fPrgmArgumentsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				// Each edit schedules a deferred refresh of the dialog rather than refreshing
				// immediately.
				scheduleUpdateJob();
			}
		});
		String buttonLabel = Messages.ArgumentsTab_variables;
		Button pgrmArgVariableButton = createPushButton(group, buttonLabel, null);
		pgrmArgVariableButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		pgrmArgVariableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
				dialog.setElements(getVariableElements());
				dialog.open();
				String variable = dialog.getVariableExpression();
				// A null expression means nothing was picked, so the text stays unchanged.
				if (variable != null) {
					fPrgmArgumentsText.insert(variable);
				}
			}
		});

	}

	/**
	 * Fixed list shown in the variables dialog. Each name becomes an expression such as
	 * ${inputFile}, which the default arguments also use.
	 */
	protected IStringVariable[] getVariableElements() {
		return new IStringVariable[] {
				new ArgVariable("inputFile", "Input file"),
				new ArgVariable("logFile", "All logs generated during a batch run (-b) will be saved in logfile"),
				new ArgVariable("rawFile", "Use rawfile as the default file into which the results of the simulation are saved")
		};
	}

	protected void setHelpContextId() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), LauncherHelpContextIds.LAUNCH_CONFIGURATION_DIALOG_ARGUMENTS_TAB);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(LauncherConstants.ATTR_PROGRAM_ARGUMENTS,
				getDefaultArguments());
	}

	public void initializeFrom(ILaunchConfiguration configuration) {

		try {
			// If the attribute cannot be read, the field keeps whatever text it already had.
			fPrgmArgumentsText.setText(configuration.getAttribute(
					LauncherConstants.ATTR_PROGRAM_ARGUMENTS,
					getDefaultArguments()));
		} catch (CoreException e) {
		}

	}

	private String getDefaultArguments() {
		return "-b -a ${inputFile}";
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {

		// Stores the raw text with any variable expressions unresolved.
		configuration.setAttribute(LauncherConstants.ATTR_PROGRAM_ARGUMENTS,
				fPrgmArgumentsText.getText());
	}

	public String getName() {
		return Messages.ArgumentsTab_Title;
	}

}
