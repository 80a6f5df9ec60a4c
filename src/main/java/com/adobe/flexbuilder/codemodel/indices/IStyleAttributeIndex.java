package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;

/*
 * This index provides a way to search all of the styles available in a project
 */
public interface IStyleAttributeIndex extends IIndex
{
	public static final String ID = "styleProperties";
	
	/**
	 * Returns the style attributes that are available within this project.
	 */
	public String[] getStyleProperties();
	
	/**
	 * Returns the style values available for the given style property.
	 */
	public String[] getStyleValues( String styleName );
	
	/**
	 * Returns the IStyleTag for the given style property name.
	 */
	public IStyleTag getStyleMetaTag( String styleName );
	
	/**
	 * Returns all of the IStyleTag that is available within this project.
	 */
	public IStyleTag[] getAllStyles();
}
