/*
 * Models a bracketed access, holding the expression before the brackets and the one inside them,
 * and makes this node the parent of each. The child accessors number only the operands that are
 * present, so indexes stay contiguous. Definition lookup resolves the array operand, then the
 * index in the enclosing scope, and derives the result from the array operand's definition,
 * caching each result. Serialization writes the array operand and then the index, and reading
 * restores them in that order and relinks their parents.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.ITypedClass;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IArrayIndexExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An indexed access <code>array[index]</code> (also the E4X attribute form <code>@[name]</code>,
 * whose array node is the <code>@</code> operator without operands).
 */
public class ArrayIndexExpressionNode extends ExpressionNode implements IArrayIndexExpressionNode
{
	/**
	 * The expression before the brackets.
	 */
	protected ExpressionNode fArrayNode;

	/**
	 * The expression within the brackets.
	 */
	protected ExpressionNode fIndexNode;

	/**
	 * Creates an index access on the given expression.
	 */
	public ArrayIndexExpressionNode(ExpressionNode arrayNode)
	{
		// The index expression is not known yet; the parser adds it later through setIndex.
		fArrayNode = arrayNode;
		if (arrayNode != null)
			arrayNode.setParent(this);
	}

	/**
	 * Creates an index access from serialized data.
	 */
	public ArrayIndexExpressionNode(ObjectInputStream anInputStream) throws Exception
	{
		// readObjectData also calls setChildren, so deserialized operands point back to this node.
		readObjectData(anInputStream);
	}

	/**
	 * Sets the expression within the brackets.
	 */
	public void setIndex(ExpressionNode indexNode)
	{
		// The index may be null, and then only the array operand counts as a child.
		fIndexNode = indexNode;
		if (indexNode != null)
			indexNode.setParent(this);
	}

	/**
	 * @see IArrayIndexExpressionNode#getArrayNode()
	 */
	public IExpressionNode getArrayNode()
	{
		return fArrayNode;
	}

	/**
	 * @see IArrayIndexExpressionNode#getIndexNode()
	 */
	public IExpressionNode getIndexNode()
	{
		return fIndexNode;
	}

	@Override
	public IASNode getChild(int index)
	{
		// Only present operands are numbered. With both, 0 is the array and 1 is the index. With
		// no array node, 0 is the index and 1 gives null.
		if (index == 0)
			return (fArrayNode != null) ? fArrayNode : fIndexNode;
		if (index == 1 && fArrayNode != null)
			return fIndexNode;
		return null;
	}

	@Override
	public int getChildCount()
	{
		// For example, a[i] counts 2, and a node whose index was never set counts 1.
		return (fArrayNode != null ? 1 : 0) + (fIndexNode != null ? 1 : 0);
	}

	@Override
	public IASNode[] getChildren()
	{
		// The array is in the same order getChild uses: array first, then index.
		if (fArrayNode != null && fIndexNode != null)
			return new IASNode[] { fArrayNode, fIndexNode };
		if (fArrayNode != null)
			return new IASNode[] { fArrayNode };
		if (fIndexNode != null)
			return new IASNode[] { fIndexNode };
		return emptyNodeArray;
	}

	@Override
	protected void setChildren()
	{
		// Only parent links are restored here; no children are added to a list.
		if (fArrayNode != null)
			fArrayNode.setParent(this);
		if (fIndexNode != null)
			fIndexNode.setParent(this);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fArrayNode)
			return "Array";
		if (child == fIndexNode)
			return "Index";
		return super.getLabelForChild(child);
	}

	/**
	 * Resolves both operands; the result is the element type of a typed collection
	 * (<code>Vector.&lt;T&gt;</code>), or what an E4X <code>@</code> access yields, else null.
	 */
	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope, ASDefinitionFilter filter, IASNode context)
	{
		// The cache must not be null, because it is read before any other step; a stored result
		// returns at once.
		IDefinition def = cache.getDefinition(this);
		if (def != null)
			return def;

		IDefinition arrayDef = null;
		if (fArrayNode != null)
		{
			arrayDef = fArrayNode.fillInDefinitionInformation(cache, scope, filter, context);
			// The array operand's result is cached even when it is null, so its own later lookups
			// hit the cache.
			cache.setDefinition(fArrayNode, arrayDef);
		}

		if (fIndexNode != null)
		{
			// the index is an expression of its own, looked up in the enclosing scope
			IScopedNode scopeNode = getScopeNode();
			// The node's own scope is preferred, and the passed scope is the fallback. If neither
			// exists, the index is not resolved. The index is resolved with an all-symbols filter
			// built from the context, not with the caller's filter.
			IASScope indexScope = (scopeNode != null && scopeNode.getScope() != null) ? scopeNode.getScope() : scope;
			if (indexScope != null)
				fIndexNode.fillInDefinitionInformation(cache, indexScope, ASDefinitionFilter.createAllSymbolsFilter(context), context);
		}

		// For the E4X form @[name], the array node is a bare AT operator, and the whole access
		// takes the definition that operator resolved to.
		if (fArrayNode instanceof IOperatorExpressionNode
			&& ((IOperatorExpressionNode)fArrayNode).getOperator() == IOperatorExpressionNode.OperatorType.AT)
		{
			def = arrayDef;
		}
		else if (arrayDef instanceof IVariable)
		{
			// For a variable typed Vector.<String>, the type is a typed class whose collection
			// type, String, becomes the result. Any type that is not an ITypedClass leaves the
			// result null.
			IType type = ((IVariable)arrayDef).resolveVariableType(cache);
			if (type instanceof ITypedClass)
				def = ((ITypedClass)type).resolveCollectionType(cache);
		}

		// The result is stored so that the cache check at the top answers repeated calls.
		cache.setDefinition(this, def);
		return def;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		// The read order must match writeObjectData, array first and then index, or the two
		// operands would be swapped.
		fArrayNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
		fIndexNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
		// This relinks the parents of the freshly read operands.
		setChildren();
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		// A null operand is still written, so the reader always finds two entries.
		Serializer.getSerializer().serializeObject(fArrayNode, anOutputStream);
		Serializer.getSerializer().serializeObject(fIndexNode, anOutputStream);
	}
}
