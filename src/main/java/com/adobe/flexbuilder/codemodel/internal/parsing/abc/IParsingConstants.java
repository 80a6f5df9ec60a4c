/*
 * Constants shared by metadata parsing: a file suffix that marks generated ActionScript sources,
 * and prebuilt brace and parenthesis tokens that wrap each metadata tag's token run.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.internal.parsing.MetadataToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.MetadataTokenizer;

public interface IParsingConstants
{
	// parsing
	public static final String GENERATED_AS = "-generated.as";
	public static final MetadataToken OPEN_BRACE = MetadataTokenizer.buildOpenBraceToken();
	public static final MetadataToken CLOSE_BRACE = MetadataTokenizer.buildCloseBraceToken();
	public static final MetadataToken OPEN_PAREN = MetadataTokenizer.buildOpenParenToken();
	public static final MetadataToken CLOSE_PAREN = MetadataTokenizer.buildCloseParenToken();
}
