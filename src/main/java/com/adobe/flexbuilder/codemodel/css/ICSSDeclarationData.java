/*
 * A read view of one property declaration: its name, colon, first value and semicolon tokens, plus
 * containment and nearest-token lookup by offset.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSDeclarationData
{
	public int getStart();
	public boolean contains(int offset);
	
	public ICSSToken getNameToken();
	public String getName();
	
	public ICSSToken getColonToken();
	public ICSSToken getFirstValueToken();
	public ICSSToken getSemicolonToken();
	
	public ICSSToken findClosestTokenToOffset(int offset);
}
