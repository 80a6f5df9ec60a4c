package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IVariableNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <code>VariableNameIndex</code> provides a complete collection
 * of all IDefinitions that are variables that exist in a project.  The index provides
 * convenience methods for performing lookups by short, qualified and imported names.
 */
public class VariableNameIndex extends BaseDefinitionIndex implements IVariableNameIndex
{
	/**
	 * Map of qualifiedName to IVariable
	 */
	protected HashMap<String, IVariable> fQualifiedNameIndex;
	
	/**
	 * Map of shortName to IVariables
	 */
	protected HashMap<String, LinkedList<IDefinition>> fShortNameIndex;
	

	protected VariableNameIndex()
	{
		this.reset();
	}
	
	protected void reset()
	{ 
		fShortNameIndex = new HashMap<String, LinkedList<IDefinition>>();
		fQualifiedNameIndex = new HashMap<String, IVariable>();
	}
	
	@Override
	public void beforeClose()
	{
		super.beforeClose();
		this.reset();
	}
	
	public IVariable[] getByShortName(String shortName)
	{
		assert CMFactoryInternal.hasLockObject();
		final LinkedList<IDefinition> matchingVariables = fShortNameIndex.get( shortName);
		if (matchingVariables != null && ! matchingVariables.isEmpty()) {
			return (IVariable[])matchingVariables.toArray( new IVariable[0] );
		} else {
			return new IVariable[] { };
		}
	}

	public IVariable getByQualifiedName(String qName)
	{
		assert CMFactoryInternal.hasLockObject();
		return fQualifiedNameIndex.get( qName );
	}
	
	public IVariable getByAsIsName(String name, Collection<String> imports)
	{
		assert CMFactoryInternal.hasLockObject();
		
		IVariable result = null;
				
		// First, look for the variable through each of the imports.
		//
		final Iterator<String> iter = imports.iterator();
		while( iter.hasNext() )
		{				
			final IImportTarget resolver = new ASImportTarget( iter.next() );
			final String key = resolver.getQualifiedName( name );
			if( key != null )
			{					
				result = getByQualifiedName( key );					
				if ( result != null )
				{
					return result;
				}
				
			}
		}
			
		// if that fails to work, it'll try to find it using a global search.
		//		
		result = getByQualifiedName( name );
		if ( result != null )
		{
			return result;
		}
	
		return result;
	}
	
	public IVariable[] getAllVariables()
	{
		assert CMFactoryInternal.hasLockObject();		
		return (IVariable[])fQualifiedNameIndex.values().toArray( new IVariable[0] );
	}
	
	public String getIndexID()
	{
		return "variableName";
	}


	@Override
	public void addVariable(IVariable node)
	{
		this.addToLinkedListInHashMap(fShortNameIndex, node.getName(), node);
		fQualifiedNameIndex.put( node.getQualifiedName().intern(), node );
	}
	
	@Override
	public void deleteVariable(IVariable node)
	{
		this.removeFromLinkedListInHashMap(fShortNameIndex, node.getName(), node);
		fQualifiedNameIndex.remove(node.getQualifiedName());
	}
	
	@Override
	public void beforeReset()
	{
		reset();
	}

}
