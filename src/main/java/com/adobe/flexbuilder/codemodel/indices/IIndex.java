/*
 * Base type for indices, each reporting an identifying key string.
 */
package com.adobe.flexbuilder.codemodel.indices;

public interface IIndex
{
	public abstract String getIndexID();
}
