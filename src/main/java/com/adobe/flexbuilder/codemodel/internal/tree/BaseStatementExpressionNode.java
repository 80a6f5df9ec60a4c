/*
 * Models an expression-like node that wraps at most one child expression. The node's span starts
 * at a token and is later stretched to the end of that expression. Definition lookup is passed on
 * to the child but returns nothing itself.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class BaseStatementExpressionNode extends ExpressionNode
{
	protected ExpressionNode fExpressionNode;

	/**
	 * A null token leaves the span unset; otherwise the node starts before and ends after that
	 * token.
	 */
	protected BaseStatementExpressionNode( IASToken token )
	{		
		if ( token != null )
		{
			this.startBefore( ( Token ) token );
			this.endAfter( ( Token ) token );
		}
	}

	/**
	 * All state comes from the stream through readObjectData.
	 */
	public BaseStatementExpressionNode( ObjectInputStream stream) throws Exception
	{
		readObjectData( stream );
	}

	public void setStatementExpression( ExpressionNode returnExp )
	{	
		// Passing null clears the child and leaves the current end offset unchanged.
		fExpressionNode = returnExp;
                if ( fExpressionNode != null )
		{
			fExpressionNode.setParent( this );
			// The node's end is moved to the child's end, so the span covers the token and the
			// whole expression.
			this.setEnd( fExpressionNode.getEnd() );		
		}
	}

	@Override
	public IDefinition fillInDefinitionInformation( ASDefinitionCache cache,
													IASScope scope,
													ASDefinitionFilter filter,
													IASNode contextNode )
	{
		// The child is resolved only for its side effects; this node always returns null as its
		// own definition.
		if ( fExpressionNode != null )
			fExpressionNode.fillInDefinitionInformation( cache, scope, filter, contextNode );
		
		return null;
	}
	
	public IASNode getChild( int i )
	{
		if ( i == 0 )
			return fExpressionNode;
		
		return null;
	}

	public int getChildCount()
	{
		// The child count is 0 or 1, depending on whether an expression is set, and it matches
		// getChild and getChildren.
		return ( fExpressionNode != null ? 1 : 0 );
	}

	public IASNode[] getChildren()
	{
		if ( fExpressionNode != null )
		{
			return new IASNode[]{ fExpressionNode };
		}
		
		return NodeBase.emptyNodeArray;
	}	

	@Override
	public void readObjectData( ObjectInputStream anInputStream ) throws Exception
	{
		super.readObjectData( anInputStream );
		// The child is read through the shared Serializer, in the same place writeObjectData wrote
		// it after the superclass data.
		fExpressionNode = ( ExpressionNode ) Serializer.getSerializer().deserializeObject( anInputStream );
	}

	@Override
	public void writeObjectData( ObjectOutputStream anOutputStream ) throws Exception
	{
		super.writeObjectData( anOutputStream );
		Serializer.getSerializer().serializeObject( fExpressionNode, anOutputStream );
	}

	@Override
	protected String getLabelForChild( IASNode child )
	{
		if ( child == fExpressionNode )
			return "expression";

		return super.getLabelForChild( child );
	}


	
}
