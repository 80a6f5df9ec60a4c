/*
 * Models a break or continue statement as a tree node. The constructor spans the keyword token and
 * records which of the two keywords it is. An optional label identifier can be attached later; it
 * becomes the only child, and the node's end moves to cover it.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IIterationFlowNode;

public class IterationFlowNode extends NodeBase 
             				   implements IIterationFlowNode
{
		
	/**
	 * Constructor
	 */
	public IterationFlowNode(IASToken token)
	{
		// A null token leaves the node with no span and a null kind, as does any token type other
		// than the two handled.
		if (token != null)
		{
			startBefore((Token) token);
						
			switch (token.getType())
			{
				// "continue" keyword token
				case ASTokenTypes.TOKEN_KEYWORD_CONTINUE:
				{
					fKind = IterationFlowKind.CONTINUE;
					break;
				}
				
				// "break" keyword token
				case ASTokenTypes.TOKEN_KEYWORD_BREAK:
				{
					fKind = IterationFlowKind.BREAK;
					break;
				}
			}
			
			endAfter((Token) token);
		}
	}

	/**
	 * @see IIterationFlowNode
	 */
	public IterationFlowKind getKind()
	{
		return fKind;
	}
		
	/**
	 * @see IIterationFlowNode
	 */
	public IIdentifierNode getLabel()
	{
		return fLabel;
	}
	
	/**
	 * Mutators
	 */
	public void setLabel(IdentifierNode label)
	{
		// The label must be non-null because it is reparented here; taking its end makes the span
		// cover both the keyword and the label.
		fLabel = label;
		fLabel.setParent(this);
		setEnd(label.getEnd());
	}

	//
	// Children
	//

	// 0 - label (optional)                                        
	public IASNode getChild(int index) { return (index == 0 ? fLabel : null); } 	
	public int getChildCount() { return (fLabel != null ? 1 : 0); }	
	public IASNode [] getChildren() 
	{
		return (fLabel != null ? 
		   new IASNode [] { fLabel } :
		   emptyNodeArray);  
	}

	
	private IdentifierNode fLabel;
	private IterationFlowKind fKind;
}
