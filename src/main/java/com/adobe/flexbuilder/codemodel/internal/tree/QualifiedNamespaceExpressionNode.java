package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;

/**
 * A package-qualified namespace name (<code>a.b.my_ns</code>) used as a namespace attribute of a
 * definition or in <code>use namespace</code>. It resolves to the namespace definition.
 */
public class QualifiedNamespaceExpressionNode extends FullNameNode implements INamespaceDecorationNode
{
	/**
	 * The definition this namespace decorates, null if none.
	 */
	private IDefinition fDefinitionTarget = null;

	/**
	 * Creates the qualified name from the package part, the dot and the namespace name.
	 */
	public QualifiedNamespaceExpressionNode(ExpressionNode left, IASToken operator, NamespaceIdentifierNode right)
	{
		super(left, operator, right);
		if (operator == null)
			fOperator = IOperatorExpressionNode.OperatorType.MEMBER_ACCESS;
	}

	/**
	 * Creates the qualified name from serialized data.
	 */
	public QualifiedNamespaceExpressionNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Returns QUALIFIED_NAME.
	 */
	public NamespaceDecorationKind getNamespaceDecorationKind()
	{
		return NamespaceDecorationKind.QUALIFIED_NAME;
	}

	/**
	 * Sets the definition this namespace decorates.
	 */
	public void setDecorationTarget(IDefinition definition)
	{
		fDefinitionTarget = definition;
	}

	/**
	 * Returns the definition this namespace decorates.
	 */
	public IDefinition getDecoratedDefinition()
	{
		return fDefinitionTarget;
	}

	/**
	 * Without a tree parent, the parent of the decorated definition.
	 */
	@Override
	public IASNode getParent()
	{
		if (fParent == null && fDefinitionTarget != null)
			return fDefinitionTarget.getParent();
		return super.getParent();
	}

	/**
	 * The namespace is resolved on its own, not as part of an enclosing expression.
	 */
	@Override
	protected ExpressionNode getDecorationNode()
	{
		return this;
	}

	@Override
	protected ASDefinitionFilter getDefinitionFilter(ExpressionNode aDecorationNode)
	{
		ASDefinitionFilter result = ASDefinitionFilter.createAllNamespacesFilter(aDecorationNode);
		result.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.PRIVATE);
		return result;
	}

	/**
	 * The nearest scoped ancestor or, for a detached node linked to a project root, the project
	 * scope's node.
	 */
	@Override
	public IScopedNode getScopeNode()
	{
		IScopedNode result = (IScopedNode)getAncestorOfType(IScopedNode.class);
		if (result == null)
		{
			IProjectRootNode rootNode = getProjectRoot();
			if (rootNode != null)
			{
				IASScope scope = rootNode.getProjectScope();
				if (scope != null)
					result = scope.getScopeNode();
			}
		}
		return result;
	}

	/**
	 * Resolves the qualified name through the project's namespace index, else through the scope.
	 */
	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope, ASDefinitionFilter filter, IASNode context)
	{
		IDefinition result = cache.getDefinition(this);
		if (result != null)
			return result;

		IProject project = getProject();
		if (project != null)
		{
			IIndex index = project.getIndex("namespaceIndex");
			if (index instanceof INamespaceNameIndex)
			{
				INamespace namespace = ((INamespaceNameIndex)index).getByQualifiedName(getName());
				if (namespace != null)
					result = namespace;
			}
		}

		if (result == null && scope != null)
		{
			ASDefinitionFilter namespaceFilter = new ASDefinitionFilter(filter);
			namespaceFilter.setClassification(ASDefinitionFilter.ClassificationValue.NAMESPACES);
			namespaceFilter.setFindOpenNamespacesInScope(false);
			result = scope.findDefinitionByName(getName(), namespaceFilter, cache);
		}

		cache.setDefinition(this, result);
		if (fRight != null)
			cache.setDefinition(fRight, result);
		return result;
	}
}
