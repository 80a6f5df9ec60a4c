package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import antlr.Token;

/**
 * During MXML compilation, there are occasions where we want to aggregate the text of a 
 * number of different elements so that we can correctly parse their respective text.
 * 
 * An example of this is when parsing vector elements when we want to treat them all as
 * a single element of form <Foo><Fim/>Foo</Foo>
 */

public interface ITagAggregateDetector
{	
	/**
	 * Returns true if this token represents the beginning of a tag aggregate
	 * and the aggregation should start.
	 */
	public boolean shouldStartAggregate(Token tagToken);
	
	/**
     * Return true if this is the end of a particular tag
     * 
     * @param tagToken
     */
	public boolean shouldEndAggregate(Token tagToken);
}
