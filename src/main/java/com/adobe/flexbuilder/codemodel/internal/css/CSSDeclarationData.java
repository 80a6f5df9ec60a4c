package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSDeclarationData;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A CSS declaration, such as "background-color: yellow;". <p> It consists of a
 * property name token, then a colon token, then zero or more value tokens and an
 * optional semicolon token. Parsing stops after the name if no colon follows it.
 */
public class CSSDeclarationData implements IAdaptableNode, ICSSDeclarationData
{
	protected ICSSToken         fNameToken;
	protected ICSSToken         fColonToken;			// null if no colon follows the name token
	protected ArrayList<ICSSToken> fValueTokens;		// array of zero or more value tokens
	protected ICSSToken         fSemicolonToken;		// null if this declaration terminates without
												// a semicolon --- for example, at the end of the rule set
	protected int               fEndOffset;		

	public CSSDeclarationData(CSSToken nameToken,
		ListIterator<CSSToken>         tokenIterator	)
	{
		
		fNameToken = nameToken;
		
		fEndOffset = fNameToken.getEnd();
		
		// defaults when only initialized with a name token
		fColonToken = null;
		fValueTokens = new ArrayList<ICSSToken>();
		fSemicolonToken = null;
		

		// None of these attributes are mandatory, so it's perfectly legal
		// to return null for any of them. The order is important, though.

		// ************** COLON ****************
		
		if ( tokenIterator.hasNext() )
		{
			CSSToken token = tokenIterator.next();
			if ( token.getType() == CSSTokenTypes.TOKEN_COLON ) // colon
			{
				fColonToken = token;
				fEndOffset = token.getEnd();
			}
			else // return the cursor back by one since not necessary
			{
				tokenIterator.previous();
				
				// we cannot look for next value pairs, colons or semi-colons
				// since none was found for this property
				return;
			}
		}
		
		// ************** VALUES ****************
		
		while ( tokenIterator.hasNext() )
		{
			CSSToken token = tokenIterator.next();

			switch ( token.getType() )
			{
				// a value token
				case CSSTokenTypes.TOKEN_VALUE:
				{
					fEndOffset = token.getEnd();
					fValueTokens.add(token);
					
					break;
				}
					
				// a semi-colon, so nothing else can possibly follow
				case CSSTokenTypes.TOKEN_SEMICOLON:
				{
					fEndOffset = token.getStart();
					
					fSemicolonToken = token;
					return;
				}
					
				// anything else ends the declaration; put the token back
				default:
				{
					fEndOffset = token.getStart();
					
					tokenIterator.previous();
					return;
				}
			}
		}
	}


	/**
	 * Return the beginning valid location
	 */
	public int getStart()
	{
		return fNameToken.getStart();
	}


	/**
	 * Return the last valid location
	 */
	public int getEnd()
	{
		return fEndOffset;
	}


	/**
	 * Indicates that this declaration contains the given offset.
	 * 
	 * @param offset a file offset; true when it lies within [getStart(), getEnd()].
	 */
	public boolean contains(int offset)
	{
		boolean hit = false;
		
		if (offset >= getStart() && offset <= getEnd())
			hit  = true;
		
		return hit;
	}

	/**
	 * Gets the property name token of this CSSDeclaration
	 */
	public ICSSToken getNameToken()
	{
		return fNameToken;
	}


	/**
	 * Gets the semicolon token for this CSSDeclaration or
	 * null if none was specified
	 */
	public ICSSToken getSemicolonToken()
	{
		return fSemicolonToken;
	}

	public String getName()
	{
		return fNameToken != null ? fNameToken.getText() : null;
	}


	/**
	 * Gets the colon token of this CSSDeclaration or null if none was specified
	 */
	public ICSSToken getColonToken()
	{
		return fColonToken;
	}

	/**
	 * Gets the first value token of this CSSDeclaration
	 * @return the value or null if none specified
	 */
	public ICSSToken getFirstValueToken()
	{
		if (!fValueTokens.isEmpty())
			return fValueTokens.get(0);
		else
			return null;
	}
	
	
	/**
	 * Get the closest token to the offset given.
	 * @param offset
	 * @return ICSSToken which may be null if offset precedes name token
	 */
	public ICSSToken findClosestTokenToOffset(int offset)
	{
		ICSSToken closestToken = null;
		
		if (fNameToken.getStart() < offset)
			closestToken = fNameToken;
		
		if (fColonToken != null && fColonToken.getStart() < offset)
			closestToken = fColonToken;
		
		for ( Iterator<ICSSToken> valueIterator = fValueTokens.iterator(); valueIterator.hasNext();) 
		{
			ICSSToken valueToken = valueIterator.next();
			
			if (valueToken.getStart() < offset)
				closestToken = valueToken;
			else
				break;
		}
		
		return closestToken;
	}

	/**
	 * Gets the tokens of this declaration as IAdaptableNodes 
	 * 
	 * @see com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode#getAdaptableChildren()
	 */
	public IAdaptableNode[] getAdaptableChildren()
	{
		ArrayList<ICMToken> tokens = new ArrayList<ICMToken>();

		if ( fNameToken != null )
		{
			tokens.add(fNameToken);
		}

		if ( fColonToken != null )
		{
			tokens.add(fColonToken);
		}
		
		tokens.addAll(fValueTokens);
		
		if ( fSemicolonToken != null )
		{
			tokens.add(fSemicolonToken);
		}
		IAdaptableNode[] kids = tokens.toArray(new IAdaptableNode[0]);
		
		return kids;
	}


	/**
	 * @see com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode#getAdaptableName()
	 */
	public String getAdaptableName()
	{
		return new String("CSSDeclaration"); //$NON-NLS-1$
	}

	/**
	 * Return the name, start and end attributes.
	 * @see com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode#getAdaptableAttribute(String)
	 */
	public String getAdaptableAttribute(String attribute)
	{
		if (attribute.equals("name")) { //$NON-NLS-1$
			return getName();
		} else if (attribute.equals("start")) { //$NON-NLS-1$
			return String.valueOf(getStart());
		} else if (attribute.equals("end")) { //$NON-NLS-1$
			return String.valueOf(getEnd());
		} else {
			return null;
		}
	}

	public String[] getAdaptableAttributes()
	{
		return new String[] { "name", "start", "end" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
