package com.adobe.flexbuilder.codemodel.search;

/**
 * An occurrence that has a pointer to a particular SWC file name.
 * This is used for SWC occurrence count providers, to allow
 * such providers to avoid replicating effort when SWCs
 * are shared among many projects.
 */
public interface ISWCOccurrence extends IDefinitionOccurrence
{
	public String getSWCName();
}
