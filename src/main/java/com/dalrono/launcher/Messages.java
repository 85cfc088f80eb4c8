/*
 * Holds the launcher's translatable UI text (tab titles, prompts, validation errors, shortcut
 * dialogs, the run-last action and the preference page) as public static String fields that NLS
 * fills from a properties bundle when the class is first loaded.
 */
package com.dalrono.launcher;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	/**
	 * Base name of the bundle, resolved as a messages properties file in this package.
	 */
	private static final String BUNDLE_NAME = "com.dalrono.launcher.messages"; //$NON-NLS-1$
	
	/**
	 * Each field name must match a key in the bundle; NLS matches them by exact name, so renaming
	 * a field also needs its key renamed.
	 */
	public static String MainTab_Title;
	public static String MainTab_Message;
	public static String MainTab_SourceFileRequired;
	public static String MainTab_SourceFileMissing;
	public static String MainTab_ProgramFileRequired;
	public static String MainTab_ProgramFileMissing;
	public static String MainTab_InvalidSourceFileError;
	public static String MainTab_SourceGroupTitle;
	public static String MainTab_SourceFileDialogTitle;
	public static String MainTab_ProgramGroupTitle;
	public static String MainTab_ProgramFileDialogTitle;
	public static String MainTab_BtnBrowse;
	public static String AbstractLaunchHistoryAction_6;
	public static String RunLastActionLabel;
	public static String RunLastActionDesc;
	public static String LaunchShortcutErrorDialogTitle;
	public static String LaunchShortcutErrorDialogEmptySelectionMessage;
	public static String LaunchShortcutErrorDialogNoConfigMessage;
	public static String LaunchShortcutChoiceDialogTitle;
	public static String LaunchShortcutChoiceDialogMessage;
	public static String ArgumentsTab_Title;
	public static String ArgumentsTab__arguments;
	public static String ArgumentsTab_variables;

	public static String LibraryExecPreferencePage_title;
	public static String LibraryExecPreferencePage_mainDescription;
	public static String LibraryExecPreferencePage_execFile;
	
	public static String ErrorLibRuntimePath;
	
	/**
	 * Runs once on first use of the class, so every field is set before any caller reads it.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
/* vim: set ts=4 sw=4 noet: */
