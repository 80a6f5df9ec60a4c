/*
 * Caches type-relationship answers: for each tested type it keeps a map from the other type to the
 * Boolean result. Each query checks that cache first. Only on a miss does it ask the ClassNode or
 * InterfaceNode to compute the answer, passing itself in, and then it stores the result.
 * getAllStoredResults reads the cache back, filtered by whether the answer was true or false, and
 * reset discards every answer.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InstanceOfIndex extends TransientIndex implements IInstanceOfIndex {
	
	/**
	 * The outer key is the tested type; the inner map goes from the candidate base class or
	 * interface to the cached answer. This class never removes single entries; only reset drops
	 * them, all at once.
	 */
	private HashMap<IType, Map<IType, Boolean>> fIndex;

	/**********************************************************************************
	 * Constructors
	 **********************************************************************************/

	protected InstanceOfIndex()
	{
		reset();
	}
	
	public void reset()
	{
		// fIndex maps testType to (instanceOfType, result)
		fIndex = new HashMap<IType, Map<IType, Boolean>>();
	}
	
	/**********************************************************************************
	 * Implementation of ITransientIndex
	 **********************************************************************************/
	
	public IType[] getAllStoredResults(IType testType, boolean shouldBeInstanceOf)
	{
		ArrayList<IType> list = new ArrayList<IType>();
		
		// A type that has never been queried gives an empty array.
		Map<IType, Boolean> storedResults = fIndex.get(testType);
		if (storedResults != null)
		{	
			for (Iterator<IType> iterator = storedResults.keySet().iterator(); iterator.hasNext(); )
			{
				IType instanceOfType = iterator.next();
	
				Boolean isInstanceOf = storedResults.get(instanceOfType);
				// Every stored value is a non-null Boolean, because each put boxes a primitive.
				// For example, if isDescendedFrom(A, B) returned true and doesImplement(A, I)
				// returned false, then passing A and true gives [B], and passing A and false gives
				// [I].
				if (isInstanceOf.booleanValue() == shouldBeInstanceOf)
					list.add(instanceOfType);
			}
		}
		
		return list.toArray(new IType[0]);
	}
	
	/**********************************************************************************
	 * Implementation of IIndex
	 **********************************************************************************/

	public String getIndexID() {
		return "instanceOf";
	}
	
	/**********************************************************************************
	 * Query this Index
	 **********************************************************************************/
	
	private Map<IType, Boolean> getOrCreateStoredResults(IType testType)
	{
		Map<IType, Boolean> storedResults = fIndex.get(testType);
		// The inner map is stored on the first query for a type, before any answer exists, so a
		// computation that throws leaves an empty entry behind.
		if (storedResults == null)
		{
			storedResults = new HashMap<IType, Boolean>();
			fIndex.put(testType, storedResults);
		}
		return storedResults;
	}

	public boolean isDescendedFrom(ClassNode c, IClass baseClass, RecursionGuard recursionGuard)
	{
		Map<IType, Boolean> storedResults = getOrCreateStoredResults(c);
		
		Boolean answer = storedResults.get(baseClass);
		// Negative answers are cached as well, so a false result is not recomputed either.
		if (answer != null)
			return answer.booleanValue();
		
		// Computation runs only on a cache miss, and its result is stored before it is returned.
		boolean result = c.computeIsDescendedFrom(this, baseClass, recursionGuard);
		storedResults.put(baseClass, new Boolean(result));

		return result;
	}
	
	public boolean isDescendedFrom(InterfaceNode i, IInterface baseInterface, RecursionGuard recursionGuard)
	{
		Map<IType, Boolean> storedResults = getOrCreateStoredResults(i);
		
		Boolean answer = storedResults.get(baseInterface);
		if (answer != null)
			return answer.booleanValue();
		
		boolean result = i.computeIsDescendedFrom(this, baseInterface, recursionGuard);
		storedResults.put(baseInterface, new Boolean(result));
		
		return result;
	}
	
	public boolean doesImplement(ClassNode c, IInterface implementedInterface, RecursionGuard recursionGuard)
	{
		// The same inner map for c holds both class-descent and implementation answers, kept apart
		// only by their keys.
		Map<IType, Boolean> storedResults = getOrCreateStoredResults(c);
		
		Boolean answer = storedResults.get(implementedInterface);
		if (answer != null)
			return answer.booleanValue();
		
		boolean result = c.computeDoesImplement(this, implementedInterface, recursionGuard);
		storedResults.put(implementedInterface, new Boolean(result));

		return result;
	}
	

}
