/*
 * A read view of one rule set: its span, optional namespace prefix, selector text and brace
 * tokens, and a lookup of the declaration that contains an offset.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSRuleSetData
{
	public int getStart();
	public int getEnd();
	
	public boolean contains(int offset);
	
	public String getNamespacePrefix();
	public boolean hasNamespacePrefix();
	
	public String getSelector();
	
	public ICSSToken getLBraceToken();
	public ICSSToken getRBraceToken();
	
	public ICSSDeclarationData findDeclarationContainingOffset(int offset);
}
