/*
 * String constants for MXML handling: a component package placeholder, a synthetic type-name
 * prefix, and namespace prefixes and URIs, several marked deprecated.
 */
package com.adobe.flexbuilder.codemodel.common;

public interface ICodeModelConstants
{
    /**
     * Interned, so it can be compared by reference with other interned strings.
     */
    String COMPONENT_PACKAGE_PLACEHOLDER = "___MXML_COMPONENT_PKG___".intern();
    
    @Deprecated
    String FLEX_PREFIX = "mx";
    @Deprecated
    String MXML_LANGUAGE_PREFIX = "m";
    @Deprecated
    String GUMBO_PREFIX = "";
    String PHONY_TYPE_PREFIX = "__flexbuilder__";

    
    String FLEX_15_URI = "http://www.macromedia.com/2003/mxml";
    String FLEX_20BETA_URI = "http://www.macromedia.com/2005/mxml";
    @Deprecated
    String FLEX_URI = "http://www.adobe.com/2006/mxml";
    @Deprecated
    String GUMBO_URI = "library:adobe/flex/gumbo";
    @Deprecated
    String MXML_LANGUAGE_2009_URI = "http://ns.adobe.com/mxml/2009";
    /**
     * Holds the same string as FLEX_URI.
     */
    @Deprecated
    String FXG_URI = "http://www.adobe.com/2006/mxml";
}
