/*
 * String names used with this MXML language: tag names such as Declarations, Library and Private,
 * with Vector reusing the ActionScript constant; state attribute names such as stateGroups,
 * includeIn and excludeFrom; and a few further property names.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;

public interface IMXML4LanguageConstants
{
	String Declarations = "Declarations"; //$NON-NLS-1$
	String Definition = "Definition"; //$NON-NLS-1$
	String DesignLayer = "DesignLayer"; //$NON-NLS-1$
	String Library = "Library";  //$NON-NLS-1$
	String Private = "Private"; //$NON-NLS-1$
	String Reparent = "Reparent"; //$NON-NLS-1$
	String Vector = IASLanguageConstants.Vector;
	
	String stateGroups = "stateGroups"; //$NON-NLS-1$
	String toState = "toState"; //$NON-NLS-1$
	String fromState = "fromState"; //$NON-NLS-1$
	String currentState = "currentState"; //$NON-NLS-1$
	
	String target = "target"; //$NON-NLS-1$
	String includeIn = "includeIn"; //$NON-NLS-1$
	String excludeFrom = "excludeFrom"; //$NON-NLS-1$
	/**
	 * Unlike the short tag names above, this is a fully qualified class name.
	 */
	String Application = "spark.components.Application";
	
	String name = "name";
	String itemCreationPolicy = "itemCreationPolicy";
	String itemDestructionPolicy = "itemDestructionPolicy";
}
