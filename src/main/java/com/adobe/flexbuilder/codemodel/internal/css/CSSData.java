package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSData;
import com.adobe.flexbuilder.codemodel.css.ICSSMediaData;
import com.adobe.flexbuilder.codemodel.css.ICSSNamespaceData;
import com.adobe.flexbuilder.codemodel.css.ICSSRuleSetData;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenizer;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A complete set of CSS information. It includes the rule sets,
 * namespaces, media rules and unknown at-rules of the parsed CSS.
 */
public class CSSData implements IAdaptableNode, ICSSData
{
	/*
	 * Internal Cursor class. Used to keep track of where we are in a parse
	 * of the file.
	 */
	private class Cursor
	{
		protected int fOffset;
		protected int fRuleSetIndex;
		
		public Cursor()
		{
			reset();
		}
		
		public void reset()
		{
			fOffset = 0;
			fRuleSetIndex = 0;
		}
		
		public void setCursor(int offset, int unitIndex)
		{
			fOffset = offset;
			fRuleSetIndex = unitIndex;
		}
		
		public int getOffset()
		{
			return fOffset;
		}
		
		public int getRuleSetIndex()
		{
			return fRuleSetIndex;
		}
	}
	
	private class UnknownAtRule
	{
		protected ICSSToken fUnknownToken = null;
		
		public UnknownAtRule(ICSSToken token)
		{
			fUnknownToken = token;
		}
		
		public ICSSToken getToken()
		{
			return fUnknownToken;
		}
		
		public int getStart()
		{
			return fUnknownToken.getStart();
		}
		
		public int getEnd()
		{
			return fUnknownToken.getEnd();
		}
		
		public boolean contains(int offset)
		{
			boolean hit = false;
			
			if (offset >= getStart() && offset <= getEnd())
				hit  = true;
			
			return hit;
		}
		
	}

	protected List<CSSRuleSetData> fRuleSets = null;
	protected Cursor fCursor;
	private Map<String, ICSSNamespaceData> fNamespaces;
	private List<ICSSMediaData> fMediaRules;
	private List<UnknownAtRule> fUnknownAtRules;
	
	
	/**
	 * Create a CSSData object by parsing the given string.
	 * @param stringToParse the CSS text to parse
	 * @param offsetAdjustment amount added to the offsets of the tokens
	 */
	public CSSData(String stringToParse, int offsetAdjustment)
	{
		List<CSSToken> tokens = tokenize(stringToParse, offsetAdjustment);
						
		initializeFromTokens(tokens.listIterator());
	}
	
	/*
	 * Internal Method to serve the constructor CSSData(String, int).
	 */
	public static List<CSSToken> tokenize(String stringToParse, int offsetAdjustment)
	{
		StringReader r = new StringReader(stringToParse);
		CSSTokenizer cssTok = new CSSTokenizer();
		return cssTok.parseTokens(r, offsetAdjustment);
	}
	
	/**
	 * Create a CSSData object from the contents of a file.
	 * @param pathName path of a file to read and parse.
	 */
	public CSSData(String pathName)
	{
		List<CSSToken> tokens = tokenize(pathName);
						
		initializeFromTokens(tokens.listIterator());
	}
	
	/**
	 * Create a CSSData object from the contents of the given file specification.
	 * @param spec
	 */
	public CSSData(IFileSpecification spec, final int adjust)
	{
		CSSTokenizer tokenizer = new CSSTokenizer();
		
		Reader reader = null;
		try
		{
			reader = spec.createReader();
			List<CSSToken> tokens = tokenizer.parseTokens(reader, adjust);
			initializeFromTokens(tokens.listIterator());
		}
		catch (FileNotFoundException e)
		{
			// if a file is not found, we will init the instance as empty and return it.
			initializeFromTokens(new ArrayList<CSSToken>().listIterator());
		}
		finally
		{
			try
			{
				if ( reader != null )
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				CMFactoryInternal.getWorkspace().log("Error closing file", e); //$NON-NLS-1$
			}
		}		
	}
	
	/*
	 * Internal Method to serve the constructor CSSData(String).
	 */
	public static List<CSSToken> tokenize(String pathName)
	{
		BufferedInputStream fis = null;
		BufferedReader in = null;

		try
		{
			fis = new BufferedInputStream(new FileInputStream(pathName));
			// specify encoding so that multi-byte characters are read
			// correctly, otherwise simple typing of multi-byte chars
			// might throw the column values off since each multi-byte
			// char is read as multiple single byte chars.
			in = new BufferedReader(new InputStreamReader(fis, "UTF-8")); //$NON-NLS-1$
			
			CSSTokenizer tokenizer = new CSSTokenizer();
			
			return tokenizer.parseTokens(in, 0);
		}
		catch (FileNotFoundException e)
		{
			// if a file is not found, we will simply not init the instance and return it.
		}
		catch (UnsupportedEncodingException e)
		{
			// must add this because UnsupportedEncoding exception is not
			// a subclass of FileNotFound.
		}
		finally
		{
			try
			{
				if ( in != null )
				{
					in.close();
				}
				if ( fis != null )
				{
					fis.close();
				}
			}
			catch (IOException e)
			{
				CMFactoryInternal.getWorkspace().log("Problems closing " + pathName, e); //$NON-NLS-1$
			}
		}
		
		return new ArrayList<CSSToken>();
	}
	
	/*
	 * Internal Method to serve all constructors for CSSData.
	 * Parse the iterator passed in, creating subcomponents.
	 */
	protected void initializeFromTokens(ListIterator<CSSToken> tokenIterator)
	{
		fRuleSets = new ArrayList<CSSRuleSetData>();
		fNamespaces = new HashMap<String, ICSSNamespaceData>(1);
		fMediaRules = new ArrayList<ICSSMediaData>();
		fUnknownAtRules = new ArrayList<UnknownAtRule>();
					
		readTokens(tokenIterator, false);

		fCursor = new Cursor();
	}
	
	/*
	 * Internal method for reading a ListIterator of CSSTokens. It picks out rule sets,
	 * namespaces, media rules and unknown at-rules. The other tokens are ignored.
	 * 
	 * insideMedia, if true, indicates that this call to readTokens will be processing
	 * a media rule. It will exit if the iterator exhausts or if it detects the R-brace
	 * for the media rule.
	 */
	protected void readTokens(ListIterator<CSSToken> tokenIterator, boolean insideMedia)
	{
		CSSNamespaceData ns = null;
		CSSMediaData ms = null;
		
		while ( tokenIterator.hasNext() )
		{
			CSSToken token = tokenIterator.next();
			
			switch ( token.getType() )
			{
				case CSSTokenTypes.TOKEN_RBRACE: // right brace
				{
					if ( insideMedia )
					{
						// move the iterator back so it is ready for the next caller
						tokenIterator.previous();
						return;
					}
					break;
				}
				case CSSTokenTypes.TOKEN_SELECTOR: // selector
				{
					addRuleSet(tokenIterator, token);
					
					break;
				}
				case CSSTokenTypes.TOKEN_AT_RULE: // at-rule keyword
				{
					// every at rule should begin with @
					if ( token.getText().equals("@namespace")) //$NON-NLS-1$
					{
						ns = new CSSNamespaceData(tokenIterator);
						fNamespaces.put(ns.getPrefix(), ns);
					}
					else if ( token.getText().equals("@media")) //$NON-NLS-1$
					{
						ms = new CSSMediaData(token, 
													tokenIterator, this);
						fMediaRules.add(ms);
					}
					// @font-face is treated like a selector and read as a rule set.
					else if (token.getText().equals("@font-face") )
					{
						addRuleSet(tokenIterator, token);
					}
					else
					{
						UnknownAtRule rule = new UnknownAtRule(token);
						fUnknownAtRules.add(rule);
					}
					
					break;
				}
				
				default: // other token types are ignored
			}
		}
	}
	
	private void addRuleSet(ListIterator<CSSToken> tokenIterator, CSSToken token)
	{
		CSSRuleSetData ruleSet = new CSSRuleSetData(token, tokenIterator);
		fRuleSets.add(ruleSet);
	}
		
	/**
	 * Find the closest rule set, that may or may not contain
	 * the offset given. Typically offset is the center of caret.
	 * 
	 * @param offset
	 * @return ICSSRuleSetData which will be the CSSRuleSetData that has
	 * offset between the start and end the unit [start, end]. Otherwise
	 * the last rule set starting before offset is returned if it has no
	 * closing brace, or null.
	 */
	public ICSSRuleSetData findRuleSetContainingOffset(int offset)
	{
		ICSSRuleSetData previousRuleSet = null;
		
		for ( Iterator<CSSRuleSetData> iterator = fRuleSets.iterator(); iterator.hasNext(); )
		{
			ICSSRuleSetData ruleSet = iterator.next();
			if ( ruleSet.contains(offset) )
			{
				return ruleSet;
			}
			else if (ruleSet.getStart() < offset)
			{
				previousRuleSet = ruleSet;
			}
		}
		
		// check to see if this is part of the rule set
		if (previousRuleSet != null && previousRuleSet.getRBraceToken() == null)
		{
			return previousRuleSet;
		}
		else
		{
			return null;
		}
	}	
	
	/**
	 * Object gets an array of namespace data for this class, or
	 * an empty array if there is none.
	 * 
	 * @return ICSSNamespaceData[]
	 */
	public ICSSNamespaceData[] getNamespaces()
	{
		if ( fNamespaces != null )
		{
			return fNamespaces.values().toArray(new ICSSNamespaceData[0]);
		}
		
		return new ICSSNamespaceData[0];
	}
	
	/**
	 * Get the rule sets as an array to prevent inadvertent
	 * changes by client code from making their way into
	 * the object
	 * @return ICSSRuleSet[]
	 */
	public ICSSRuleSetData[] getRuleSets()
	{
		return fRuleSets.toArray(new ICSSRuleSetData[0]);
	}
	
	
	/**
	 * CSSData is model for CSS and as such has its rule sets
	 * as children
	 * @see com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode#getAdaptableChildren()
	 * @return array of IAdaptableNode   
	 */
	public IAdaptableNode[] getAdaptableChildren() 
	{
		IAdaptableNode[] kids = new IAdaptableNode[fRuleSets.size()];

		for (int i = 0; i < fRuleSets.size(); i++)
		{
			kids[i] = fRuleSets.get(i);
		}
		
		return kids;
	}

	/**
	 * 
	 * @see com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode#getAdaptableName()
	 */
	public String getAdaptableName() 
	{
		return new String("CSSData"); //$NON-NLS-1$
	}

	public String getAdaptableAttribute(String attribute) 
	{
		return null;
	}

	public String[] getAdaptableAttributes() 
	{
		return new String[0];
	}

	public ICSSMediaData findMediaRuleContainingOffset(int offset) 
	{
		ICSSMediaData previousMediaRule = null;
		
		for ( Iterator<ICSSMediaData> iterator = fMediaRules.iterator(); iterator.hasNext(); )
		{
			ICSSMediaData mediaRule = iterator.next();
			if ( mediaRule.contains(offset) )
			{
				return mediaRule;
			}
			else if (mediaRule.getStart() < offset)
			{
				previousMediaRule = mediaRule;
			}
		}
		
		// check to see if this is part of the media rule
		if (previousMediaRule != null && previousMediaRule.getRBraceToken() == null)
		{
			return previousMediaRule;
		}
		else
		{
			return null;
		}
	}

	public ICSSMediaData[] getMediaRules() 
	{
		return fMediaRules.toArray(new ICSSMediaData[0]);
	}

	public ICSSToken findClosestUnknownAtToken(int offset)
	{
		for ( Iterator<UnknownAtRule> iterator = fUnknownAtRules.iterator(); iterator.hasNext(); )
		{
			UnknownAtRule rule =iterator.next();
			if ( rule.contains(offset))
			{
				return rule.getToken();
			}
		}
		
		return null;
		
	}
}
