package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

/**
 * A tag attribute that carries its own language version.
 */
public interface ILanguageAttribute
extends ITagAttribute
{
	/**
	 *  Version requirements for use of the attribute.
	 * <p>
	 *  Find the version of the attribute specifically, i.e. <code>&lt;foo bar="baz"/&gt;</code>,
	 *  for _bar_. This returns the version information for the _bar_ attribute, not
	 *  for the overall tag, <code>foo</code>.
	 * 
	 * @return The version in which this attribute exists, or, null if the attribute always exists
	 */
	public abstract MXMLVersion getVersion();
}
