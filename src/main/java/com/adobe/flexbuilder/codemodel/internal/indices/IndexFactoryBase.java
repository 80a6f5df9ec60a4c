/*
 * Lets a subclass register itself with the shared index registry by calling addIndexFactory,
 * usually once, from its constructor.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

abstract public class IndexFactoryBase implements IIndexFactory
{
	protected void addIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}
}
