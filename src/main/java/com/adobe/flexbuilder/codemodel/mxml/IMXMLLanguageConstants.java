/*
 * Names of MXML language tags and common attributes. The ActionScript type tags Array, Boolean,
 * Number, Object, XML and XMLList reuse IASLanguageConstants so the two sets stay the same, and
 * the rest are property names such as id, source, outerDocument and the application-related ones.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;

public interface IMXMLLanguageConstants
{
	String Array = IASLanguageConstants.Array;
	String Binding = "Binding"; //$NON-NLS-1$
	String Boolean = IASLanguageConstants.Boolean;
	String Component = "Component"; //$NON-NLS-1$
	String Metadata = "Metadata"; //$NON-NLS-1$
	String Model = "Model"; //$NON-NLS-1$
	String Number = IASLanguageConstants.Number;
	String Object = IASLanguageConstants.Object;
	String Repeater = "Repeater";
	String Script = "Script"; //$NON-NLS-1$
	String State = "State";
	String Style = "Style"; //$NON-NLS-1$
	String XML = IASLanguageConstants.XML;
	String XMLList = IASLanguageConstants.XMLList;
	String Transition = "Transition"; //$NON-NLS-1$
	String id = "id";
	String outerDocument = "outerDocument";
	/**
	 * The field is named implementsProperty because implements is a reserved word in Java and
	 * cannot be used as a field name.
	 */
	String implementsProperty = "implements";
	String source = "source";
	
	String name = "name";
	String application = "application";
	String parentApplication = "parentApplication";
	String topLevelApplication = "topLevelApplication";
	
	String WindowedApplication = "WindowedApplication";
}
