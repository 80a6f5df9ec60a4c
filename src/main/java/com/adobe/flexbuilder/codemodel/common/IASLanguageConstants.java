package com.adobe.flexbuilder.codemodel.common;

/**
 * Names of the built-in ActionScript types that the code model refers to.
 */
public interface IASLanguageConstants
{
	String Array = "Array"; //$NON-NLS-1$
	String Boolean = "Boolean"; //$NON-NLS-1$
	String Class = "Class"; //$NON-NLS-1$
	String Date = "Date"; //$NON-NLS-1$
	String Function = "Function"; //$NON-NLS-1$
	String Number = "Number"; //$NON-NLS-1$
	String Object = "Object"; //$NON-NLS-1$
	String RegExp = "RegExp"; //$NON-NLS-1$
	String String = "String"; //$NON-NLS-1$
	String Vector = "Vector"; //$NON-NLS-1$
	String XML = "XML"; //$NON-NLS-1$
	String XMLList = "XMLList"; //$NON-NLS-1$
	String _int = "int"; //$NON-NLS-1$
	String uint = "uint"; //$NON-NLS-1$
	String void_ = "void"; //$NON-NLS-1$
}
