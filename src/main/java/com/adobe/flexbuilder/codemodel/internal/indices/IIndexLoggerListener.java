/*
 * Receives every debug message that an index passes to IndexLogger.debug, along with the index and
 * its level.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;

public interface IIndexLoggerListener
{
	public void indexDebugMessage(IIndex index, int level, String message);
}
