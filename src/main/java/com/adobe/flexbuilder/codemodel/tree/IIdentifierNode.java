package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Identifier type of the NodeFactory. An identifier represents a single element of a lookup chain.
 * Lookup chains are specific to this Node type and do not use the operator Node type. However, a lookup chain may use
 * IFunctionExpression and IArrayIndexExpression Nodes to generate nested lookups.
 * 
 * @see IExpressionNode
 */
public interface IIdentifierNode extends IExpressionNode
{
	/**
	 * @return the String name of the variable represented in this lookup operation
	 */
	public String getName();
	
	/**
	 * @return the IdentifierType associated with this identifier. This value can be casted to Enum.
	 */
	public IdentifierType getIdentifierType();

	/**
	 * IdentifierType is an Enum describing a different type of Identifier.
	 */
	public static enum IdentifierType
	{
		/** The identifier represents a Fully Qualified Name (namespace::package.name or namespace::class.name) */
		FULLY_QUALIFIED_NAME,
		
		/** The identifier represents a Namespace (namespace::name) */
		NAMESPACE,
		
		/** The identifier represents a single Name (name), which will most likely resolve to an IDefinition */
		NAME,
		
		/** The identifier represents a Typed Name (name followed by a type comment), which may or may not resolve */
		TYPED_NAME
	}
}
