/*
 * Stand-in for GMF runtime's ViewUtil, which no registry serves: only the members
 * the launcher calls, on the served GMF notation model.
 */
package org.eclipse.gmf.runtime.diagram.core.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.gmf.runtime.notation.View;

public class ViewUtil {

	/** The view's semantic element, its proxy resolved. */
	public static EObject resolveSemanticElement(View view) {
		return view.getElement();
	}

	/** The view's id in its resource (its xmi:id). */
	public static String getIdStr(View view) {
		return view.eResource() instanceof XMLResource ? ((XMLResource)view.eResource()).getID(view) : null;
	}
}
