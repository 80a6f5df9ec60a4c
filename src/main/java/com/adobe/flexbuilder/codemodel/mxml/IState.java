/*
 * A named state with the start and end offsets of its name, comparable to other states.
 */
package com.adobe.flexbuilder.codemodel.mxml;

public interface IState extends Comparable<IState>
{
	String getName();
	int getNameStart();
	int getNameEnd();
}
