/*
 * The query surface of a parsed stylesheet: offset lookups for rule sets, media rules and unknown
 * @-rule tokens, plus listings of its parts.
 */
package com.adobe.flexbuilder.codemodel.css;

public interface ICSSData
{
	public ICSSRuleSetData findRuleSetContainingOffset(int offset);
	public ICSSNamespaceData[] getNamespaces();
	public ICSSRuleSetData[] getRuleSets();
	public ICSSMediaData findMediaRuleContainingOffset(int offset);
	public ICSSMediaData[] getMediaRules(); 
	public ICSSToken findClosestUnknownAtToken(int offset);
}
