package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.Collection;

/**
 * 
 * This index is used to resolve classes.
 * 
 */
public interface IClassNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "className";

	/**
	 * looks up classes by their short names
	 * 
	 * @param shortName the short name we are looking for
	 * @return an array of IClasses for the short name provided, or a zero length array if no matches are found
	 */
	public abstract IClass[] getByShortName( String shortName );

	/**
	 * Gets a class by its qualified name.
	 * 
	 * @param name The name to look for.
	 * @return The class found, or <code>null</code> if no class for the name could be found.
	 */
	public abstract IClass getByQualifiedName( String name );

	/**
	 * Gets a class by its as-is name. The namespaces are the list of namespaces to be searched in match the original name
	 * 
	 * @param name The name to look for
	 * @param namespaces the list of namespaces to be searched in match the original name
	 * @return The class found, or <code>null</code> if no class for the name could be found.
	 */
	public abstract IClass getByAsIsName( String name, Collection<String> namespaces );

	/**
	 * @return an array of all the IClasses in the index
	 */
	public abstract IClass[] getAllClasses();
	
    /**
     * @param includeTestSources whether test source roots are included. Passing <code>false</code> will
     * cause the results to only contain IClasses from main source roots.
     * @return an array of all the IClasses in the index
     */
    public abstract IClass[] getAllClasses( boolean includeTestSources );

	/**
	 * @return an array of all the IClasses in the index for a specific scope
	 */
	public abstract IClass[] getAllClasses(IASNode scope);
	
}
