/*
 * Singleton that maps an EMF URI to a workspace IFile and creates or lists markers on it. Both
 * paths go through getFile, and failures come back as null or an empty list instead of exceptions.
 */
package com.dalrono.markers;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Creates and finds the markers of the workspace file that an EMF URI names (a file: or platform:/resource URI).
 */
public class MarkerRegistry {
	private static final MarkerRegistry INSTANCE = new MarkerRegistry();

	public static MarkerRegistry getInstance() {
		return INSTANCE;
	}

	public IMarker createMarker(URI uri, String type, Map<String, Object> attributes) {
		IFile file = getFile(uri);
		if(file != null) {
			try {
				return file.createMarker(type, attributes);
			} catch(CoreException e) {
				// the file is not in the workspace tree
			}
		}
		// Null when the URI maps to no file or creation throws.
		return null;
	}

	public List<IMarker> findMarkers(Resource resource, String type) {
		return findMarkers(resource.getURI(), type);
	}

	public List<IMarker> findMarkers(URI uri, String type) {
		IFile file = getFile(uri);
		if(file != null && file.exists()) {
			try {
				// DEPTH_ZERO limits the search to the file itself, true includes subtypes of the
				// type, and List.of makes the result unmodifiable.
				return List.of(file.findMarkers(type, true, IResource.DEPTH_ZERO));
			} catch(CoreException e) {
				// no markers to give
			}
		}
		return List.of();
	}

	private IFile getFile(URI uri) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if(uri.isPlatformResource()) {
			return root.getFile(new Path(uri.toPlatformString(true)));
		}
		// A file: URI is matched by its location, and getFileForLocation gives null outside the
		// workspace; other schemes also give null.
		return uri.isFile() ? root.getFileForLocation(new Path(uri.toFileString())) : null;
	}
}
