package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.mxml.IFlexInformationStore;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

/**
 * Index of tag information for MXML tags.
 * <p>
 * <em>This interface may be extended! Please do not implement it!</em>
 */
public interface ITagInformationIndex extends IIndex, IFlexInformationStore
{
	public static final String ID = "tagInfo";

	/**
	 * Retrieves the XMLName tag names that map to the given class.
	 * This method can return more than one tag name for a given clazz, but it can
	 * also return an empty array.
	 * 
	 * @param clazz The class to look up.
	 * 
	 * @return An array of all of the tag names that point to the clazz that was given.
	 */
	public abstract XMLName[] getTagsForClass( final IClass clazz );
	
	public abstract XMLName getTagForClass( IClass clazz, IMXMLDataProvider mxml );

	/**
	 * Gets the replaced classes for the given MXML version.
	 * 
	 * @param clazz The class that we are looking for
	 * @param mxmlVersion The MXML version associated with the result.
	 * 
	 * @return The replaced classes.
	 */
	public abstract IClass[] getReplacedClasses( IClass clazz, MXMLVersion mxmlVersion );
	
	/**
	 * Gets the unmapped tag names.
	 * 
	 * @param project the data provider to look in.
	 * 
	 * @return The unmapped tag names.
	 */
	public abstract XMLName[] getUnmappedTagNames( IMXMLDataProvider project );
	
	/**
	 * Gets the unmapped tag names, optionally testing names case insensitively.
	 */
	public abstract XMLName[] getUnmappedTagNames( IMXMLDataProvider project, boolean caseInsensitiveNameTest );

	public abstract void addListener( ITagInformationIndexListener listener );

	public abstract void removeListener( ITagInformationIndexListener listener );
	
	/**
	 * Gets the information that the index can find for the given tag name.
	 * 
	 * @param string The name of the tag to search for.
	 * @param namespaceName the namespace for the tag name that we are looking for.
	 * @param mxml the data provider to look in.
	 * 
	 * @return The tag information.
	 */
	public abstract ITagInformation getTagInformation( String string, String namespaceName, IMXMLDataProvider mxml );

	public abstract ITagInformation getTagInformation( XMLName nsName, XMLName tagName, IMXMLDataProvider mxml );
	
	public abstract ITagInformation getTagInformation( XMLName name, IMXMLDataProvider mxml );
	
	/**
	 * Returns the tag names available for a particular MXML data provider.
	 * 
	 * @param project the data provider to look in.
	 * 
	 * @param declarationsOnly Pass <code>true</code> if you only want names that were specifically declared.
	 * 
	 * @return The tag names.
	 */
	public abstract String[] getTagNames( IMXMLDataProvider project, boolean declarationsOnly );
	
	public abstract String[] getTagNames( IMXMLDataProvider project, boolean declarationsOnly, boolean declarationsClassesOnly );
}
