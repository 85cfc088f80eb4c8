package com.dalrono.launcher;

import com.dalrono.graph.editor.XYGraphEditor;
import com.dalrono.graph.editor.XYGraphEditorInput;
import com.dalrono.graph.model.Variable;
import com.dalrono.graph.model.XYGraphModel;
import com.dalrono.launcher.process.DefaultProcessStream;
import com.dalrono.launcher.process.ErrorProcessStream;
import com.dalrono.launcher.process.LaunchProcess;
import com.dalrono.launcher.providers.LauncherMarkerProvider;
import com.dalrono.launcher.util.ConsoleUtil;
import com.dalrono.launcher.util.FormatUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.console.MessageConsole;

/***
 * Launch configuration delegate for the Launcher. This implementation
 * directly launches the Spice engine without the Debug/Run service in Eclipse.
 */
public class LauncherDelegate implements ILaunchConfigurationDelegate
{
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void launch(final ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		// This method is responsible for progress monitor
		// creating, scheduling, cancellation, and error
		// handling.
		IProgressMonitor progressMonitor = monitor;
		// The runnable calls monitor methods without null checks, so a null monitor is replaced
		// here.
		if (progressMonitor == null)
		{
			progressMonitor = new NullProgressMonitor();
		}

		// Ensure console view is available
		showConsoleView();

		try
		{
			// The work runs inside a workspace-modifying operation, and failures come back out of
			// op.run as InvocationTargetException.
			WorkspaceModifyDelegatingOperation op = new WorkspaceModifyDelegatingOperation(new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException
				{
					try
					{
						final String taskName = "Setting simulation configuration"; //$NON-NLS-1$
						monitor.beginTask(taskName, 1);

						if (monitor.isCanceled())
						{
							return;
						}

						LauncherDelegate.this.run(configuration, monitor);
					}
					catch (Exception ex)
					{
						// Every failure is wrapped so that it reaches the catch below, which
						// unwraps it into the CoreException rethrown to the caller.
						throw new InvocationTargetException(new CoreException(Status.error(ex.toString(), ex)));
					} 
					finally
					{
						// Always set cancel to true.
						monitor.setCanceled(true);
						monitor.clearBlocked();
						monitor.done();
					}
				}
			});

			op.run(progressMonitor);
		}
		catch (InvocationTargetException e)
		{
			// This rethrows the target, which is the CoreException built in the runnable, so the
			// original exception stays its cause.
			throw new CoreException(Status.error(e.getTargetException().getMessage(), e.getTargetException()));
		}
		catch (Exception e)
		{
			// Any other exception here is only printed, and the launch returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * This reads the launch attributes, runs the engine in the source file's directory and routes
	 * the output to a graph editor or to diagram markers. The configuration must not be null.
	 */
	protected void run(ILaunchConfiguration configuration, IProgressMonitor monitor) throws IOException, InterruptedException, CoreException
	{

		// This method includes the logic to actually launch
		// a Spice process.

		// Verify input
		Assert.isNotNull(configuration, "Configuration cannot be null"); //$NON-NLS-1$

		// Get the config location
		String sourceFilename = configuration.getAttribute(LauncherConstants.ATTR_SOURCE_FILE, ""); //$NON-NLS-1$

		// Get the environment to use for the launch.
		Map<String, String> environment = configuration.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, (Map<String, String>)null);

		monitor.beginTask("Setting up simulation...", 1); //$NON-NLS-1$

		// generate console name
		String consoleName = String.format("DalroNo - %s", sourceFilename); //$NON-NLS-1$

		// check that we have a valid spice runtime
		String separator = System.getProperty("file.separator");
		// Without the attribute, the engine defaults to <user.home>/spice64/bin/ngspice_con.exe,
		// built with the platform separator.
		String runtime = configuration.getAttribute(LauncherConstants.ATTR_PROGRAM_FILE, System.getProperty("user.home") + separator +  "spice64" + separator + "bin" + separator + "ngspice_con.exe");

		File spiceEngineFile = new File(runtime);
		// A missing engine is only reported on the console and the launch ends without an
		// exception.
		if(!spiceEngineFile.exists()) {
			ConsoleUtil.logE(consoleName, "Spice Engine not found at path: " + runtime);
			return;
		}
		
		// The log and raw names replace every literal ".cir", for example C:\work\amp.cir becomes
		// C:\work\amp.log.
		File sourceFile = new File(sourceFilename);

		
		// expand the log file we are going to use
		String logFilename = sourceFilename.replace(".cir", ".log");
		// expand the data file we are going to use
		String rawFilename = sourceFilename.replace(".cir", ".raw");

		// we are running in the same directory as the cir file
		File workingDir = sourceFile.getParentFile();

		
		// escape '\' path characters in the input file
		sourceFilename = sourceFilename.replace("\\", "\\\\");
		// escape '\' path characters in the log file
		logFilename = logFilename.replace("\\", "\\\\");
		// escape '\' path characters in the raw file
		rawFilename = rawFilename.replace("\\", "\\\\");


		
		// expand the argument string
		String args = configuration.getAttribute(LauncherConstants.ATTR_PROGRAM_ARGUMENTS, "");		
		// replaceAll reads a backslash in the replacement as an escape, so the doubling above
		// turns back into single ones. For example, C:\\work in the replacement gives C:\work in
		// args.
		args = args.replaceAll("\\$\\{inputFile\\}", sourceFilename);
		args = args.replaceAll("\\$\\{logFile\\}", logFilename);
		args = args.replaceAll("\\$\\{rawFile\\}", rawFilename);
		
		// Launch!
		monitor.beginTask("Running simulation...", 2); //$NON-NLS-1$

		MessageConsole console = LauncherPlugin.getConsole(consoleName);
		DefaultProcessStream outStream = new DefaultProcessStream(console);
		ErrorProcessStream errStream = new ErrorProcessStream(console);

		LaunchProcess process = new LaunchProcess();
		// Results are processed only when the exit code is 0; any other code only logs a failure
		// message.
		int exitCode = process.run(runtime, args, workingDir, environment, outStream, errStream);
		

		// process the results and update the editor if needed
		if(exitCode == 0) {
			processResult(sourceFile, outStream.getModel());
		} else {
			// let the user know the simulation failed
			ConsoleUtil.logE(consoleName, "Simulation failed. Check circuit and output parameters");
		}
		
		monitor.setCanceled(true);
	}
	
	private void processResult(File file, XYGraphModel model) {
		// Without a model or its variables, nothing is shown.
		if(model == null || model.getVariables() == null) return;
		
		// determine the length of our data
		int len = determineDataLength(model);
		
		// check for multiple values
		if(len > 1) {
			// hide variables not requested for output
			filterVariables(file, model);
			
			// launch edit window
			Display display = Display.getDefault();
			// Opening the editor must run on the UI thread, so it is queued with asyncExec. The
			// launch thread does not wait for it, and errors while opening are ignored.
			display.asyncExec(new Runnable() {
				@Override
                public void run() {
					try {
						XYGraphEditorInput editorInput = new XYGraphEditorInput(file.getAbsolutePath(), file.getName(), model);
				        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				        page.openEditor(editorInput, XYGraphEditor.ID);
					} catch(Exception e) {
					}
				}
			});
		} else if(len == 1){
			// show markers on current visible page
			showMarkerResults(file, model);
		}
	}

	/**
	 * The length is the longest value array, with null arrays counting as 0. Arrays of 1 and 50
	 * values give 50, which opens the graph editor; exactly 1 adds markers; 0 shows nothing.
	 */
	private int determineDataLength(XYGraphModel model) {
		int len = 0;
		for(Variable variable: model.getVariables()) {
			len = Math.max(len, variable.getValues() != null ? variable.getValues().length : 0);
		}
		return len;
	}

	private void showMarkerResults(File file, XYGraphModel model) {
		
		// 1 - Clear markers
        String path = file.getAbsolutePath();
        // The schematic is expected beside the source with the same base name, so amp.cir maps to
        // amp.sch.
        path = path.replace(".cir", ".sch");
        URI uri = URI.createFileURI(path);
		// Markers from the previous run are cleared first so stale values do not remain.
		LauncherMarkerProvider.deleteSimulationMarkers(uri);

        // 2 - Add new markers
		Diagram diagram = getDiagram(uri);
		for(Variable variable: model.getVariables()) {
			String elementName = variable.getName();
			String key = variable.getType();
			
			String unit = variable.getUnit();
			// Only the first value is shown, because this path runs when the data length is 1.
			double number = variable.getValue(0);
			String value = FormatUtil.format(number) + (unit != null ? unit : "");

			// add marker to the element
			if(elementName != null && key != null && value != null) {
				// A name is matched first against top-level diagram views and only then against
				// edges, which are labelled "Node ".
				String viewID = getElementID(diagram, elementName);
				if(viewID != null) {
					LauncherMarkerProvider.addSimulationMarker(uri, elementName, viewID, key, value);	
				} else {
					String edgeID = getEdgeID(diagram, elementName);
					if(edgeID != null) {
						LauncherMarkerProvider.addSimulationMarker(uri, "Node " +elementName, edgeID, key, value);	
					}
				}
			}
		}
	}
	
	/**
	 * The schematic is loaded in a fresh editing domain on each call, and its first root object
	 * must be the Diagram. An empty resource throws IndexOutOfBoundsException.
	 */
	protected Diagram getDiagram(URI uri) {

		TransactionalEditingDomain domain = GMFEditingDomainFactory.getInstance().createEditingDomain();
        ResourceSet resourceSet = domain.getResourceSet();
        Resource resource = resourceSet.getResource(uri, true);
        
        return (Diagram)resource.getContents().get(0);
	}
	

	/**
	 * This returns the ID of the first edge whose semantic element has a "name" matching
	 * case-insensitively, or null when none matches.
	 */
	@SuppressWarnings("rawtypes")
	protected String getEdgeID(Diagram diagram, String node)
	{
		String edgeID = null;
		for (Iterator childs = diagram.getEdges().iterator(); childs.hasNext();)
		{
			Edge  edge = (Edge) childs.next();
			EObject semantic = ViewUtil.resolveSemanticElement(edge);
			if(semantic == null) continue;
			
		
			EClass eclass = semantic.eClass();
			EStructuralFeature feature = eclass.getEStructuralFeature("name");
			if(feature == null) continue;
			
			Object value = semantic.eGet(feature);
			if(value != null && value.toString().equalsIgnoreCase(node)) {
				edgeID = ViewUtil.getIdStr(edge);
				break;
			}
		}
		
		return edgeID;
	}
	

	/**
	 * This returns the ID of the first top-level view whose semantic "name" matches
	 * case-insensitively, or null. semanticName must not be null.
	 */
	@SuppressWarnings("rawtypes")
	protected  String getElementID(Diagram diagram, String semanticName) {
		String elementID = null;
		
		for (Iterator childs = diagram.getChildren().iterator(); childs.hasNext();)
		{
			View view = (View) childs.next();
			EObject semantic = ViewUtil.resolveSemanticElement(view);
			if(semantic == null) continue;

			EClass eclass = semantic.eClass();			
			EStructuralFeature feature = eclass.getEStructuralFeature("name");
			if(feature == null) continue;
			
			Object value = semantic.eGet(feature);
			String name = (value != null ? value.toString() : null);
			if(name != null && semanticName.equalsIgnoreCase(name)) {
				elementID = ViewUtil.getIdStr(view);
				break;
			}
		}
		return elementID;
	}

	/*
	 * Shows the Console view in the active window page.
	 */
	private void showConsoleView()
	{
		final String consoleID = "org.eclipse.ui.console.ConsoleView"; //$NON-NLS-1$
		Display display = Display.getDefault();
		// The view is shown asynchronously on the UI thread. If it fails to open, the launch goes
		// on without it.
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					activePage.showView(consoleID);
				}
				catch (PartInitException pie)
				{
				}

			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private void filterVariables(File file, XYGraphModel model) {
		
		// 1 - get the output list for this document
		String path = file.getAbsolutePath();
        path = path.replace(".cir", ".sch");
        URI uri = URI.createFileURI(path);
		
		Diagram diagram = getDiagram(uri);
		if(diagram == null)  return;
		
		EObject element = diagram.getElement();
		EClass eclass = element.eClass();
		EStructuralFeature feature = eclass.getEStructuralFeature("output");
		if(feature == null)  return;

		Object value = element.eGet(feature);
		if(value == null || !(value instanceof EList<?>))  return;
		
		EList<String> outputs = (EList<String>)value;
		for(String output: outputs) {
			// Any output entry containing "all" in any case leaves every variable's hidden flag
			// unchanged.
			if(output.toLowerCase().contains("all"))  return;
		}
		
		// 2 - hide outputs not requested
		for(Variable variable: model.getVariables()) {
			// assume not in the list
			boolean hidden = true;
			
			// determine if this variable should be marked hidden
			String name = variable.getName().toLowerCase();
			for(String output: outputs) {
				// The match is a substring test, so variable "out" stays visible for an output
				// entry "v(out)".
				if(output.toLowerCase().contains(name)) {
					// node named is requested as part of output
					hidden = false;
				}
			}
			
			// set the hidden attribute
			variable.setHidden(hidden);
		}
		
	}

}
/* vim: set ts=4 sw=4 noet: */
