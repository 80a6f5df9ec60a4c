package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class is for performance while looking up Nodes to Definitions.
 * It caches the Definitions that Expressions resolve to, so that multiple resolves on the same
 * Expression do not each require a new lookup, and it caches the imports gathered for the most
 * recently requested context node.
 */
public class ASDefinitionCache
{
	/**
	 * A constant empty IDefinition Array to zero allocations
	 */
	private static final IDefinition[] EMPTY_DEFINITION = new IDefinition[0];

	/**
	 * The Map from the Expression to the DefinitionS it resolves to
	 */
	protected Hashtable<IExpressionNode, IDefinition[]> fNodesToDefinitionsMap 
		= new Hashtable<IExpressionNode, IDefinition[]>();

	/**
	 * The most recent context we have requested the imports for
	 */
	protected IASNode fLastContext;
	
	/**
	 * The most recent context imports we have gathered.
	 */
	protected Collection<String> fImportsForLastContext;

	/**
	 * Constructor
	 */
	public ASDefinitionCache()
	{
		fLastContext = null;
		fImportsForLastContext = new HashSet<String>(0);
	}

	/**
	 * Set the Definition for the Expression
	 * @param ast Expression node
	 * @param definition The Definition the expression is cached to
	 */
	public void setDefinition(IExpressionNode ast, IDefinition definition)
	{
		if(definition != null)
		{
			IDefinition[] arr = new IDefinition[1];
			arr[0] = definition;
			setDefinitions(ast, arr);
		}
	}
	
	/**
	 * Save the Definitions for the Expression
	 * @param ast Expression node
	 * @param definitions The Definitions the expression is cached to
	 */
	public void setDefinitions(IExpressionNode ast, IDefinition[] definitions)
	{
		if(definitions != null && definitions.length > 0)
			fNodesToDefinitionsMap.put(ast, definitions);
	}

	/**
	 * Retrieve the Definition for the Expression
	 * @param ast Expression node to lookup to retrieve from the cache
	 * @return The Definition of ast. If ast is not cached, null is returned
	 */
	public IDefinition getDefinition(IExpressionNode ast)
	{
		IDefinition[] defs = getDefinitions(ast);
		if(defs != null && defs.length > 0)
			return defs[0];
		else
			return null;
	}

	/**
	 * Retrieve the Definitions for the Expression
	 * @param ast Expression node to lookup
	 * @return The Definitions of ast. If ast is not cached, an empty array is returned
	 */
	public IDefinition[] getDefinitions(IExpressionNode ast)
	{
		if(fNodesToDefinitionsMap.containsKey(ast))
			return fNodesToDefinitionsMap.get(ast);
		else
			return EMPTY_DEFINITION;
	}

	/**
	 * Indicates if the Expression has a Definition
	 * @param ast The Expression to check
	 * @return True, if the Definition has been cached
	 */
	public boolean hasDefinition(IExpressionNode ast)
	{
		return fNodesToDefinitionsMap.containsKey(ast);
	}
	
	/**
	 * Gets the users' code imports relative to the aContext node passed in
	 * @param aContext Node in the AST. If null, no imports will be added 
	 * @return The Collection of imports for the aContext, always non-null
	 */
	public Collection<String> getImports(final IASNode aContext)
	{
		if (aContext != fLastContext)
		{
			fLastContext = aContext;
			fImportsForLastContext = new ArrayList<String>(20);
			
			IScopedNode scNode = null;
			if (fLastContext != null && (scNode = fLastContext.getContainingScope()) != null)
				scNode.getAllImports(fImportsForLastContext);
		}
		
		return fImportsForLastContext;
	}

	/**
	 * Removes the cached definitions related to the Expression provided
	 * @param ast The Expression to remove from the cache
	 */
	public void removeDefinitions(IExpressionNode ast)
	{
		fNodesToDefinitionsMap.remove(ast);
	}
}
