package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.mxml.IStateDefinition;
import com.adobe.flexbuilder.codemodel.mxml.IStateGroup;

import java.util.ArrayList;

/**
 * A state declared in an MXML 2009 document, with the state groups it belongs to.
 */
public class StateDefinitionNode extends VariableNode implements IStateDefinition
{
	private final ArrayList<String> fStateGroups = new ArrayList<String>(2);

	/**
	 * Constructor.
	 * @param name name of the state
	 */
	public StateDefinitionNode(IdentifierNode name)
	{
		super(name);
	}

	/**
	 * Adds a state group this state belongs to.
	 */
	public void addStateGroup(String group)
	{
		if (!fStateGroups.contains(group))
			fStateGroups.add(group);
	}

	public String[] getStateGroups()
	{
		return fStateGroups.toArray(new String[fStateGroups.size()]);
	}

	public boolean isIncludedInStateGroup(String stateGroup)
	{
		return fStateGroups.contains(stateGroup);
	}

	/**
	 * @return the state groups of this state declared in its document
	 */
	public IStateGroup[] resolveStateGroups()
	{
		ArrayList<IStateGroup> groups = new ArrayList<IStateGroup>(fStateGroups.size());
		MXML4FileNode fileNode = (MXML4FileNode)getAncestorOfType(MXML4FileNode.class);
		if (fileNode != null)
		{
			for (int i = 0; i < fStateGroups.size(); i++)
			{
				IState state = fileNode.getStateByName(fStateGroups.get(i));
				if (state instanceof IStateGroup)
					groups.add((IStateGroup)state);
			}
		}
		return groups.toArray(new IStateGroup[groups.size()]);
	}

	/**
	 * States and state groups sort by name.
	 */
	public int compareTo(IState other)
	{
		return getName().compareTo(other.getName());
	}
}
