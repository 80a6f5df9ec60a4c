/*
 * Tokenizes ActionScript, then runs a full parse over a RepairingTokenBuffer only so that the
 * parser can record where semicolons are missing. The FileNode the parse fills is thrown away.
 * Only the token array is returned, with those semicolons merged in.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.scanner.IASTokenizer;

import java.io.Reader;

/**
 * A tokenizer that does basic parsing so that it can repair semicolons.
 * If parsing fails, the unrepaired tokens are returned.
 */
public class RepairingASTokenizer implements IASTokenizer
{
	//--------------------------------------------------------------------------
	//
	//  Public API
	//
	//--------------------------------------------------------------------------	
	public IASToken[] getTokens(Reader input)
	{
		ASTokenizer tokenizer = ASTokenizer.getTokenizer();
		tokenizer.setFixTokens(true);
		ASToken[] tokens = tokenizer.parseTokens(input);
		RepairingTokenBuffer tokenBuffer = new RepairingTokenBuffer(tokens);
		ASTreeParser parser = new ASTreeParser(tokenBuffer);
		try
		{
			// The parse runs under the code model's shared lock object, so it is serialized with
			// any other code that holds that lock.
			synchronized (CMFactoryInternal.getLockObject())
			{
				parser.file(new FileNode(""));
			}
			
			return tokenBuffer.getTokens(true);
		}
		catch (Exception e)
		{
			// Any parse failure falls back to the raw tokens and discards the semicolons recorded
			// so far.
			return tokens;
		}
	}
	
	//--------------------------------------------------------------------------
	//
	//  Public API
	//
	//--------------------------------------------------------------------------	
	public IASToken[] getTokens(String input)
	{
		return getTokens(new NonLockingStringReader(input));
	}
}
