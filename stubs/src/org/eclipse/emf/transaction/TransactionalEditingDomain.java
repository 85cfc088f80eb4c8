/*
 * Stand-in for EMF Transaction's TransactionalEditingDomain, which no registry serves:
 * only the member the launcher calls. No transactions; it holds a resource set.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.ecore.resource.ResourceSet;

public interface TransactionalEditingDomain {
	ResourceSet getResourceSet();
}
