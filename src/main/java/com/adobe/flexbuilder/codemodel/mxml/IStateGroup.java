/*
 * A group of states that can list and resolve the states it includes and test whether a state is
 * included.
 */
package com.adobe.flexbuilder.codemodel.mxml;

public interface IStateGroup extends IState
{
	IStateDefinition[] resolveIncludedStates();
	String[] getIncludedStates();
	boolean isStateIncluded(String state);
}
