/*
 * A read view of one media query: optional not and only tokens, the and tokens, the media type
 * token and features, with span, containment and nearest-token lookup.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSMediaQuery
{
	public int getStart();
	public int getEnd();

	public boolean contains(int offset);
	
	public ICSSToken getNotToken();
	public ICSSToken getOnlyToken();
	
	public ICSSToken[] getAndTokens();
	
	public ICSSToken getMediaTypeToken();
	public ICSSMediaFeature[] getMediaFeatures();
	
	public ICSSToken findClosestTokenToOffset(int offset);
}
