/*
 * Shows the model carried by an XYGraphEditorInput as a read-only line chart. init only records
 * the site and input; createPartControl later casts the input to XYGraphEditorInput, so the editor
 * must be opened with that input type. The first variable supplies the x values shared by every
 * plotted series, and each later variable that is not hidden becomes one line. The axes are fitted
 * once all lines exist. Saving is turned off, since the part never reports changes.
 */
package com.dalrono.graph.editor;

import com.dalrono.graph.model.Variable;
import com.dalrono.graph.model.XYGraphModel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swtchart.Chart;
import org.eclipse.swtchart.ILineSeries;
import org.eclipse.swtchart.ILineSeries.PlotSymbolType;
import org.eclipse.swtchart.ISeries.SeriesType;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * Shows a simulation's results as an XY chart: the first variable on the x axis, a line per other visible variable.
 */
public class XYGraphEditor extends EditorPart {
	public static final String ID = "com.dalrono.graph.editor.XYGraphEditor"; //$NON-NLS-1$

	/**
	 * Colours are picked by variable position, not by series count: variable i takes COLORS[(i -
	 * 1) % 5], so variables 1 and 6 both draw blue, and a hidden variable still uses up its slot.
	 */
	private static final int[] COLORS = { SWT.COLOR_BLUE, SWT.COLOR_RED, SWT.COLOR_DARK_GREEN, SWT.COLOR_MAGENTA, SWT.COLOR_DARK_CYAN };

	private Chart chart;

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		XYGraphModel model = ((XYGraphEditorInput)getEditorInput()).getModel();
		Variable[] variables = model.getVariables();
		// Needs at least one variable; its values are the x array paired index by index with every
		// series' y values.
		Variable x = variables[0];

		chart = new Chart(parent, SWT.NONE);
		chart.getTitle().setText(model.getTitle() + " - " + model.getPlotname()); //$NON-NLS-1$
		chart.getAxisSet().getXAxis(0).getTitle().setText(x.getName() + (x.getUnit() != null ? " (" + x.getUnit() + ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		chart.getAxisSet().getYAxis(0).getTitle().setText(""); //$NON-NLS-1$
		for(int i = 1; i < variables.length; i++) {
			if(variables[i].isHidden()) {
				continue;
			}
			ILineSeries<?> series = (ILineSeries<?>)chart.getSeriesSet().createSeries(SeriesType.LINE, variables[i].getName());
			series.setXSeries(x.getValues());
			series.setYSeries(variables[i].getValues());
			series.setSymbolType(PlotSymbolType.NONE);
			series.setLineColor(parent.getDisplay().getSystemColor(COLORS[(i - 1) % COLORS.length]));
		}
		// Runs after the loop so the range covers every series added.
		chart.getAxisSet().adjustRange();
	}

	@Override
	public void setFocus() {
		chart.setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
