/*
 * Represents a collection expression parameterized by a type, named as in "Vector.<int>", and
 * resolves it to a VectorNode built from the resolved element type. It is built from a collection
 * node, and the type node can be supplied later through setCollectionType; the offsets of the type
 * operator token are recorded separately. Resolution stores definitions for both children in the
 * shared ASDefinitionCache before caching the result for this node. Children are reported in
 * source order, and serialization writes the type node before the collection node, an order
 * readObjectData must match.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.ITypedExpressionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TypedExpressionNode extends ExpressionNode implements
		ITypedExpressionNode {
	private ExpressionNode fCollectionNode;
	private ExpressionNode fTypeNode;
	/**
	 * These are the offsets of the type operator token, and -1 in both means no operator was
	 * recorded, which hasTypedOperator relies on.
	 */
	protected int fTypeOperatorStart;
	protected int fTypeOperatorEnd;
	
	public TypedExpressionNode(ExpressionNode collectionNode, ExpressionNode typeNode) {
		fTypeOperatorStart = -1;
		fTypeOperatorEnd = -1;
		fCollectionNode = collectionNode;
		fTypeNode = typeNode;
	}

	/**
	 * The type node stays null until setCollectionType is called, so until then
	 * fillInDefinitionInformation returns null and getChildCount reports one child.
	 */
	public TypedExpressionNode(ExpressionNode collectionNode) {
		fTypeOperatorStart = -1;
		fTypeOperatorEnd = -1;
		fCollectionNode = collectionNode;
	}

	public TypedExpressionNode(ObjectInputStream anInputStream) throws Exception {
		// The offsets are reset here because readObjectData does not restore them.
		fTypeOperatorStart = -1;
		fTypeOperatorEnd = -1;
		readObjectData(anInputStream);
	}

	public void setCollectionType(ExpressionNode typeNode)
	{
		fTypeNode = typeNode;
	}
	
	public void setTypedOperatorNode(IASToken operatorToken)
	{
		// A null token leaves the offsets at their previous values.
		if(operatorToken != null){
			fTypeOperatorStart = operatorToken.getStart();
			fTypeOperatorEnd = operatorToken.getEnd();
			
			return;
		}
	}
	
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache,
			IASScope scope, ASDefinitionFilter filter,
			IASNode contextNode)
	{
		// Both children are required, and with either one missing nothing is resolved or cached.
		if(fCollectionNode != null && fTypeNode != null){
			
			IDefinition collectionDefinition = fCollectionNode.fillInDefinitionInformation(cache, scope, filter, contextNode);
			// A collection that resolves to a function is accepted only if that function is a
			// constructor, in which case its resolved return type becomes the collection
			// definition.
			if(collectionDefinition instanceof FunctionNode){
				if(!((FunctionNode)collectionDefinition).isConstructor()){
					return null;
				}
				else{
					collectionDefinition = ((FunctionNode)collectionDefinition).resolveReturnType(cache);
				}
			}
			// The collection's definition is cached for later lookups even though the returned
			// vector is built from the type definition alone.
			cache.setDefinition(fCollectionNode, collectionDefinition);

			IDefinition typeDefinition = fTypeNode.fillInDefinitionInformation(cache, scope, filter, contextNode);
			// Unlike the collection, a function that is not a constructor is kept unchanged as the
			// type definition and cached.
			if(typeDefinition instanceof FunctionNode && ((FunctionNode)typeDefinition).isConstructor()){
				typeDefinition = ((FunctionNode)typeDefinition).resolveReturnType(cache);
			}
			cache.setDefinition(fTypeNode, typeDefinition);

			// The type definition has already been cached even when it is null or not a type; only
			// an IType yields a vector.
			if(typeDefinition == null || !(typeDefinition instanceof IType)){
				return null;
			}
			
			VectorNode vectorDefinition = new VectorNode((IType)typeDefinition);
			cache.setDefinition(this, vectorDefinition);
			
			return vectorDefinition;
		}		
		
		return null;
	}
	
	/**
	 * With two identifier children this yields "Vector.<int>". A child that is not an identifier
	 * contributes nothing, so a non-identifier type gives just "Vector".
	 */
	public String getName()
	{
		StringBuilder nameBuilder = new StringBuilder();
		if(fCollectionNode instanceof IIdentifierNode){
			nameBuilder.append(((IIdentifierNode)fCollectionNode).getName());
		}
		if(fTypeNode instanceof IIdentifierNode){
			nameBuilder.append(".<");
			nameBuilder.append(((IIdentifierNode)fTypeNode).getName());
			nameBuilder.append(">");
		}
		return nameBuilder.toString();
	}
	
	public IIdentifierNode.IdentifierType getIdentifierType()
	{
		return IIdentifierNode.IdentifierType.TYPED_NAME;
	}

	protected void setChildren()
	{
		if(fCollectionNode != null){
			fCollectionNode.setParent(this);
		}
		if(fTypeNode != null){
			fTypeNode.setParent(this);
		}
	}
	
	public IExpressionNode getCollection()
	{
		return fCollectionNode;
	}

	public IExpressionNode getType()
	{
		return fTypeNode;
	}

	public boolean hasTypedOperator()
	{
		if(fTypeOperatorStart != -1 && fTypeOperatorEnd != -1){
			return true;
		}
		return false;
	}

	public int getTypedOperatorStart()
	{
		return fTypeOperatorStart;
	}

	public int getTypedOperatorEnd()
	{
		return fTypeOperatorEnd;
	}

	public IASNode getChild(int index)
	{
		switch (index)
		{
		// When both children exist, index 0 is the one with the earlier start offset and index 1
		// is the other; otherwise index 0 is the collection node and index 1 the type node.
		case 0:
			if (fTypeNode != null && fCollectionNode != null && fTypeNode.getStart() < fCollectionNode.getStart())
			{
				return fTypeNode;
			}
			else
			{
				return fCollectionNode;
			}
		case 1:
			if (fTypeNode != null && fCollectionNode != null && fTypeNode.getStart() < fCollectionNode.getStart())
			{
				return fCollectionNode;
			}
			else
			{
				return fTypeNode;
			}
		default: return null;
		}
	}

	public int getChildCount()
	{
		if (fTypeNode != null && fCollectionNode != null)
			return 2;
		else if (fTypeNode == null && fCollectionNode == null)
			return 0;
		else
			return 1;
	}

	public IASNode[] getChildren()
	{
		// Uses the same ordering as getChild, with the earlier-starting child first; a single
		// child is returned alone, whichever field holds it.
		if (getChildCount() == 2 && fCollectionNode.getStart() > fTypeNode.getStart())
			return new IASNode[] {fTypeNode, fCollectionNode};
		else if (getChildCount() == 2)
			return new IASNode[] {fCollectionNode, fTypeNode};
		else if (getChildCount() == 0)
			return new IASNode[0];
		else
			return new IASNode[] {fCollectionNode != null ? fCollectionNode : fTypeNode};
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);
		// Reads the type node before the collection node, matching writeObjectData.
		fTypeNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
		fCollectionNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fTypeNode, anOutputStream);
		Serializer.getSerializer().serializeObject(fCollectionNode, anOutputStream);
	}

}
