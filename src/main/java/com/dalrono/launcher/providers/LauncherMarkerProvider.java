/*
 * Records launcher diagnostics as info-severity markers of one custom type on a resource URI, and
 * finds or deletes them through the shared MarkerRegistry instance. Each marker carries a view ID,
 * an element name and a key/value pair under the attribute names defined here, so code reading
 * these markers must use the same constants.
 */
package com.dalrono.launcher.providers;

import com.dalrono.markers.MarkerRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class LauncherMarkerProvider {
	/**
	 * Creating, finding and deleting markers here are all filtered by this type, so markers of
	 * other types on the same resource are left alone.
	 */
	public static final String MARKER_TYPE = "com.dalrono.launcher.diagnostic";

	public static final String MARKER_ATTR_ID = "viewID";
	public static final String MARKER_ATTR_ELEMENT = "elementName";
	public static final String MARKER_ATTR_KEY = "key";
	public static final String MARKER_ATTR_VALUE = "value";

	public static void addSimulationMarker(URI uri, String elementName, String viewID, String key, String value) {
		createMarker(uri, elementName, viewID, key, value);
	}

	public static void deleteSimulationMarkers(URI uri) {
		// erase the old markers
		List<IMarker> markersToBeDeleted = MarkerRegistry.getInstance().findMarkers(uri, MARKER_TYPE);

		Iterator<IMarker> iter = markersToBeDeleted.iterator();
		while (iter.hasNext()) {
			IMarker m = iter.next();

			try {
				// A marker whose deletion throws is skipped, and the loop goes on to delete the
				// rest.
				m.delete();
			} catch (CoreException e) {
			}
		}
	}

	private static void createMarker(URI uri, String elementName, String viewID, String key, String value) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(MARKER_ATTR_ID, viewID);
		attributes.put(MARKER_ATTR_ELEMENT, elementName);
		attributes.put(MARKER_ATTR_KEY, key);
		attributes.put(MARKER_ATTR_VALUE, value);
		// Severity is fixed at info for every marker this provider creates.
		attributes.put(IMarker.SEVERITY, IMarker.SEVERITY_INFO);

		MarkerRegistry.getInstance().createMarker(uri, MARKER_TYPE, attributes);
	}

	public static List<IMarker> findMarkers(Resource target) {
		return MarkerRegistry.getInstance().findMarkers(target, MARKER_TYPE);
	}
}
