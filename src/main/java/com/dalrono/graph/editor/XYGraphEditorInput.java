/*
 * Carries a graph model to XYGraphEditor, along with a name shown as the editor title and a path
 * shown as the tooltip. Since exists() returns false and there is no persistable, the workbench
 * neither lists it among recent files nor restores it on restart.
 */
package com.dalrono.graph.editor;

import com.dalrono.graph.model.XYGraphModel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the XY graph editor: the results of a simulation of the file at path.
 */
public class XYGraphEditorInput implements IEditorInput {
	private final String path;
	private final String name;
	private final XYGraphModel model;

	public XYGraphEditorInput(String path, String name, XYGraphModel model) {
		this.path = path;
		this.name = name;
		this.model = model;
	}

	public XYGraphModel getModel() {
		return model;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return path;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
