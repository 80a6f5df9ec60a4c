/*
 * Represents a use namespace directive whose target is turned into a namespace expression node
 * when it is set. A dotted name becomes a qualified namespace expression whose right-hand
 * identifier is rebuilt as a namespace identifier over the same span. A plain identifier becomes a
 * namespace identifier that keeps the original span. During scope population the directive
 * registers itself with the scope, and it is kept when the tree is persisted for editing.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UseNode extends TreeNode implements ISerializable {

	protected ExpressionNode fNamespaceNode;
	
	public UseNode(ExpressionNode namespaceNode) {
		setTargetNamespace(namespaceNode);
	}

	public UseNode(ObjectInputStream anInputStream) throws Exception {
		readObjectData(anInputStream);
	}
	
	public void setTargetNamespace(ExpressionNode namespaceNode)
	{
		// A null argument leaves the current target unchanged.
		if(namespaceNode != null){
			
			if (namespaceNode instanceof FullNameNode)
			{
				IExpressionNode rightNameNode = ((FullNameNode)namespaceNode).getRight();
				// A FullNameNode whose right side is not an identifier leaves fNamespaceNode
				// unchanged.
				if (rightNameNode instanceof IIdentifierNode)
				{
					NamespaceIdentifierNode namespaceIdentifierNode = new NamespaceIdentifierNode(((IIdentifierNode)rightNameNode).getName());
					namespaceIdentifierNode.span(rightNameNode.getStart(), rightNameNode.getEnd(), ((NodeBase)rightNameNode).getLine());
					
					fNamespaceNode = new QualifiedNamespaceExpressionNode((ExpressionNode)((FullNameNode)namespaceNode).getLeft(), null, namespaceIdentifierNode);
				}					
			}
			else
			{
				// Any other input is cast to IIdentifierNode, so an expression that is not an
				// identifier throws ClassCastException here.
				fNamespaceNode = new NamespaceIdentifierNode(((IIdentifierNode)namespaceNode).getName());
				fNamespaceNode.span(namespaceNode.fStart, namespaceNode.fEnd, namespaceNode.getLine());
			}
		}
	}
	
	protected void populateScope(ASScope scope)
	{
		scope.addNamespace(this);
	}
		
	protected int getInitialChildCount()
	{
		return 1;
	}
	
	public boolean shouldBePersistedForEditing()
	{
		return true;
	}
	
	protected void setChildren()
	{
		addChildInOrder(fNamespaceNode);
	}
	
	protected String getLabelForChild(IASNode child)
	{
		if (child == fNamespaceNode)
			return "Namespace"; //$NON-NLS-1$
		
		return super.getLabelForChild(child);
	}

	public String getTargetNamespace()
	{
		// Returns the name only when the stored node is an IIdentifierNode; otherwise, including
		// when no target was set, the result is the empty string.
		return fNamespaceNode instanceof IIdentifierNode ? ((IIdentifierNode)fNamespaceNode).getName() : "";
	}
	
	public ExpressionNode getTargetNamespaceNode()
	{
		return fNamespaceNode;
	}
	
	public String[] getAdaptableAttributes()
	{
		String[] atts = new String[]
		{
			"Namespace",
		};
	
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), atts);
	}
	
	public String getAdaptableAttribute(String attrName)
	{
		if ("Namespace".equals(attrName))
			return getTargetNamespace();
		
		return super.getAdaptableAttribute(attrName);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		// Writes only the namespace node and does not call super, so readObjectData must read
		// exactly this one object.
		Serializer.getSerializer().serializeObject(fNamespaceNode, anOutputStream);

	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		fNamespaceNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
	}
}
