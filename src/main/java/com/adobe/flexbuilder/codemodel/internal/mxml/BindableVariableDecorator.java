/*
 * Rewrites a class's scope so that each explicit member variable carrying Bindable metadata is
 * replaced by a BindableVariableNode. For each such variable it removes the definition from the
 * class scope, clears its parent, wraps and normalizes it, swaps the wrapper into the class
 * contents in place of the original, and adds the wrapper to the scope. Implicit members,
 * non-variable members and variables without that tag stay as they are.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IClassSymbolDecorator;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.BindableVariableNode;

public class BindableVariableDecorator implements IClassSymbolDecorator
{

	public void decorateScope(ClassNode node, NodeBase anchor,
			ASScope classScope)
	{
		// make a filter
		final ASDefinitionFilter memberFilter = ASDefinitionFilter.createImmediateMemberFilter(node, ASDefinitionFilter.ClassificationValue.VARIABLES, true);

		// get a list of the immediate member variables
		final IDefinition[] members = node.getAllMembers(memberFilter);

		// for each explicit variable, look to see if it has a Bindable tag
		for( int i=0; i < members.length; i++ )
		{
			// members was fetched before the loop, so replacing nodes does not change what the
			// loop visits; only VariableNode instances can be cast and wrapped below.
			if( members[i] instanceof VariableNode && !members[i].isImplicit() )
			{				
				IMetaTags metaTags = members[i].getMetaTags();
				if (metaTags != null && metaTags.hasTagByName("Bindable")) {			
					// Removing the old definition first keeps the scope from holding both the
					// original variable and its wrapper.
					classScope.removeDefinition( members[i] );
					((VariableNode) members[i]).setParent( null );
					
					// The wrapper is built after the parent is cleared and normalized before it is
					// placed in the tree and added to the scope.
					BindableVariableNode bNode = new BindableVariableNode( (VariableNode)members[i] );
					bNode.normalize();
					node.getContents().replaceChild( (NodeBase)members[i], bNode );
					
					classScope.addDefinition( bNode );					
				}
			}
		}
	}
}
