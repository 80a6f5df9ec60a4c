/*
 * Represents a definition occurrence found in CSS that always reports itself as a reference, never
 * as a declaration, instance or accessor match. The definition it refers to is set from outside,
 * as CSSDefinitionVerifier does on a match.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.search.IDefinitionOccurrence;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;

public class CSSDefinitionOccurrence extends DefinitionRelativeLocation implements IDefinitionOccurrence
{
	/**
	 * Constructor.
	 * @param occurrence The occurrence to copy.
	 */
	public CSSDefinitionOccurrence(IOccurrence occurrence)
	{
		super(occurrence);
	}

	// Implementation of IDefinitionOccurrence interface.
	public boolean isInstance()
	{
		return false;
	}
	public boolean isDeclaration()
	{
		return false;
	}
	public boolean isAccessorMatch()
	{
		return false;
	}
	public boolean isReference()
	{
		return true;
	}
	public IDefinition getDefinition()
	{
		// Returns null until setDefinition has been called.
		return fDefinition;
	}
	public void setDefinition(IDefinition def)
	{
		fDefinition = def;
	}	
	
	// Instance.
	private IDefinition fDefinition;
}
