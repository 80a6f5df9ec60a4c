/*
 * A definition for an MXML language tag that also reports which MXML version it belongs to.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

public interface IMXMLLanguageTagDefinition extends IDefinition
{
	MXMLVersion getVersion();
}
