/*
 * Models a statement whose body is a single BlockNode child. The constructor builds that block in
 * the given scope, and setChildren adds it as the only child. Serialization stores only the
 * block's children.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;
import com.adobe.flexbuilder.codemodel.tree.IStatementNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

abstract public class BaseStatementNode extends ContainerNode implements IStatementNode, ISerializable {
	protected BlockNode fContentsNode;
	
	public BaseStatementNode(ASScope scope) {
		fContentsNode = new BlockNode(scope);
	}
	
	public IScopedNode getContents() {
		return fContentsNode;
	}

	public BlockNode getContentsNode() {
		return fContentsNode;
	}
	
	@Override
	protected void setChildren() {
		addChildInOrder(fContentsNode);
	}
	
	@Override
	protected int getInitialChildCount() {
		// Matches the single contents block that setChildren adds.
		return 1;
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		// The block is rebuilt with the no-argument constructor and then filled from the stream;
		// this must mirror writeObjectData.
		fContentsNode = new BlockNode();			
		fContentsNode.readAllChildren(anInputStream);			
	}
	
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		fContentsNode.writeAllChildren(anOutputStream);
	}
}
