/*
 * A read view of an @media block: its span, media token, parsed queries, brace tokens and
 * nearest-token lookup by offset.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSMediaData
{
	public int getStart();
	public int getEnd();

	public boolean contains(int offset);
	
	public ICSSToken getMediaToken();
	
	public ICSSMediaQuery[] getMediaQueries();
	
	public ICSSToken getLBraceToken();
	public ICSSToken getRBraceToken();
	
	public ICSSToken findClosestTokenToOffset(int offset);
}
