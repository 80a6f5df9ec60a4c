package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IConnectedScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionSet;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IPackageNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IVariableNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectRootNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * The root scope of all definitions known to the model.  The children
 * of this scope are those visible from the root of the tree / project.
 * All other scopes are temporarily created children of this scope.
 */
public class ASProjectScope implements IASScope
{
	/**
	 * Construct the global scope 
	 * 
	 * @param root
	 * 		The root of this scope
	 */
	public ASProjectScope(ProjectRootNode root)
	{
		fRoot = root;
	}	
	
	/**
	 * @inheritDoc
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache)
	{
		RecursionGuard guard = new RecursionGuard();
		try {
			return findDefinitionByName(name, filter, cache, guard);
		} finally {
			guard.clear();
		}
	}
	
	/**
	 * @inheritDoc
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, RecursionGuard guard)
	{
		IDefinition matchingDefinition = null;
		filter.enteringScope(this);
		try {
			String shortName = name;
			boolean isQualified = false;

			// See if the name is qualified
			int dotIndex = name.lastIndexOf(".");
			if (dotIndex != -1)
			{
				// It is qualified.  set the short name
				isQualified = true;
				shortName = name.substring(dotIndex + 1);
			}

			// Search each of the indices
			IProject project = fRoot.getProject();

			// Search through the class name indices
			if (filter.shouldSearchForClasses())
			{
				IClassNameIndex classIndex = (IClassNameIndex) project.getIndex("className");
				if (classIndex != null)
				{
					// See if we require imports
					if (filter.shouldRequireImports(IClass.class))
					{
						matchingDefinition = classIndex.getByAsIsName(name, cache.getImports(filter.getContext()));
					}
					else
					{
						// See if this symbol is qualified or not
						if (isQualified)
						{
							// Query the index by qualified name
							matchingDefinition = classIndex.getByQualifiedName(name);						
						}
						else
						{
							// Get my choice of classes based off the name
							matchingDefinition = chooseMatchingDefinition(shortName, classIndex.getByShortName(shortName));
						}
					}
				}
			}
			// See if we still need to find a definition
			if (matchingDefinition == null && filter.shouldSearchForInterfaces())
			{
				// Search the interfaces
				IInterfaceNameIndex intIndex = (IInterfaceNameIndex) project.getIndex("interface");
				if (intIndex != null)
				{
					// See if we require imports
					if (filter.shouldRequireImports(IInterface.class))
					{
						matchingDefinition = intIndex.getByAsIsName(name, cache.getImports(filter.getContext()));
					}
					else
					{
						// See if this symbol is qualified or not
						if (isQualified)
						{
							// Query the index by qualified name
							matchingDefinition = intIndex.getByQualifiedName(name);
						}
						else
						{
							// Get my choice of classes based off the name
							matchingDefinition = chooseMatchingDefinition(shortName, intIndex.getByShortName(shortName));
						}
					}
				}
			}
			// See if we still need to find a definition
			if (matchingDefinition == null && filter.shouldSearchForFunctions())
			{
				// Search the functions
				IFunctionNameIndex funcIndex = (IFunctionNameIndex) project.getIndex("functionName");
				if (funcIndex != null)
				{
					// See if we require imports
					if (filter.shouldRequireImports(IFunction.class))
					{
						matchingDefinition = funcIndex.getByAsIsName(name, cache.getImports(filter.getContext()));
					}
					else
					{
						// See if this symbol is qualified or not
						if (isQualified)
						{
							// Query the index by qualified name
							matchingDefinition = funcIndex.getByQualifiedName(name);
						}
						else
						{
							// Get my choice of classes based off the name
							matchingDefinition = chooseMatchingDefinition(shortName, funcIndex.getByShortName(shortName));
						}
					}
				}
			}
			// See if we still need to find a definition
			if (matchingDefinition == null && filter.shouldSearchForVariables())
			{
				// Search the variables
				IVariableNameIndex varIndex = (IVariableNameIndex) project.getIndex("variableName");
				if (varIndex != null)
				{
					// See if we require imports
					if (filter.shouldRequireImports(IVariable.class))
					{
						matchingDefinition = varIndex.getByAsIsName(name, cache.getImports(filter.getContext()));
					}
					else
					{
						// See if this symbol is qualified or not
						if (isQualified)
						{
							// Query the index by qualified name
							matchingDefinition = varIndex.getByQualifiedName(name);
						}
						else
						{
							// Get my choice of classes based off the name
							matchingDefinition = chooseMatchingDefinition(shortName, varIndex.getByShortName(shortName));
						}
					}
				}
			}
			// See if we still need to find a definition
			if (matchingDefinition == null && filter.shouldSearchForPackages())
			{
				// Search the packages
				IPackageNameIndex packageIndex = (IPackageNameIndex) project.getIndex("packageName");
				if (packageIndex != null)
				{
					matchingDefinition = packageIndex.getByQualifiedName(name);
				}
			}
			// See if we still need to find a definition
			if (matchingDefinition == null && filter.shouldSearchForNamespaces())
			{
				// Search the namespaces
				INamespaceNameIndex nsIndex = (INamespaceNameIndex) project.getIndex("namespaceIndex");
				if (nsIndex != null)
				{
					// See if we require imports
					if (filter.shouldRequireImports(INamespace.class))
					{
						matchingDefinition = nsIndex.getByAsIsName(name, cache.getImports(filter.getContext()));
					}
					else
					{
						// See if this symbol is qualified or not
						if (isQualified)
						{
							// Query the index by qualified name
							matchingDefinition = nsIndex.getByQualifiedName(name);
						}
						else
						{
							// Get my choice of classes based off the name
							matchingDefinition = chooseMatchingDefinition(shortName, nsIndex.getByShortName(shortName));
						}
					}
				}
			}
		} finally {
			filter.leavingScope(this);
		}
		
		return matchingDefinition;
	}

	/**
	 * Chooses a matching definition whose qualified name equals the provided name,
	 * falling back to the first candidate
	 * 
	 * @param name
	 * 		The name to choose the definition off of
	 * 
	 * @param matchingDefinition
	 * 		The list of matching definitions
	 * 
	 * @return
	 * 		The choosen definition
	 */
	protected IDefinition chooseMatchingDefinition(String name, IDefinition[] matchingDefinition)
	{
		if (matchingDefinition == null || matchingDefinition.length == 0)
		{
			return null;
		}

		for (int i = 0; i < matchingDefinition.length; i++)
		{
			if (matchingDefinition[i].getQualifiedName().equals(name))
			{
				return matchingDefinition[i];
			}
		}
		
		return matchingDefinition[0];
	}
	
	/**
	 * @inheritDoc
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard guard)
	{
		filter.enteringScope(this);
		try {
			Collection<String> imports = new ArrayList<String>(0);
			
			// Search each of the indices
			IProject project = fRoot.getProject();
			
			// Search through the class name indices
			if (filter.shouldSearchForClasses())
			{
				IClassNameIndex classIndex = (IClassNameIndex) project.getIndex("className");
				if (classIndex != null)
				{
					IClass[] matchingClasses = classIndex.getByShortName(name);
					boolean shouldRequireImports = filter.shouldRequireImports(IClass.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingClasses.length; i++)
						addIfAppropriate(definitions, matchingClasses[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForInterfaces())
			{
				IInterfaceNameIndex interfaceIndex = (IInterfaceNameIndex) project.getIndex("interface");
				if (interfaceIndex != null)
				{
					IInterface[] matchingInterfaces = interfaceIndex.getByShortName(name);
					boolean shouldRequireImports = filter.shouldRequireImports(IInterface.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingInterfaces.length; i++)
						addIfAppropriate(definitions, matchingInterfaces[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForFunctions())
			{
				IFunctionNameIndex functionIndex = (IFunctionNameIndex) project.getIndex("functionName");
				if (functionIndex != null)
				{
					IFunction[] matchingFunctions = functionIndex.getByShortName(name);
					boolean shouldRequireImports = filter.shouldRequireImports(IFunction.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingFunctions.length; i++)
						addIfAppropriate(definitions, matchingFunctions[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForVariables())
			{
				IVariableNameIndex variableIndex = (IVariableNameIndex) project.getIndex("variableName");
				if (variableIndex != null)
				{
					IVariable[] matchingVariables = variableIndex.getByShortName(name);
					boolean shouldRequireImports = filter.shouldRequireImports(IVariable.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingVariables.length; i++)
						addIfAppropriate(definitions, matchingVariables[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForPackages())
			{
				IPackageNameIndex packageIndex = (IPackageNameIndex) project.getIndex("packageName");
				if (packageIndex != null)
				{
					IPackage matchingPackage = packageIndex.getByQualifiedName(name);
					if (matchingPackage != null)
						definitions.add(matchingPackage);
				}
			}
			
			if (filter.shouldSearchForNamespaces())
			{
				// Search the namespaces
				INamespaceNameIndex nsIndex = (INamespaceNameIndex) project.getIndex("namespaceIndex");
				if (nsIndex != null)
				{
					INamespace[] namespaces = nsIndex.getByShortName(name);
					boolean shouldRequireImports = filter.shouldRequireImports(NamespaceNode.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < namespaces.length; i++)
						addIfAppropriate(definitions, namespaces[i], imports, filter, shouldRequireImports);
				}
			}
		} finally {
			filter.leavingScope(this);
		}
	}
	
	/**
	 * @inheritDoc
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions)
	{
		RecursionGuard guard = new RecursionGuard();
		try {
			findAllDefinitionsByName(name, filter, cache, definitions, guard);
		} finally {
			guard.clear();
		}
	}
	
	/**
	 * @inheritDoc
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions)
	{
		RecursionGuard guard = new RecursionGuard();
		try {
			findAllDefinitions(filter, cache, definitions, guard);
		} finally {
			guard.clear();
		}
	}

	/**
	 * @inheritDoc
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard guard)
	{
		filter.enteringScope(this);
		try {
			// Search each of the indices
			IProject project = fRoot.getProject();
			Collection<String> imports = new ArrayList<String>(0);
			
			// Search through the class name indices
			if (filter.shouldSearchForClasses())
			{
				IClassNameIndex classIndex = (IClassNameIndex) project.getIndex("className");
				if (classIndex != null)
				{
					IClass[] matchingClasses = classIndex.getAllClasses();
					boolean shouldRequireImports = filter.shouldRequireImports(IClass.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingClasses.length; i++)
						addIfAppropriate(definitions, matchingClasses[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForInterfaces())
			{
				IInterfaceNameIndex interfaceIndex = (IInterfaceNameIndex) project.getIndex("interface");
				if (interfaceIndex != null)
				{
					IInterface[] matchingInterfaces = interfaceIndex.getAllInterfaces();
					boolean shouldRequireImports = filter.shouldRequireImports(IInterface.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingInterfaces.length; i++)
						addIfAppropriate(definitions, matchingInterfaces[i], imports, filter, shouldRequireImports);
				}
			}
			
			if (filter.shouldSearchForFunctions())
			{
				IFunctionNameIndex functionIndex = (IFunctionNameIndex) project.getIndex("functionName");
				if (functionIndex != null)
				{
					IFunction[] matchingFunctions = functionIndex.getAllFunctions();
					boolean shouldRequireImports = filter.shouldRequireImports(IFunction.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingFunctions.length; i++)
						addIfAppropriate(definitions, matchingFunctions[i], imports, filter, shouldRequireImports);				
				}
			}
			
			if (filter.shouldSearchForVariables())
			{
				IVariableNameIndex variableIndex = (IVariableNameIndex) project.getIndex("variableName");
				if (variableIndex != null)
				{
					IVariable[] matchingVariables = variableIndex.getAllVariables();
					boolean shouldRequireImports = filter.shouldRequireImports(IVariable.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < matchingVariables.length; i++)
						addIfAppropriate(definitions, matchingVariables[i], imports, filter, shouldRequireImports);				
				}
			}
			
			if (filter.shouldSearchForPackages())
			{
				IPackageNameIndex packageIndex = (IPackageNameIndex) project.getIndex("packageName");
				if (packageIndex != null)
				{
					String[] firstPrefixes = packageIndex.getAllFirstPrefixes();
					for (int i = 0; i < firstPrefixes.length; i++)
					{
						IPackage matchingPackage = packageIndex.getByQualifiedName(firstPrefixes[i]);
						definitions.add(matchingPackage);
					}
				}
			}

			// Search for namespaces
			if (filter.shouldSearchForNamespaces())
			{
				// Search the namespaces
				INamespaceNameIndex nsIndex = (INamespaceNameIndex) project.getIndex("namespaceIndex");

				if (nsIndex != null)
				{
					INamespace[] namespaces = nsIndex.getAllNamespaces();
					boolean shouldRequireImports = filter.shouldRequireImports(NamespaceNode.class);
					if (shouldRequireImports)
						imports = cache.getImports(filter.getContext());
					
					for (int i = 0; i < namespaces.length; i++)
						addIfAppropriate(definitions, namespaces[i], imports, filter, shouldRequireImports);
				}
			}		
		} finally {
			filter.leavingScope(this);
		}
	}

	/**
	 * Tests the definition called definition and if it matches the rules in the specified
	 * filter, then the definition is added to the list, otherwise it is ignored
	 * 
	 * @param availableClasses
	 * 		The list to add the matching definition into
	 * 
	 * @param definition
	 * 		The definition to test
	 * 
	 * @param filter
	 * 		The filter object to test the definition with
	 * 
	 * @param requireImports
	 * 		Whether or not imports are required to add the definition
	 */
	protected void addIfAppropriate(List<IDefinition> availableClasses, IDefinition definition, Collection<String> imports, ASDefinitionFilter filter, boolean requireImports)
	{
		if (definition != null)
		{
			if (filter.matchesAccessRule(definition))
			{
				if (filter.matchesModifierRules(definition))
				{
					if (!requireImports)
					{
						availableClasses.add(definition);
					}
					else
					{
						// Check the imports
						String qualName = definition.getQualifiedName();
						String shortName = definition.getShortName();
						
						// Make sure this isn't a global scoped thing
						if (!shortName.equals(qualName))
						{
							String[] strings = (String[]) imports.toArray(new String[0]);
							for (int j = 0; j < strings.length; j++)
							{
								IImportTarget importTarget = new ASImportTarget(strings[j]);
								String matchingName = importTarget.getQualifiedName(shortName);
								if (matchingName != null && matchingName.equals(qualName))
								{
									availableClasses.add(definition);
									break;
								}
							}
						}
						else
						{
							availableClasses.add(definition);
						}					
					}
				}
			}
		}
	}

	/**
	 * @inheritDoc
	 */
	public IConnectedScope[] getConnectedScopes(RecursionGuard guard)
	{
		return EMPTY_SCOPE;
	}

	/**
	 * @inheritDoc
	 */
	public void getOpenNamespaces(Collection<INamespace> namespaces, RecursionGuard guard)
	{
		// Nothing to do here
	}

	/**
	 * @inheritDoc
	 */
	public IScopedNode getScopeNode()
	{
		return fRoot;
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.definitions.IASScope#getContainingScope()
	 */
	public IASScope getContainingScope(RecursionGuard scopeGuard, boolean ignoreTemporaryScope)
	{
		return null;	// This is a base scope, therefore we have no containing scope
	}

	/**
	 * @inheritDoc
	 */
	public Hashtable<String, IDefinitionSet> getSymbols() {
		return EMPTY_SYMBOL_TABLE;
	}
	
	/**
	 * The root of this scope
	 */
	protected ProjectRootNode fRoot;
}
