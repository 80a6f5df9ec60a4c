package com.adobe.flexbuilder.codemodel.definitions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple container object to detect and prevent recursion during a traversal.
 * Used as an argument for Scope's methods which traverse the symbols table.
 */
public class RecursionGuard
{
	/**
	 * IType to IInterface recursion guard
	 */
    private HashMap<IType, HashSet<IInterface>> fInterfaceMap = new HashMap<IType, HashSet<IInterface>>(8);
    
    /**
     * IClass recursion guard
     */
    private HashSet<IClass> fClassMap = new HashSet<IClass>(6);
    
    /**
     * IASScope recursion guard
     */
    private HashSet<IASScope> fScopeMap = new HashSet<IASScope>(8);
    
    /**
     * IFunction recursion guard
     */
    private HashSet<IFunction> fFunctionMap = new HashSet<IFunction>(3);
    
    /**
     * Constructor
     */
    public RecursionGuard() {}
    
	/**
	 * Constructor that marks the IClass as already encountered
	 * @param clazz The IClass to mark
	 */
    public RecursionGuard(final IClass clazz)
    {
    	this();
    	fClassMap.add(clazz);
    }
    
	/**
	 * Constructor that marks the IASScope as already encountered
	 * @param scope The IASScope to mark
	 */
    public RecursionGuard(final IASScope scope)
    {
    	this();
    	fScopeMap.add(scope);
    }
    
    /**
     * This method detects whether the calling method has already found an IInterface while evaluating an IType 
     * @param target The non-null IType in question
     * @param dependency The non-null IInterface in question
     * @return True if this is a loop, in other words the calling method has already found <code>dependency</code> for <code>target</code>
     */
    public boolean isLoop(final IType target, final IInterface dependency)
    {
		final HashSet<IInterface> set = fInterfaceMap.get(target);
		if (set == null)
		{
			final HashSet<IInterface> interfaceSet = new HashSet<IInterface>(4);
			interfaceSet.add(dependency);
			fInterfaceMap.put(target, interfaceSet);
			return false;
		}
		else if (!set.contains(dependency))
		{
			set.add(dependency);
			return false;
		}
		else
			return true;
    }
    
    /**
     * This method detects whether the calling method has already found the IClass, and records it if not
     * @param target The non-null IClass in question
     * @return True if the calling method has already found <code>target</code> this is a loop
     */
    public boolean isLoop(final IClass target)
    {
		if (!fClassMap.contains(target))
		{
			fClassMap.add(target);
			return false;
		}
		else
			return true;
    }
    
    /**
     * This method detects whether the calling method has already found the IFunction, and records it if not
     * @param target The non-null IFunction in question
     * @return True if the calling method has already found <code>target</code> this is a loop
     */
    public boolean isLoop(final IFunction target)
    {
		if (!fFunctionMap.contains(target))
		{
			fFunctionMap.add(target);
			return false;
		}
		else
			return true;
    }
    
    /**
     * This method detects whether the calling method has already found the IASScope, and records it if not
     * @param scope The non-null IASScope in question
     * @return True if the calling method has already found <code>scope</code> this is a loop
     */
    public boolean isLoop(final IASScope scope)
    {
		if (!fScopeMap.contains(scope))
		{
			fScopeMap.add(scope);
			return false;
		}
		else
			return true;
    }
    
	/**
	 * This method returns the classes encountered so far.
	 * The best way to think of this in ActionScript would be this simple scenario:
	 * <code>
	 * class a extends b & class b extends a;
	 * </code>
	 * So if this occurs when evaluating b, evaluate(IType a) will have to stop evaluating
	 * type b as it cannot go any further.
	 * @return The Set of IClasses
	 */
    public Set<IClass> getEncounteredClasses()
    {
    	return fClassMap;
   	}
    
    /**
     * This method returns the scopes encountered so far
     * @return The Set of IASScopes
     */
    public Set<IASScope> getEncounteredScopes()
    {
    	return fScopeMap;
    }
    
    /**
     * This function clears the interface, class, scope and function guards of this RecursionGuard
     */
    public void clear()
    {
    	fInterfaceMap.clear();
    	fClassMap.clear();
    	fScopeMap.clear();
    	fFunctionMap.clear();
    }
}
