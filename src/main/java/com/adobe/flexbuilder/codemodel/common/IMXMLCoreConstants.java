/*
 * Literal XML tokens and separators shared by the code model.
 */
package com.adobe.flexbuilder.codemodel.common;

public interface IMXMLCoreConstants 
{
	//Constants to be used in Code Model
	static final String FXG_URI = "http://ns.adobe.com/fxg/2008";
	/**
	 * Each closing delimiter pairs with an opener below: cDataEnd closes cData, and comment_end
	 * closes comment.
	 */
	static final String cDataEnd = "]]>";
	static final String comment_end = "-->";
	static final String xmlns = "xmlns";
	static final String cData = "<![CDATA[";
	static final String comment = "<!--";
	static final String comma = ",";
	static final String dot = ".";
	static final String slash = "/";
	static final String emptyString = "";
	static final String colon = ":";
}
