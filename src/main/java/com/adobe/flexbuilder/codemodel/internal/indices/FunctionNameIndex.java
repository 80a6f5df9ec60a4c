/*
 * Keeps two lookup tables of a project's function definitions: one from short name to every
 * function with that name, one from qualified name to a single function. Definitions arrive
 * through the project listener callbacks, and every change goes through addFunctionToIndices or
 * deleteFunctionFromIndices so both tables stay in step. Each query method asserts that the code
 * model lock is held. reset discards both tables and runs at construction, in beforeClose and in
 * beforeReset.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class FunctionNameIndex extends BaseDefinitionIndex implements IFunctionNameIndex
{
	
	/**
	 * Several packages can define the same short name, so each key holds a list, which the base
	 * class helpers add to and remove from.
	 */
	private HashMap<String, LinkedList<IDefinition>> fShortNameIndex;
	/**
	 * Holds one function per qualified name; adding a second function with the same qualified name
	 * replaces the first.
	 */
	private HashMap<String, IFunction> fQualifiedNameIndex;
	
	/**********************************************************************************
	 * Constructors
	 **********************************************************************************/

	protected FunctionNameIndex()
	{
		reset();
	}
	
	/**
	 * Drops every entry by installing fresh maps rather than removing entries one by one.
	 */
	protected void reset()
	{
		fShortNameIndex 	= new HashMap<String, LinkedList<IDefinition>>();
		fQualifiedNameIndex = new HashMap<String, IFunction>();
	}
	
	public void beforeClose()
	{
		super.beforeClose();
		
		reset();
	}
	
	/**********************************************************************************
	 * IFunctionNameIndex Implementation
	 **********************************************************************************/

	public IFunction [] getByShortName(String name)
	{
		assert CMFactoryInternal.hasLockObject();
		
		LinkedList<IDefinition> matchingFunctions = fShortNameIndex.get(name);
		
		// An unknown name and a name whose list has been emptied by removals both give an empty
		// array, never null.
		if(matchingFunctions == null || matchingFunctions.isEmpty())
			return new IFunction[0];
		
		// The cast to IFunction holds because entries only come from addFunctionToIndices, which
		// takes an IFunction.
		return matchingFunctions.toArray(new IFunction[0]);
	}
	
	public IFunction getByQualifiedName(String qualifiedName)
	{
		assert CMFactoryInternal.hasLockObject();
		
		return fQualifiedNameIndex.get(qualifiedName);
	}
	
	/**
	 * Tries the name under each imported package in iteration order, and the first package whose
	 * qualified name is indexed wins. Imports for which target.getQualifiedName returns null are
	 * skipped.
	 */
	public IFunction getByAsIsName(String name,Collection<String> importedPackages)
	{
		assert CMFactoryInternal.hasLockObject();
		
		IFunction namedFunction = null;
		
		Iterator<String> importsIterator = importedPackages.iterator();
		
		while(importsIterator.hasNext())
		{
			IImportTarget target = new ASImportTarget(importsIterator.next());
			
			String qualifiedName = target.getQualifiedName(name);
			if (qualifiedName != null)
			{
				namedFunction = getByQualifiedName(qualifiedName);
				if(namedFunction != null)
				{
					return namedFunction;
				}
			}
		}
		
		// If no import matches, the name itself is looked up as a qualified name; null is returned
		// when that also fails.
		namedFunction = getByQualifiedName(name);
		if(namedFunction != null)
		{
			return namedFunction;
		}
		
		return namedFunction;
	}
	
	public IFunction[] getAllFunctions()
	{
		assert CMFactoryInternal.hasLockObject();
		
		// Built from the qualified-name map, so each qualified name contributes at most one
		// function.
		return fQualifiedNameIndex.values().toArray(new IFunction[0]);
	}
	
	/**********************************************************************************
	 * Implementation of IIndex
	 **********************************************************************************/

	public String getIndexID() {
		return "functionName";
	}
	
	/**********************************************************************************
	 * Implementation of IProjectDefinitionListener
	 **********************************************************************************/
	
	protected void addFunctionToIndices(IFunction function)
	{
		// The qualified key is interned so equal keys share one String instance.
		addToLinkedListInHashMap(fShortNameIndex, function.getName(), function);		
		fQualifiedNameIndex.put(function.getQualifiedName().intern(), function);
	}
	
	protected void deleteFunctionFromIndices(IFunction function)
	{
		removeFromLinkedListInHashMap(fShortNameIndex, function.getName(), function);
		// Mirrors addFunctionToIndices, so the function leaves both tables together.
		fQualifiedNameIndex.remove(function.getQualifiedName());
	}
	
	public void addFunction(IFunction functionObj)
	{
		// Definitions that are also IVariable are kept out of the function tables.
		if (!(functionObj instanceof IVariable))
		{
			addFunctionToIndices(functionObj);
			
		}
	}
	
	public void addInterface(IInterface interfaceObj, boolean isExcluded)
	{
		if(interfaceObj instanceof InterfaceNode)
		{
			// An interface is indexed through its cast function node, so that function is found by
			// the same lookups as any other function.
			addFunctionToIndices(((InterfaceNode)interfaceObj).getCastFunctionNode());
		}			
	}
	
	public void deleteFunction(IFunction functionObj)
	{
		if (!(functionObj instanceof IVariable))
		{
			deleteFunctionFromIndices(functionObj);
		}
	}
	
	public void deleteClass(IClass classObj, boolean isExcluded)
	{
		if (classObj instanceof ClassNode)
		{
			// Removing a class takes its constructor node out of both tables.
			deleteFunctionFromIndices(((ClassNode)classObj).getConstructorNode());
		}
	}
	
	public void deleteInterface(IInterface interfaceObj, boolean isExcluded)
	{
		if(interfaceObj instanceof InterfaceNode)
		{
			deleteFunctionFromIndices(((InterfaceNode)interfaceObj).getCastFunctionNode());
		}
	}
	
	/**
	 * A project reset empties both tables, in the same way as beforeClose.
	 */
	public void beforeReset() {
		reset();
	}
}
