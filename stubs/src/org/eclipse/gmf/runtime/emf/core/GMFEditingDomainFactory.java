/*
 * Stand-in for GMF runtime's GMFEditingDomainFactory, which no registry serves:
 * only the members the launcher calls. Its editing domain is a plain resource set
 * that loads files of any extension as XMI.
 */
package org.eclipse.gmf.runtime.emf.core;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class GMFEditingDomainFactory {
	private static final GMFEditingDomainFactory INSTANCE = new GMFEditingDomainFactory();

	public static GMFEditingDomainFactory getInstance() {
		return INSTANCE;
	}

	public TransactionalEditingDomain createEditingDomain() {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		return () -> resourceSet;
	}
}
