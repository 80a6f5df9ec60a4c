/*
 * Models a literal expression whose value comes from a block of child nodes. getValue joins the
 * values of the literal children, and definition lookup goes to a separate base-type literal node.
 * The block is the only tree child. Serialization writes the superclass state, the base type, then
 * the block's children.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ILiteralNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class BaseLiteralContainerNode extends ExpressionNode
		implements ILiteralNode {
	// Block holding the literal's parts; it is the node's only child.
	protected BlockNode fContents;
	// Literal whose definition stands in for the type of the whole container.
	protected LiteralNode fBaseType;

	public BaseLiteralContainerNode(LiteralNode baseType) {
		super();

		fBaseType = baseType;
		fContents = new BlockNode();
	}

	public BaseLiteralContainerNode(ObjectInputStream anInputStream)
			throws Exception {
		// All fields come from the stream; this constructor does no other setup.
		readObjectData(anInputStream);
	}

	// Only ILiteralNode children contribute. For example, children "a", a non-literal node and "b"
	// give "ab"; an empty block gives "".
	public String getValue() {
		StringBuilder value = new StringBuilder();
		IASNode[] children = getContents().getChildren();		
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ILiteralNode) {
				value.append(((ILiteralNode) children[i]).getValue());
			}
		}
		
		return value.toString();
	}

	@Override
	public IDefinition getDefinition() {
		return fBaseType.getDefinition();
	}

	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache,
			IASScope scope, ASDefinitionFilter filter, IASNode contextNode) {
		return fBaseType.fillInDefinitionInformation(cache, scope, filter,
				contextNode);
	}

	@Override
	protected void setChildren() {
		if (fContents != null) {
			fContents.setParent(this);
		}
	}
	
	@Override
	public boolean isTerminal() {
		return true;
	}
	
	public IASNode getChild( int i ) {
		return ( i == 0 ? fContents : null );
	}
	
	public int getChildCount() {
		return ( fContents != null ? 1 : 0 );
	}
	
	public IASNode[] getChildren() {
		if ( fContents != null )
			return new IASNode[] { fContents };
		
		return emptyNodeArray;
	}

	public BlockNode getContents() {
		return fContents;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);

		// Must mirror writeObjectData: superclass data, then the base type, then the block's
		// children.
		fBaseType = new LiteralNode(anInputStream);

		fContents = new BlockNode();			
		fContents.readAllChildren(anInputStream);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		super.writeObjectData(anOutputStream);

		fBaseType.writeObjectData(anOutputStream);

		fContents.writeAllChildren(anOutputStream);
	}
}
