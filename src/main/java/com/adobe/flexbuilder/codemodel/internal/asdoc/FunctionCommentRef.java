/*
 * Comment reference for functions and accessors. resolveInheritedRef chooses whose comment to
 * inherit: first the overridden function, then the implemented interface function, or for a getter
 * or setter the corresponding accessor. Along the chain it skips functions whose own comment is
 * again an IInheritedCommentRef.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

/**
 * Concrete extension of ICommentRef and BaseCommentRef to support resolving function
 * overrides and special/inheritance rules.
 * 
 * 
 */
public class FunctionCommentRef extends BaseCommentRef implements
		IInheritedCommentRef
{

	/**
	 * Without a project, fProjectSpec stays null, so comment lookups return null; unlike
	 * ClassCommentRef, nothing is logged.
	 */
	public FunctionCommentRef(FunctionNode node)
	{
		fDefinitionLink = DefinitionLinkFactory.createLink(node);
		IProject project = node.getProject();
		if (project != null) 
		{
			fProjectSpec = project.getSpecification();
		}
	}

	/**
	 * Used by FunctionCommentDecorator to build a ref from an existing link and specification.
	 */
	public FunctionCommentRef(IDefinitionLink definitionLink, IProjectSpecification projectSpec)
	{
		fDefinitionLink = definitionLink;
		fProjectSpec = projectSpec;
	}
	
	@Override
	public ICommentRef resolveInheritedRef(IProject project, RecursionGuard guard)
	{
        // resolve definition
		FunctionNode funcNode = (FunctionNode) fDefinitionLink.resolveLink();
        
        // The cast on the line above requires the link to resolve to a FunctionNode.
        if (funcNode.isOverride())
        {
        	// Walk up the overridden functions while their comments are inherited ones
            IFunction func = funcNode.resolveOverriddenFunction();
            
            // The guard is consulted only for the first overridden function.
            if (guard.isLoop(func)) return null;
 
            // Example: A.f overrides B.f, which overrides C.f. If B.f's comment is an
            // IInheritedCommentRef and C.f's is not, C.f's comment is returned.
            while (func != null && func.getComment() instanceof IInheritedCommentRef)
            {
            	func = func.resolveOverriddenFunction();
            	if (func == null) 
            		break;
            }
            
            // When the override chain runs out, the implemented interface function is tried next.
            if (func != null) 
            	return (ICommentRef)func.getComment();
            else if (funcNode.isImplementation())
            {
            	func = funcNode.resolveImplementedFunction();
                if (func != null)
                	return (ICommentRef)func.getComment();
            }
        }
		else if (funcNode.isImplementation())
		{
        	IFunction func = funcNode.resolveImplementedFunction();
            if (func != null) 
            	return (ICommentRef)func.getComment();
		}
		else if (funcNode.isGetter() || funcNode.isSetter())
		{
			// The cast requires a getter or setter node to be an AccessorNode.
			AccessorNode acc = ((AccessorNode)funcNode).resolveCorrespondingAccessor();
			
            if (guard.isLoop(acc)) 
            	return null;

			// walk up the overridden accessors while their comments are inherited ones
            while (acc != null && acc.getComment() instanceof IInheritedCommentRef)
            {
            	IFunction func = acc.resolveOverriddenFunction();
            	// The walk stops at the current accessor once the overridden function is not an
            	// AccessorNode, which includes null.
            	if (guard.isLoop(acc) || !(func instanceof AccessorNode))	
            		break;
            	acc = (AccessorNode) func;
            	
            	if (acc == null) 
            		break;
            }
            
			if (acc != null)
				return (ICommentRef)acc.getComment();
		}
		

		// Null when the function neither overrides nor implements anything and is not an accessor
		// with a resolvable partner.
		return null;
	}
}
