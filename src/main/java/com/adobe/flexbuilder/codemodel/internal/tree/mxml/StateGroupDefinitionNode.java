package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.mxml.IStateDefinition;
import com.adobe.flexbuilder.codemodel.mxml.IStateGroup;

import java.util.ArrayList;

/**
 * A state group declared in an MXML 2009 document, with the states it includes.
 */
public class StateGroupDefinitionNode extends VariableNode implements IStateGroup
{
	private final ArrayList<String> fIncludedStates = new ArrayList<String>(2);

	/**
	 * Constructor.
	 * @param name name of the state group
	 */
	public StateGroupDefinitionNode(IdentifierNode name)
	{
		super(name);
	}

	/**
	 * Adds a state included in this group.
	 */
	public void addIncludedState(String state)
	{
		if (!fIncludedStates.contains(state))
			fIncludedStates.add(state);
	}

	public String[] getIncludedStates()
	{
		return fIncludedStates.toArray(new String[fIncludedStates.size()]);
	}

	public boolean isStateIncluded(String state)
	{
		return fIncludedStates.contains(state);
	}

	/**
	 * @return the states of this group declared in its document
	 */
	public IStateDefinition[] resolveIncludedStates()
	{
		ArrayList<IStateDefinition> states = new ArrayList<IStateDefinition>(fIncludedStates.size());
		MXML4FileNode fileNode = (MXML4FileNode)getAncestorOfType(MXML4FileNode.class);
		if (fileNode != null)
		{
			for (int i = 0; i < fIncludedStates.size(); i++)
			{
				IState state = fileNode.getStateByName(fIncludedStates.get(i));
				if (state instanceof IStateDefinition)
					states.add((IStateDefinition)state);
			}
		}
		return states.toArray(new IStateDefinition[states.size()]);
	}

	/**
	 * States and state groups sort by name.
	 */
	public int compareTo(IState other)
	{
		return getName().compareTo(other.getName());
	}
}
