/*
 * A state that can list and resolve its state groups and test whether it belongs to one.
 */
package com.adobe.flexbuilder.codemodel.mxml;

public interface IStateDefinition extends IState
{
	IStateGroup[] resolveStateGroups();
	String[] getStateGroups();
	boolean isIncludedInStateGroup(String stateGroup);
}
