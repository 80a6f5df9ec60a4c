package com.adobe.flexbuilder.codemodel.scanner;

/**
 * The token for a MXML source file.
 * 
 * @public
 */
public interface IMXMLToken extends ICMToken 
{
	/**
     * The kind of an MXML token.
     * 
     * @public
     */
	public enum MXMLTokenKind
	{
		TAG_OPEN_START, TAG_CLOSE_START, TAG_END, EMPTY_TAG_END, NAME, EQUALS, STRING, TEXT, COMMENT, CDATA, STATE_NAME, MXML_BLOB, UNKNOWN
	}
	
	/**
     * Gets the kind of the token.
     * 
     * @return the kind of the token.
     */
	public MXMLTokenKind getTokenKind();
}
