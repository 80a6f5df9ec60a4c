package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An import directive (<code>import a.b.C;</code>, <code>import a.b.*;</code>). Its target name is
 * its only child; populating the scope registers the import with the enclosing scope.
 */
public class ImportNode extends TreeNode implements IImportNode
{
	/**
	 * The imported name expression.
	 */
	protected ExpressionNode fTarget;

	/**
	 * What kind of import this is.
	 */
	protected ImportKind fImportKind = ImportKind.AS_SCOPED_IMPORT;

	/**
	 * Import target built from the name, created on first request.
	 */
	private IImportTarget fImportTarget;

	/**
	 * Creates an ActionScript import of the given target (may be null until parsed).
	 */
	public ImportNode(ExpressionNode target)
	{
		setImportTarget(target);
	}

	/**
	 * Creates an import from serialized data.
	 */
	public ImportNode(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}

	/**
	 * Sets the imported name expression.
	 */
	public void setImportTarget(ExpressionNode target)
	{
		if (fTarget != null && fTarget != target)
			removeChild(fTarget);
		fTarget = target;
		fImportTarget = null;
		if (target != null)
			target.setParent(this);
	}

	/**
	 * Sets the kind of import.
	 */
	public void setImportKind(ImportKind kind)
	{
		fImportKind = kind;
	}

	/**
	 * @see IImportNode#getImportKind()
	 */
	public ImportKind getImportKind()
	{
		return fImportKind;
	}

	/**
	 * Returns the imported name ("a.b.C" or "a.b.*"), "" without target.
	 */
	public String getImportName()
	{
		if (!(fTarget instanceof IIdentifierNode))
			return "";
		String name = ((IIdentifierNode)fTarget).getName();
		if (name == null)
			return "";
		// a single name is built as a full name without right side, which ends with a dot
		if (name.endsWith("."))
			name = name.substring(0, name.length() - 1);
		return name;
	}

	/**
	 * @see IImportNode#getImportNameNode()
	 */
	public IExpressionNode getImportNameNode()
	{
		return fTarget;
	}

	/**
	 * @see IImportNode#getImportTarget()
	 */
	public IImportTarget getImportTarget()
	{
		if (fImportTarget == null)
			fImportTarget = new ASImportTarget(getImportName());
		return fImportTarget;
	}

	@Override
	protected void populateScope(ASScope scope)
	{
		if (scope != null)
			scope.addImport(this);
	}

	@Override
	protected int getInitialChildCount()
	{
		return 1;
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fTarget);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fTarget)
			return "Name";
		return super.getLabelForChild(child);
	}

	@Override
	public String[] getAdaptableAttributes()
	{
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), new String[] { "name", "kind" });
	}

	@Override
	public String getAdaptableAttribute(String attrName)
	{
		if ("name".equals(attrName))
			return getImportName();
		if ("kind".equals(attrName))
			return String.valueOf(fImportKind);
		return super.getAdaptableAttribute(attrName);
	}

	@Override
	public String toString()
	{
		return getNodeKind() + ": " + getImportName();
	}

	/**
	 * Writes the kind, the name, the node offsets and the target offsets.
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeUTF(fImportKind.name());
		anOutputStream.writeUTF(getImportName());
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
		anOutputStream.writeInt(fTarget != null ? fTarget.getStart() : -1);
		anOutputStream.writeInt(fTarget != null ? fTarget.getEnd() : -1);
	}

	/**
	 * Reads what {@link #writeObjectData(ObjectOutputStream)} wrote; the target is rebuilt as an
	 * identifier holding the whole name.
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fImportKind = ImportKind.valueOf(anInputStream.readUTF());
		String name = anInputStream.readUTF();
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
		IdentifierNode target = new IdentifierNode(name);
		target.span(anInputStream.readInt(), anInputStream.readInt(), -1);
		setImportTarget(target);
		addChildInOrder(target);
	}
}
