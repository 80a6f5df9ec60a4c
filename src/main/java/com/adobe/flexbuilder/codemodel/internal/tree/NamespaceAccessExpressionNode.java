package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

/**
 * An NamespaceAccessExpressionNode represents both the left and right hand side
 * of a namespace-qualified expression (namespace::identifier).
 */
public class NamespaceAccessExpressionNode extends OperatorExpressionNode
{
    public NamespaceAccessExpressionNode(ExpressionNode left,
            IASToken operator, ExpressionNode right)
    {
    	//an identifier on the left is treated as a namespace name
        super((left instanceof IIdentifierNode) ?
        			new NamespaceIdentifierNode(((IIdentifierNode)left).getName())
                       : left,
                        operator);
        setRight(right);
        fLeft.span(left.fStart, left.fEnd, left.getLine());
    }

    @Override
    public IDefinition fillInDefinitionInformation(ASDefinitionCache cache,
            IASScope scope, ASDefinitionFilter filter, IASNode context)
    {
    	IDefinition def = cache.getDefinition(this);
    	if(def != null)
    		return def;
        IDefinition namespace = null;
        
        // Verify our left side
        if (fLeft instanceof NamespaceIdentifierNode)
        {
			if (getParent() instanceof MemberAccessExpressionNode &&
                fRight instanceof IIdentifierNode &&
                ((IIdentifierNode)fRight).getName().length() > 0)
            {
                // Namespace::identifier case. We need to resolve the namespace
                // where the identifier comes from.
                
				//obtain the namespace
				//use a new filter in order to force the usage of namespace access rules
				ASDefinitionFilter allNamespaces = ASDefinitionFilter.createAllNamespacesFilter(context);
				
				//the highest possible namespace access rule
				allNamespaces.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.PRIVATE);
				IDefinition ns = fLeft.fillInDefinitionInformation(cache, scope, allNamespaces, context);
				if(ns instanceof NamespaceNode)
				{
					//update the namespace left node definition
					cache.setDefinition(fLeft, ns);
					
					if(((MemberAccessExpressionNode)getParent()).getRight() == this)
					{
						//this node is on the right of the parent MemberAccessExpressionNode
						//get the definition on the left
						def = cache.getDefinition(((MemberAccessExpressionNode)getParent()).getLeft());
						if(def instanceof IVariable)
							def = ((IVariable)def).resolveVariableType(cache);
	
						if(def instanceof MemberedNode)
						{
							//use the namespace to resolve the right part of member access expression
							ASDefinitionFilter nsFilter = ASDefinitionFilter.createAllSymbolsFilter(context);
							nsFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)ns));
							namespace = ((MemberedNode)def).getMemberByName(((IIdentifierNode)fRight).getName(), nsFilter, cache);
							cache.setDefinition(fRight, namespace);
						}
					}
					else
					{
						//compute the newFilter
						ASDefinitionFilter newFilter = new ASDefinitionFilter(filter);
						//update the filter
						newFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)ns));
						//resolve the right node of the access expression using the new filter
						namespace = fRight.fillInDefinitionInformation(cache, scope, newFilter, context);
					}
				}
            } else {
            	//we consider this case like the code "this::someInternalMethod();"
            	//if we don't have a qualifier the identifier is considered as a
            	//this object method attribute
            	
            	//we need to compute a member access expressions like this
            	//"this.namespace::identifier" and resolve that expression
            	//to find out if there's something defined in via the namespace in
            	//the same scope.

            	MemberAccessExpressionNode maNode = new MemberAccessExpressionNode(
            			/*left*/new IdentifierNode(IASKeywordConstants.THIS), 
            			/*operator: member access token*/new ASToken(ASTokenTypes.TOKEN_OPERATOR_MEMBER_ACCESS, -1, -1, -1, "."), 
            			/*right*/fRight);
            	
                //use the right filter
                ASDefinitionFilter newFilter = new ASDefinitionFilter(filter);
                newFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)fLeft.getDefinition(cache)));
                namespace = maNode.fillInDefinitionInformation(cache, scope, newFilter, context);
                
            }
        }
        
        // Store our identifier's definition and return it (i.e.,
        // Namespace::identifier will just be the 'identifier' definition.
        if (namespace != null)
        	cache.setDefinition(this, namespace);
        return namespace;
    }
}
