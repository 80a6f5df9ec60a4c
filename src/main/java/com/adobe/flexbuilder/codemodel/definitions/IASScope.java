package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This interface represents a collection of IDefinitionS that can be searched on.
 * A scope represents a collection of definitions that the developer can resolve expressions to.
 * Some definitions are conditionally accessible from a scope, and others are exposed via the IType
 * interface which allows you to enumerate accessible members.
 * Whenever possible use the API described by IDefinition, IASScope, and IType to retrieve
 * information from the code model instead of dealing with nodes directly.
 */
public interface IASScope 
{
	/**
	 * An empty IConnectedScope array
	 */
	public static final IConnectedScope[] EMPTY_SCOPE = new IConnectedScope[0];
	/**
	 * An empty symbol table
	 */
	public static final Hashtable<String, IDefinitionSet> EMPTY_SYMBOL_TABLE 
		= new Hashtable<String, IDefinitionSet>(0);

	/**
	 * This method finds the first name-appropriate Definition in this scope.
	 * <p>
	 * For cases where you expect only one definition with a certain name, use this method instead of
	 * findAllDefinitionsByName.
	 * @param name Short or simple name of the definition
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @return First definition by name in this IASScope that matches the filter
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, 
		ASDefinitionCache cache);
	
	/**
	 * This method finds the first name-appropriate Definition in this scope.
	 * <p>
	 * For cases where you expect only one definition with a certain name, use this method instead of
	 * findAllDefinitionsByName.
	 * @param name Short or simple name of the definition
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @return First definition by name in this IASScope that matches the filter
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, 
		ASDefinitionCache cache, RecursionGuard rg);

	/**
	 * Places all Definitions in this scope with the name parameter that satisfies the filter into
	 * definitions.
	 * <p>
	 * This method should only be used if you expect to find more than one definition with a certain
	 * name in this definition. For example, ActionScript allows for namespace overloading:
	 * <code>
	 * import foo.a.*;
	 * import foo.b.*;
	 * 
	 * // if foo.a and foo.b both contain bar function
	 * bar();
	 * </code>
	 * @param name Short or simple name of the definition
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @param definitions The List to place matching definitions into
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, 
		ASDefinitionCache cache, List<IDefinition> definitions);

	/**
	 * Places all Definitions in this scope with the name parameter that satisfies the filter into
	 * definitions.
	 * <p>
	 * This method should only be used if you expect to find more than one definition with a certain
	 * name in this definition. For example, ActionScript allows for namespace overloading:
	 * <code>
	 * import foo.a.*;
	 * import foo.b.*;
	 * 
	 * // if foo.a and foo.b both contain bar function
	 * bar();
	 * </code>
	 * @param name Short or simple name of the definition
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @param definitions The List to place matching definitions into
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, 
		ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard rg);

	/**
	 * This method finds all definitions that satisfy the filter in this scope
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @param definitions The List to place matching definitions into
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions);

	/**
	 * This method finds all definitions that satisfy the filter in this scope
	 * @param filter Non-null filter to reduce searching
	 * @param cache Non-null ASDefinitionCache to increase performance
	 * @param definitions The List to place matching definitions into
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard rg);

	/**
	 * This method returns all IConnectedScope objects that this "branches" off of
	 * <p>
	 * Consider this example
	 * <pre>
	 * public function foo1():void{}
	 * public function foo2():void{}
	 * </pre>
	 * In this case, the function scopes for foo1 and foo2 are IConnectedScopes of the global package scope.
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @return An array of the connected scopes, an empty array if no scopes are connected
	 */
	public IConnectedScope[] getConnectedScopes(RecursionGuard rg);

	/**
	 * This method places all possible OpenNamespaces in the scopes hierarchy to the collection
	 * @param namespaces A collection to place the namespaces into
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 */
	public void getOpenNamespaces(Collection<INamespace> namespaces, RecursionGuard rg);

	/**
	 * This method retrieves the containing scope
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @param checkInheritance a boolean to distinguish between inheriting the scope or just containing it
	 * @return The containing scope, null if the scope does not have a parent
	 */
	public IASScope getContainingScope(RecursionGuard rg, boolean checkInheritance);

	/**
	 * This method returns the symbol table for this scope.
	 * @return A lookup Map of Strings to DefinitionSetS that belong to the scope
	 */
	public Map<String, IDefinitionSet> getSymbols();
	
	/**
	 * This method returns the Scoped Node that this scope was defined from, null if it was defined
	 * from multiple nodes or was internally defined
	 * @return The node relevant to the scope, null if integrated from another source
	 */
	public IScopedNode getScopeNode();
}
