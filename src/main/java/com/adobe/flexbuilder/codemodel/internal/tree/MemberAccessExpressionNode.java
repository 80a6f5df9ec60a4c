package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IPackageNameIndex;
import com.adobe.flexbuilder.codemodel.internal.indices.PackageTypesNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IMemberAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;

import java.io.ObjectInputStream;
import java.util.ArrayList;

public class MemberAccessExpressionNode extends OperatorExpressionNode implements IMemberAccessExpressionNode
{
	public MemberAccessExpressionNode(ExpressionNode left, IASToken operator, ExpressionNode right)
	{
		super(left, operator);
		setRight(right);
		if (operator == null)
			fOperator = IOperatorExpressionNode.OperatorType.MEMBER_ACCESS;
	}
	
	public MemberAccessExpressionNode(ObjectInputStream anInputStream)
		throws Exception
	{
		super (anInputStream);
	}
	
	public String getName()
	{
		StringBuilder result = new StringBuilder();
		if (fLeft != null && fLeft instanceof IIdentifierNode)
			result.append(((IIdentifierNode)fLeft).getName());
		if (result.length() > 0)
			result.append(".");
		if (fRight != null && fRight instanceof IIdentifierNode)
			result.append(((IIdentifierNode)fRight).getName());
		return result.toString();
	}
	
	public String getExpression()
	{
		return getName();
	}
	
	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope,
			ASDefinitionFilter filter, IASNode context)
	{
		IDefinition def = cache.getDefinition(this);
		if (def != null)
			return def;
		IDefinition leftDef = null;
		
		boolean leftIsInsane = false;
		if(fLeft instanceof IdentifierNode)
		{
			String name = ((IdentifierNode)fLeft).getName();
			if(name != null && !name.equals(""))
			{
				IProject project = getProject();
				if (project != null)
				{
					IPackageNameIndex lookIn = (IPackageNameIndex)project.getIndex("packageName");
					if (lookIn != null)
					{
						leftDef = lookIn.getByQualifiedName(name);
					
						if(leftDef != null)
						{
							// check for package paths inside private parts of orphans
							IASNode owningFile = getAncestorOfType(FileNode.class);
							
							if(!(owningFile instanceof FileNode) || (!((FileNode)owningFile).isOrphan()))
							{
								//leftDef is already set
							} else {
								leftDef = null;
							}
						}
					}
				}
				
				//check for the insane name like foo.foo here, left in case it can happen
				
				IASNode current = this;
				while (current.getParent() != null && current.getParent() instanceof ExpressionNode)
				{
					current = current.getParent();
				}
				ExpressionNode topLevelExpression = (ExpressionNode) current;
				IASNode parent = topLevelExpression.getParent();
				
				IVariable containingVariableDefinition = null;
				if(parent instanceof VariableNode &&
					topLevelExpression == ((VariableNode)parent).getTypeNode())
				{
					containingVariableDefinition = (VariableNode)parent;
				}
				else if(parent instanceof AccessorNode &&
						((AccessorNode)parent).isGetter() &&
						topLevelExpression == ((AccessorNode)parent).getTypeNode())
				{
					containingVariableDefinition = (AccessorNode)parent;
				}
				else if(parent instanceof ArgumentNode &&
						topLevelExpression == ((ArgumentNode)parent).getTypeNode() &&
						parent.getParent() instanceof ContainerNode &&
						parent.getParent().getParent() instanceof AccessorNode &&
						((AccessorNode)parent.getParent().getParent()).isSetter())
				{
					containingVariableDefinition = (AccessorNode)parent.getParent().getParent();
				}
				
				
				if(containingVariableDefinition != null)
				{
					String containingVariableName = containingVariableDefinition.getName();
					if(containingVariableName != null &&
							containingVariableName.equals(name))
					{
						leftIsInsane = true;
					}
				}
			}
		}
		
		// If we've already got a definition for our left node, use it.  If not,
		// fill one in.
		if (!leftIsInsane && leftDef == null)
		{
			// We want to show anything that could appear on the left hand side.
			// First, create our default filter
			ASDefinitionFilter newFilter = ASDefinitionFilter.createAllSymbolsFilter(context);
			// Then clear out all secondary classifications, but keep the primary.
			newFilter.setClassification(ASDefinitionFilter.ClassificationValue.TYPES_FUNCTIONS_AND_VARIABLES);

			leftDef = fLeft.fillInDefinitionInformation(cache, scope, newFilter, context);
		}
		cache.setDefinition(fLeft, leftDef);
		
		// If we're in the base clause of a class or interface, then we're done; we have resolved
		// the left side of the base clause, there's no right side for us to do anything with.
		if (leftDef instanceof ClassNode
			|| leftDef instanceof InterfaceNode)
		{
			if (getParent() instanceof ClassNode)
			{
				if (((ClassNode)getParent()).getBaseClassNode() == this)
					return null;
			}
			else if (getParent() instanceof TransparentContainerNode
				&& getParent().getParent() instanceof IType)
					return null;
		}
				
		// Create a filter to pass down to our children.
		ASDefinitionFilter newFilter = ASDefinitionFilter.createMemberFilter(fLeft, leftDef, filter.getClassification(), cache, context);
		if (filter.isUserDefinedNamespace())
			newFilter.setPrimaryAccessRule(filter.getPrimaryAccessRule());

		// Copy the definition of the right side if we're a simple member access.  Check left side is valid expression
		if(leftDef instanceof IVariable)
			leftDef = ((IVariable)leftDef).resolveVariableType(cache);
		
		if (leftDef instanceof MemberedNode
				&& fRight instanceof IdentifierNode)
		{
			IdentifierNode identifier = (IdentifierNode)fRight;
			if (identifier.getName().length() == 0)
				return null;
			MemberedNode membered = (MemberedNode)leftDef;
			if (leftDef instanceof PackageTypesNode)
				newFilter.setClassification(ASDefinitionFilter.ClassificationValue.ALL);
			def = membered.getMemberByName(identifier.getName(), newFilter, cache);
			
			if(def != null)
			{
				cache.setDefinition(fRight, def);
				
				// Helpful cached information
				cache.setDefinition(this, def);
				
				return def;
			}
			else
			{
				
				IProject project = getProject();
				if (project != null)
				{
					INamespaceNameIndex namespaceIndex = (INamespaceNameIndex) project.getIndex("namespaceIndex");
					
					// Get the imports from the top of the file, to verify that the namespace has been accessed
					// as expected
					ArrayList<String> importList = new ArrayList<String>();
					scope.getScopeNode().getAllImports(importList);
					
					// Cache the definition, and return
					def = namespaceIndex.getByAsIsName(identifier.getName(), importList);
					cache.setDefinition(fRight, def);

					// Helpful cached information
					cache.setDefinition(this, def);
					
					return def;
				}
					
			}
		}
		
        // Resolve internal namespace definition with new filter set up so
        // future callers can use it.
        else if (fRight instanceof NamespaceAccessExpressionNode
                && leftDef != null)
        {
            def = ((NamespaceAccessExpressionNode) fRight)
            		.fillInDefinitionInformation(cache, scope, filter, context);
            
            //need to see if we should modify the filter we pass to any parent instances of this node
            if(def instanceof INamespace)
                newFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)def));
            
            return def;
        }
        else if(fRight instanceof ArrayIndexExpressionNode &&
        		((ArrayIndexExpressionNode)fRight).getArrayNode() instanceof IOperatorExpressionNode &&
        		IOperatorExpressionNode.OperatorType.AT.equals(((IOperatorExpressionNode)((ArrayIndexExpressionNode)fRight).getArrayNode()).getOperator()))
        {
        	def = fRight.fillInDefinitionInformation(cache, scope, filter, context);
            if(def != null)
            	return def;
        }
        
        
        // Otherwise if the member left is undefined we should attempt one more
        // search in the current scope for the full name.
        if (leftDef == null)
        {
        	String fullName = getName();
        	def = scope.findDefinitionByName(fullName, filter, cache);
        	if (def != null)
        	{
        		cache.setDefinition(this, def);
        		cache.setDefinition(fRight, def);
	        	return def;
        	}
        }

		// Helpful cached information
        cache.setDefinition(this, null);
		return null;
	}
}
