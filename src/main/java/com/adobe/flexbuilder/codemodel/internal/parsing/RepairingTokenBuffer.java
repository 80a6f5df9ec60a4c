/*
 * Presents the tokenizer's output to the parser as a stream with lookahead, consume and
 * mark/rewind, and lets the parser add a virtual semicolon after the last consumed token.
 * Insertions are kept as token indexes in a set, and getTokens(true) later merges them into a copy
 * of the token array. The real tokens are never changed; the buffer tracks only a position, a
 * pending-semicolon flag and the insertions.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * A stream of logical tokens that can add semicolon tokens.  It has the ability to back up to previous
 *  locations in the stream. It is used by the ASTreeParser to repair missing semicolons.
 */	
public class RepairingTokenBuffer
{
	/** stream of tokens produced by the tokenizer */
	private IASToken[] fTokens;
	
	/** length of token buffer */
	private int fSize;
	
	/** token stream continually advances by 1 token */
	private int fPosition;
	
	/** an EOF token that is sent after the end of the token buffer is reached */
	private Token fEOFToken;
	
	/** Positions where a semicolon was inserted into the stream */
	private LinkedHashSet<Integer> fSemicolonInsertions;
	
	/** Errors produced by the parser */
	private List<SyntaxError> fErrors;
	
	/** when set, the next token returned is an inserted semicolon and consume() does not advance the stream */
	private boolean fNextIsSemicolon = false;
	
	/** A semicolon token used consistently to spit out semicolons when needed (TOKEN_SEMICOLON is the semicolon token type) */
	private static final ASToken SEMICOLON = new ASToken(ASTokenTypes.TOKEN_SEMICOLON, -1, -1, -1,";");
	
	
	/**
	 * Constructor. ASTreeParser expects to read syntax tokens, not abstract syntax tokens, so the IASTokens 
	 *  need to be cast to Token.
	 */
	public RepairingTokenBuffer(List<IASToken> tokens)
	{
		fTokens = (IASToken[])tokens.toArray(new IASToken[0]);
		fSize = fTokens.length;
		// Starting at -1 makes LT(1) and LA(1) read fTokens[0] before anything is consumed; in
		// general, lookahead i reads fTokens[fPosition + i].
		fPosition = -1;
		fEOFToken = new Token(Token.EOF_TYPE);
		
		fSemicolonInsertions = new LinkedHashSet<Integer>(2);
		fErrors = new ArrayList<SyntaxError>(10);
	}
	
	
	/**
	 * Constructor. ASTreeParser expects to read syntax tokens, not abstract syntax tokens, so the IASTokens 
	 *  need to be cast to Token.
	 */
	public RepairingTokenBuffer(IASToken[] tokens)
	{
		fTokens = tokens;
		fSize = fTokens.length;
		fPosition = -1;
		fEOFToken = new Token(Token.EOF_TYPE);
		
		fSemicolonInsertions = new LinkedHashSet<Integer>(2);
		fErrors = new ArrayList<SyntaxError>(10);
	}
	
	
	/**
	 * Tells the buffer that the parser should act as though there was a semicolon token at this position in the stream.
	 * Multiple semicolon insertions in a single token are ignored.
	 * 
	 * @param isNext
	 * 		If true, fNextIsSemicolon is set so that the next call to LT will spit out a semicolon and the next call
	 *      to consume() will not advance the token stream.
	 * @return If a semicolon was inserted.
	 */
	public boolean insertSemicolon(boolean isNext)
	{
		// The recorded index is that of the last consumed token, so the semicolon belongs after
		// it. A second request at the same index returns false and leaves the pending flag
		// untouched.
		boolean inserted =  fSemicolonInsertions.add(fPosition);
		
		if (inserted && isNext)
		{
			fNextIsSemicolon = true;
		}
		
		return inserted;
	}
	
	
	/**
	 * Tells if a semicolon token has been inserted at this position in the stream.
	 * 
	 * @return true if a semicolon token has been inserted.
	 */
	public boolean insertedSemicolon()
	{
		return fSemicolonInsertions.contains(fPosition);
	}
	
	
	/**
	 * Adds a syntax error to the token stream.  
	 * 
	 * @param err
	 * 		The error to add.
	 */
	public void addError(SyntaxError err)
	{
		fErrors.add(err);
	}
	
	
	/**
	 * Stores the state of the stream for backtracking by the parser.
	 * @return current position in the stream
	 * 
	 */
	public final int mark()
	{
		return fPosition;
	}

	
	/** Moves the stream back to a position returned by mark(). */
	public final void rewind(int position)
	{
		// Only the position is restored: the pending-semicolon flag and any insertions recorded
		// after the mark stay in place.
		fPosition = position;
	}

	
	/** Advances the stream. */
	public final void consume()
	{
		// A pending semicolon is consumed in place of a real token, so the position does not move
		// and the next lookahead sees the real stream again.
		if(fNextIsSemicolon)
		{
			fNextIsSemicolon = false;
		}
		else
		{
			fPosition++;
		}
	}

	
	/**
	 * Looks ahead an arbitrary number of tokens in the stream and returns the type.
	 * @param i
	 * 		The number of tokens to look ahead.
	 * @return
	 * 		Type of the token i positions ahead.
	 */
	public final int LA(int i)
	{
		int type = 0;
		// While a semicolon is pending, distance 1 reports the semicolon type and greater
		// distances report the real tokens that follow it.
		if (fNextIsSemicolon && i == 1)
		{
			type = ASTokenTypes.TOKEN_SEMICOLON;
		}
		else
		{
			int index = fPosition + (fNextIsSemicolon ? i - 1 : i);
			// Reading past the last token yields EOF; for example, with 3 tokens at position 1,
			// LA(2) would read index 3 and so returns the EOF type.
			if (index < fSize)
			{
				type = fTokens[index].getType();
			}
			else
			{
				type = fEOFToken.getType();
			}
		}
		
		return type;
	}

	
	/**
	 * Looks ahead an arbitrary number of tokens in the stream.
	 * @param i
	 * 		The number of tokens to look ahead.
	 * @return
	 * 		The token i positions ahead.
	 */
	public final Token LT(int i)
	{
		Token token = null;
		if (fNextIsSemicolon && i == 1)
		{
			token = SEMICOLON;
		}
		else
		{
			int index = fPosition + (fNextIsSemicolon ? i - 1 : i);
			if (index < fSize)
			{
				token = (Token)fTokens[index];
			}
			else
			{
				token = fEOFToken;
			}
		}
		
		return token;
	}

	
	/**
	 * Asks for the array of tokens associated with this buffer. 
	 * 
	 * @return
	 * 		The full token array, with inserted semicolons if includeRepaired is true.
	 */
	public IASToken[] getTokens(boolean includeRepaired)
	{
		if (!includeRepaired)
		{
			// Returns the internal array itself, not a copy.
			return fTokens;
		}

		ArrayList<IASToken> tokens = new ArrayList<IASToken>(Arrays.asList(fTokens));
		Iterator<Integer> itr = new TreeSet<Integer>(fSemicolonInsertions).iterator();
		// The index starts at 1 so that a semicolon lands after its token, and it grows by one for
		// each semicolon already added, because every insertion shifts later tokens right. With
		// insertions at 2 and then 5, semicolons go to list indexes 3 and 7, which is after tokens
		// 2 and 5. Positions are visited in increasing order, whatever order they were recorded in.
		int index = 1;
		while(itr.hasNext())
		{
			Integer position = (Integer)itr.next();
			tokens.add(position + index++, SEMICOLON);
		}
		
		// Every element must be an ASToken for this array copy to succeed, and every inserted
		// entry is the same shared SEMICOLON object.
		return (ASToken[])tokens.toArray(new ASToken[0]);
	}


	public Token current()
	{
		Token token = null;
		
		// Past the end of the buffer there is no current token, and null is returned.
		if (fPosition < fSize)
		{
			token = (Token)fTokens[fPosition];
		}
		
		return token;
	}
	
}
