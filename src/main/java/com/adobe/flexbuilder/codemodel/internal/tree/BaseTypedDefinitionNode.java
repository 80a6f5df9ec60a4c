package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IVariableTypeDecorator;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.SymbolDecoratorProvider;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base class of the definitions that carry a type annotation (variables, arguments, functions
 * and accessors): keeps the type node and the offset of the type operator.
 */
public abstract class BaseTypedDefinitionNode extends BaseDefinitionNode implements ITypedNode
{
	/**
	 * The type expression, or null if the definition has no type annotation.
	 */
	protected ExpressionNode fTypeNode;

	/**
	 * Start of the ':' type operator, or -1 if there is none.
	 */
	protected int fTypeOperatorStart;

	/**
	 * True for definitions the code model creates itself (this, super, default constructors...).
	 */
	private boolean fImplicit;

	@Override
	protected void init(IdentifierNode name)
	{
		super.init(name);
		fTypeOperatorStart = -1;
	}

	/**
	 * Sets the type annotation.
	 * @param typeOperator the ':' token, or null if unknown
	 * @param type the type expression, may be null
	 */
	public void setType(IASToken typeOperator, ExpressionNode type)
	{
		fTypeOperatorStart = typeOperator != null ? typeOperator.getStart() : -1;
		fTypeNode = type;
	}

	public ExpressionNode getTypeNode()
	{
		return fTypeNode;
	}

	public boolean hasTypeOperator()
	{
		return fTypeOperatorStart != -1;
	}

	public int getTypeOperatorStart()
	{
		return fTypeOperatorStart;
	}

	public int getTypeOperatorEnd()
	{
		return fTypeOperatorStart + 1;
	}

	/**
	 * @return the type as written, "" if there is no type annotation
	 */
	public String getTypeName()
	{
		if (fTypeNode instanceof IIdentifierNode)
		{
			String name = ((IIdentifierNode)fTypeNode).getName();
			return name != null ? name : "";
		}
		return "";
	}

	/**
	 * Resolves the type annotation. A variable may first get a more specific type from the
	 * registered variable type decorators.
	 * @return the type, or null if there is none or it cannot be resolved
	 */
	public IType resolveType(ASDefinitionCache cache)
	{
		if (this instanceof IVariable)
		{
			IVariableTypeDecorator[] decorators = SymbolDecoratorProvider.getProvider().getVariableTypeDecorators();
			for (int i = 0; i < decorators.length; i++)
			{
				if (decorators[i].isApplicable((IVariable)this))
				{
					IDefinition decorated = decorators[i].decorateVariableType((IVariable)this);
					if (decorated instanceof IType)
						return (IType)decorated;
				}
			}
		}

		if (fTypeNode == null)
			return null;

		IDefinition definition = fTypeNode.getDefinition(cache);
		if (definition instanceof FunctionNode && ((FunctionNode)definition).isConstructor())
			definition = ((FunctionNode)definition).resolveReturnType(cache);

		return definition instanceof IType ? (IType)definition : null;
	}

	/**
	 * Public, as definitions built outside the parser are normalized from other packages.
	 */
	@Override
	public void normalize()
	{
		super.normalize();
	}

	/**
	 * @return the package-qualified name for package members, else the name
	 */
	public String getQualifiedName()
	{
		return getQualifiedName(this);
	}

	/**
	 * @return the package-qualified name of a package member definition (also a class or an
	 *         interface), else its name
	 */
	static String getQualifiedName(BaseDefinitionNode definition)
	{
		if (getScopeOwner(definition) instanceof PackageNode)
		{
			IImportTarget target = ASImportTarget.buildImportFromPackageName(definition.getPackageName());
			String result = target != null ? target.getQualifiedName(definition.getName()) : null;
			if (result != null)
				return result;
		}
		return definition.getName();
	}

	public String getShortName()
	{
		return getName();
	}

	public boolean isImplicit()
	{
		return fImplicit;
	}

	/**
	 * Marks this definition as created by the code model rather than declared in source.
	 */
	void setImplicit(boolean implicit)
	{
		fImplicit = implicit;
	}

	/**
	 * Returns what declares the scope a definition sits in: the file node for file-level
	 * definitions, else the parent of the scope block (a PackageNode, ClassNode, InterfaceNode,
	 * FunctionNode, ...), or null outside any scope.
	 */
	static IASNode getScopeOwner(NodeBase definition)
	{
		IScopedNode scope = definition.getScopeNode();
		if (scope == null || scope instanceof FileNode)
			return scope;
		return scope.getParent();
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fTypeNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
		fTypeOperatorStart = anInputStream.readInt();
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fTypeNode, anOutputStream);
		anOutputStream.writeInt(fTypeOperatorStart);
	}
}
