/*
 * Models a for or for-each loop as a block with two children in a fixed order: a ContainerNode
 * holding the header statements and a BlockNode holding the body. The kind comes from the
 * keyword's text length. populateScope fills the header into the loop's own scope and the body
 * into the scope passed in. Serialization writes the kind name, then the body's children, then the
 * header's children.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IForLoopNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ForLoopNode extends BlockNode implements IForLoopNode, ISerializable
{

	protected ContainerNode fConditionsStatementsNode;
	protected BlockNode fContentsNode;
	private ForLoopKind fKind;
	
	@Override
	protected int getInitialChildCount()
	{
		// This count matches the two children that setChildren adds.
		return 2;
	}
	
	@Override
	protected void setChildren() 
	{
		// The header always comes first, ahead of the body.
		addChildInOrder(fConditionsStatementsNode);
		addChildInOrder(fContentsNode);	
	}
	
	public IASNode getConditionalStatements() 
	{
		return fConditionsStatementsNode;
	}

	public ForLoopKind getKind() 
	{
		return fKind;
	}
	
	public ForLoopNode(ASScope scope, IASToken forKeyword)
	{
		if (forKeyword != null)
		{
			// The loop's range starts at the keyword; the cast requires the token to be an antlr
			// Token.
			startBefore((Token) forKeyword);
			
			// "for" has three characters, anything longer is "for each"
			if (forKeyword.getText().length() == 3)
				fKind = ForLoopKind.FOR;
			else
				fKind = ForLoopKind.FOR_EACH;
		}
		else
		{
			// With no keyword token, the kind defaults to FOR.
			fKind = ForLoopKind.FOR;
		}
		fConditionsStatementsNode = new ContainerNode();
		fContentsNode = new BlockNode(scope);
		fScope = scope;
	}
	
	@Override
	public void populateScope(ASScope scope)
	{
		// The header uses this node's own scope, while the body uses the scope passed in.
		fConditionsStatementsNode.populateScope(this.getASScope());
		fContentsNode.populateScope(scope);
	}

	public ContainerNode getConditionalStatementsNode()
	{
		return fConditionsStatementsNode;
	}

	public IScopedNode getContents() 
	{
		return fContentsNode;
	}
	
	public BlockNode getContentsNode()
	{
		return fContentsNode;
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fConditionsStatementsNode)
		{
			return "Header";
		}
		else if (child == fContentsNode)
			return "Contents";
		return super.getLabelForChild(child);
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		// valueOf throws IllegalArgumentException on an unknown kind name. The body is read before
		// the header, mirroring writeObjectData, and both nodes are created without a scope.
		fKind = ForLoopKind.valueOf(anInputStream.readUTF());
		
		fContentsNode = new BlockNode();
		fContentsNode.readAllChildren(anInputStream);
		
		fConditionsStatementsNode = new ContainerNode();
		fConditionsStatementsNode.readAllChildren(anInputStream);
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeUTF(fKind.name());
		fContentsNode.writeAllChildren(anOutputStream);
		fConditionsStatementsNode.writeAllChildren(anOutputStream);
	}
}
