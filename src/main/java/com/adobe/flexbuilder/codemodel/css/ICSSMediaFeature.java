/*
 * A read view of one parenthesized media feature such as (min-width:100px): its span, name and
 * value as tokens and text, colon and round-brace tokens, and nearest-token lookup.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSMediaFeature
{
	public int getStart();
	public int getEnd();
	
	public boolean contains(int offset);
		
	public ICSSToken getFeatureNameToken();
	public ICSSToken getFeatureValueToken();
	
	public String getFeatureName();
	public String getFeatureValue();
	
	public ICSSToken getColonToken();
	
	public ICSSToken getLRoundBraceToken();
	public ICSSToken getRRoundBraceToken();
	
	public ICSSToken findClosestTokenToOffset(int offset);
}
