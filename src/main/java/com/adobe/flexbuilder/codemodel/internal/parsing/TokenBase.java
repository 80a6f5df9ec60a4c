/*
 * Base token for the parser: an ANTLR Token extended with its own text, start and end offsets and
 * line. It adds helpers that trim or shift those offsets and that expose the token to
 * adaptable-node tooling and to Lucene indexing. truncate keeps the text and offsets in step,
 * while each setter changes one value alone.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Contains basic support for start, end, line and adapting to IAdaptableNode.
 */
public abstract class TokenBase extends Token implements IAdaptableNode, IAdaptable, ICMToken
{
	protected String fText;
	protected int fStart;
	protected int fEnd;
	protected int fLine;

	/**
	 * Constructor
	 */
	public TokenBase(int type, int start, int end, int line, String name)
	{	
		setType(type);
		fText = name;
		fStart = start;
		fEnd = end;
		fLine = line;
	}
	
	/**
	 * Copy constructor that copies type, text, offsets and line. The text string is shared, which
	 * is harmless because strings are immutable.
	 */
	public TokenBase(TokenBase source)
	{
		setType(source.getType());
		fText = source.fText;
		fStart = source.fStart;
		fEnd = source.fEnd;
		fLine = source.fLine;
	}

	@Override
	public String getText()
	{
		return fText;
	}
	
	
	@Override
	public void setText(String text)
	{
		fText = text;
	}
	
	
	public void setLocation(int start, int end, int line)
	{
		fStart = start;
		fEnd = end;
		fLine = line;
	}
	
	
	public int getEnd()
	{
		return fEnd;
	}
	
	
	public void setEnd(int end)
	{
		fEnd = end;
	}
	
	
	public int getStart()
	{
		return fStart;
	}
	
	
	public void setStart(int start)
	{
		fStart = start;
	}
	
	public void setLine(int line)
	{
		fLine = line;
	}
	
	@Override
	public int getLine()
	{
		return fLine;
	}
	
	
	/**
	 * Tells if this token is zero-length, i.e. not present in the source text.
	 */
	public boolean isImplicit()
	{
		// Equal start and end, for example both 42, means the token covers no source characters.
		if (fStart == fEnd)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Infrastructure override.
	 */
    public Object getAdapter(Class cls) 
    {
    	return null;
    }
    
    
    public String toString()
    {
    	return getText();
    }

    public abstract String getAdaptableName();

    /** Infrastructure override. */
    public IAdaptableNode[] getAdaptableChildren()
	{
		return null;
	}
    
    /** Infrastructure override. */
    public String[] getAdaptableAttributes()
	{
		String[] attrs = {"start", "end", "string"};
		return attrs;
	}
    
    /** Infrastructure override. */
    public String getAdaptableAttribute(String name)
	{
		// Answers the names listed by getAdaptableAttributes; any other name gets an empty string.
		if( "start".equals(name))
			return String.valueOf(fStart);
		else if( "end".equals(name))
			return String.valueOf(fEnd);
		else if( "string".equals(name))
			return getText();
		else
			return "";
	}

    
    /**
	 * Trims the string value and moves the offsets to match.
	 * Nothing happens if more chars are trimmed than the text has.
	 * @param lshift Number of chars to trim from the start.
	 * @param rshift Number of chars to trim from the end.
	 */
	public void truncate(int lshift, int rshift)
	{
			String text = getText();
			// When lshift plus rshift exceeds the length, the token is left unchanged; when it
			// equals the length, the text becomes empty and start meets end. Example: text "'abc'"
			// at 10 to 15 with truncate(1, 1) becomes "abc" at 11 to 14.
			if (lshift + rshift > text.length())
			{
				return;
			}
			text = text.substring(lshift, text.length() - rshift);
			setText(text);
			fStart += lshift;
			fEnd -= rshift;
	}
	
	
	/**
	 * Adjusts the offsets by an arbitrary number of chars.
	 * @param shift Number of chars to shift both start and end by.
	 */
	public void adjustOffsets(int shift)
	{
		// Moves the token without changing its text or its length.
		fStart += shift;
		fEnd += shift;
	}


	/**
	 * Creates a Lucene token covering this token's range and text.
	 */
	public org.apache.lucene.analysis.Token createSearchToken()
	{
		// The Lucene token carries the same offsets and uses this token's text as its term.
		org.apache.lucene.analysis.Token token = new org.apache.lucene.analysis.Token();
		token.setStartOffset(fStart);
		token.setEndOffset(fEnd);
		token.setTermBuffer(fText);
		
		return token;
	}
}
