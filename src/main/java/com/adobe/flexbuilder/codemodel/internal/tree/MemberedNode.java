/*
 * Gives a definition node a contents block that also serves as its scope, and answers member
 * lookups by delegating to that block's ASScope. Each lookup has a short overload that creates a
 * fresh ASDefinitionCache, so nothing cached carries across those calls. The cache-taking forms
 * assert that the CMFactoryInternal lock object is held before searching.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IScopedDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.ArrayList;

public abstract class MemberedNode extends BaseDefinitionNode
	implements IScopedDefinition
{
	protected BlockNode fContentsNode = new BlockNode();
	
	public BlockNode getContents()		{ return fContentsNode; }
	public IScopedNode getScope()		{ return fContentsNode; }
	
	public IDefinition getMemberByName(String name, ASDefinitionFilter filter)
	{
		return getMemberByName(name, filter, new ASDefinitionCache());
	}
	public IDefinition getMemberByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();
		
		// An empty name returns null without searching the scope, while a null name throws
		// NullPointerException here.
		if(name.equals("")) return null;
		return fContentsNode.getASScope().findDefinitionByName(name, filter, cache);
	}
	public IDefinition[] getAllMembersByName(String name, ASDefinitionFilter filter)
	{
		return getAllMembersByName(name, filter, new ASDefinitionCache());
	}
	public IDefinition[] getAllMembersByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();
		
		ArrayList<IDefinition> members = new ArrayList<IDefinition>();
		// The scope appends every match to the list, so no matches gives a zero-length array
		// rather than null.
		fContentsNode.getASScope().findAllDefinitionsByName(name, filter, cache, members);
		return (IDefinition[]) members.toArray(new IDefinition[0]);
	}
	public IDefinition[] getAllMembers(ASDefinitionFilter filter)
	{
		return getAllMembers(filter, new ASDefinitionCache());
	}
	public IDefinition[] getAllMembers(ASDefinitionFilter memberFilter, ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();
		
		ArrayList<IDefinition> membersList = new ArrayList<IDefinition>();
		// The member filter alone decides which definitions of the contents scope are collected.
		fContentsNode.getASScope().findAllDefinitions(memberFilter, cache, membersList);
		IDefinition[] out = (IDefinition[]) membersList.toArray(new IDefinition[0]);
		return out;
	}
}
