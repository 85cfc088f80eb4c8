package com.dalrono.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.junit.jupiter.api.Test;

/** Reads the example schematic through the GMF stand-ins, as showMarkerResults does. */
class LauncherDelegateTest {

	@Test
	void findsViewsAndWiresOfTheSchematicByName() {
		// outside Eclipse, the notation package registers itself when first used
		NotationPackage.eINSTANCE.getNsURI();
		LauncherDelegate delegate = new LauncherDelegate();
		Diagram diagram = delegate.getDiagram(URI.createFileURI(new File("example/divider.sch").getAbsolutePath()));

		assertEquals("view-r1", delegate.getElementID(diagram, "r1"));
		assertEquals("view-v1", delegate.getElementID(diagram, "v1"));
		assertEquals("wire-out", delegate.getEdgeID(diagram, "out"));
		// a node is a wire, not a view
		assertNull(delegate.getElementID(diagram, "out"));
		assertNull(delegate.getEdgeID(diagram, "r1"));
	}
}
