package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.common.IASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks ActionScript identifiers, XML names and file names.
 */
public class ASIdentifierAnalyzer implements IASIdentifierAnalyzer
{
	/**
	 * The ActionScript keywords, for fast lookup.
	 */
	private final Set<String> fKeywords;

	/**
	 * Creates the analyzer.
	 */
	public ASIdentifierAnalyzer()
	{
		fKeywords = new HashSet<String>(IASKeywordConstants.KEYWORDS.length * 2);
		for (int i = 0; i < IASKeywordConstants.KEYWORDS.length; i++)
			fKeywords.add(IASKeywordConstants.KEYWORDS[i]);
	}

	/**
	 * @return true when the string is an ActionScript keyword
	 */
	public boolean isKeyword(String keyword)
	{
		return keyword != null && fKeywords.contains(keyword);
	}

	/**
	 * @return a copy of the ActionScript keywords
	 */
	public String[] getAllKeywords()
	{
		return IASKeywordConstants.KEYWORDS.clone();
	}

	/**
	 * Asks the file handler of the extension whether the file name is valid.
	 * @return a code of {@link IASIdentifierAnalyzer.IValidationResult}
	 */
	public int isValidFileName(String fileName, String fileExtension)
	{
		return CMFactoryInternal.getResourceHandlerManager().isValidName(fileName, fileExtension);
	}

	/**
	 * @return true for a letter, '_' or '$'
	 */
	public boolean isValidIdentiferStart(char ch)
	{
		return Character.isLetter(ch) || ch == '_' || ch == '$';
	}

	/**
	 * @return true for a letter, a digit, '_' or '$'
	 */
	public boolean isValidIdentifierPart(char ch)
	{
		return Character.isLetterOrDigit(ch) || ch == '_' || ch == '$';
	}

	/**
	 * @return true when the name is a non-empty identifier that is not a keyword
	 */
	public boolean isValidIdentifierName(String name)
	{
		if (name == null || name.length() == 0)
			return false;
		if (!isValidIdentiferStart(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
		{
			if (!isValidIdentifierPart(name.charAt(i)))
				return false;
		}
		return !isKeyword(name);
	}

	/**
	 * @return true when the name is a non-empty XML name without a colon
	 */
	public boolean isValidXMLIdentifierName(String name)
	{
		if (name == null || name.length() == 0)
			return false;
		if (!isValidXMLIdentifierStart(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
		{
			if (!isValidXMLIdentifierPart(name.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * @return true for a letter or '_'
	 */
	public boolean isValidXMLIdentifierStart(char ch)
	{
		return Character.isLetter(ch) || ch == '_';
	}

	/**
	 * @return true for a letter, a digit, '_', '-' or '.'
	 */
	public boolean isValidXMLIdentifierPart(char ch)
	{
		return Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.';
	}
}
