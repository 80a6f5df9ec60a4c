package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Tokenizes basic metadata tag text into {@link MetadataToken}s.
 * 
 */
public class MetadataSimpleTokenizer 
{

	protected ArrayList<MetadataToken> fTokenList;
	protected boolean fInMeta;
	protected boolean fInAttrList;
	protected int fAdjust = 0;
	
	public static synchronized MetadataSimpleTokenizer getTokenizer()
	{
		return new MetadataSimpleTokenizer();
	}
	
	private MetadataSimpleTokenizer()
	{
		super();
		fTokenList = null;
		
		fInMeta = false;
		fInAttrList = false;
	}
	
	/**
     * Set the character start offset to use for each of the translated {@link MetadataToken}s generated.
     * 
     * @param startOffset The starting offset for all metadata tokens.
     */
	public void setAdjust(int startOffset)
	{
		fAdjust = startOffset;
	}
	
	/**
     * Parse a set of metadata tokens from a list of existing ANTLR tokens.
     * 
     * @param tokens A list of {@link Token}s to process.
     * @return The translated metadata tokens.
     */
	public List<MetadataToken> parseTokens(List<Token> tokens)
	{
		fTokenList = new ArrayList<MetadataToken>(100); 
		
		fInMeta = false;
		fInAttrList = false;
		
		final int len = tokens.size();
		for (int i=0; i<len; i++) {
			Token token = tokens.get(i);
			handleToken(token);
		}
		
		return fTokenList;
	}
	
	/**
     * Parse a set of metadata tokens from a character stream.
     * 
     * @param input The metadata text to tokenize.
     * @return The translated metadata tokens.
     */
	public List<MetadataToken> parseTokens(Reader input) 
	{
		RawMetadataTokenizer antlr = new RawMetadataTokenizer(input);
		Token tok = null;
		
		fInMeta = false;
		fInAttrList = false;
		fTokenList = new ArrayList<MetadataToken>(100);
		
		for(;;)
		{
			boolean error = false;
			
			// Retry after scanner errors so that as many tokens as possible are gathered.
			do
			{
				try
				{		    		
					error = false;
					tok = antlr.nextToken();
				}
				catch(Exception e)
				{
					error = true;
				}
				catch(Error e)
				{
					error = true;
				}
			}
			while(error == true);

    		if( tok == null) break;
    		handleToken(tok);
    	}
		
		return fTokenList;
	}

	/**
     * Translate the given token to a MetadataToken.
     * 
     * @param token A token which indicates a metadata token.
     */
	protected void handleToken(final Token token)
	{
		String txt = token.getText();
		int col = token.getColumn() + fAdjust;	// Adjust the column value according to the adjustment given.
		int end = col + txt.length();
		int lineNumber = token.getLine();
		switch(token.getType())
		{									
			case 6:
				if (!fInAttrList) {
					// Outside an attribute list this is the metadata name.
					int mdTok = 57;
					fTokenList.add(new MetadataToken(mdTok, col, end, lineNumber, txt));
				} else {
					int mdTok = 26;
					fTokenList.add(new MetadataToken(mdTok, col, end, lineNumber, txt));
				}
				break;

    		case 21: // opening parenthesis
    		{
    			fInAttrList = true;
    			fTokenList.add(new MetadataToken(token.getType(), col, end, lineNumber, txt));
    			break;
    		}
    			
    		case 22: // closing parenthesis
    		{
    			fInAttrList = false;
    			fTokenList.add(new MetadataToken(token.getType(), col, end, lineNumber, txt));
    			break;
    		}
			
			case 23: // opening bracket
			{
				if (fInAttrList == true) {
					// Still inside an attribute list: close it with a synthetic ')' token.
					fInAttrList = false;
					fTokenList.add(new MetadataToken(22, col, col, lineNumber, ")"));
				}
				
				if (fInMeta == true) {
					// A tag is already open: close the outer one with a synthetic ']' token.
					fTokenList.add(new MetadataToken(24, col, col, lineNumber, "]"));
				}
				
				fInMeta = true;
				fTokenList.add(new MetadataToken(token.getType(), col, end, lineNumber, txt));
				break;
			}
    		
    		case 24: // closing bracket
    		{
    			// Closes the current metadata tag.
				fTokenList.add(new MetadataToken(token.getType(), col, end, lineNumber, txt));
				fInMeta = false;
				break;
    		}
    			
    		case 4:
    		case 8:
    		{
    			// Strip leading and trailing quotes so the token holds only the value.
    			if (txt.length() > 0 && txt.charAt(0) == '"') {
    				col++;
    				txt = txt.substring(1);
    			}
    			if (txt.length() > 0 && txt.charAt(txt.length()-1) == '"') {
    				end--;
    				txt = txt.substring(0, txt.length()-1);
    			}
    			fTokenList.add(new MetadataToken(8, col, end, lineNumber, txt));
    			break;
    		}
    		
		}
	}

	/**
     * Build a metadata name token to inject into the parse stream directly.
     * 
     * @param id The name, like 'Event' or 'DefaultProperty'.
     * @return The new token.
     */
	public static MetadataToken buildNameToken(String id)
	{
		int tokType = 57;
		MetadataToken token = new MetadataToken(tokType, -1, -1, -1, id);
		return token;
	}
	
	/**
     * Build a metadata identifier token (in metadata, identifiers can be like 'someConst' or even number values like '100') to inject into the
     * parse stream directly.
     * 
     * @param id The name of the identifier, like '"Event"' or '30'.
     * @param pid The parent id token that is associated with this identifier token.
     * @return The new token.
     */
	public static MetadataToken buildIdentifierToken(String id, int pid)
	{
		int tokType = 26;
		MetadataToken token = new MetadataToken(tokType, -1, -1, -1, id);
		return token;
	}
	
	public static MetadataToken buildOpenBraceToken()
	{
		MetadataToken token = new MetadataToken(23, -1, -1, -1, "[");
		return token;
	}
	
	public static MetadataToken buildCloseBraceToken()
	{
		MetadataToken token = new MetadataToken(24, -1, -1, -1, "]");
		return token;
	}
	
	public static MetadataToken buildOpenParenToken()
	{
		MetadataToken token = new MetadataToken(21, -1, -1, -1, "(");
		return token;
	}
	
	public static MetadataToken buildCloseParenToken()
	{
		MetadataToken token = new MetadataToken(22, -1, -1, -1, ")");
		return token;
	}
	
	/**
     * Build a metadata string literal token (in metadata, strings are always in double-quotes like: '"Foo"')
     * to inject into the parse stream directly. The given identifier will be stored.
     * 
     * @param id The name of the string, like '"Event"' or '"30"'.
     * @return The new token.
     */
	public static MetadataToken buildStringToken(String id)
	{
		MetadataToken token = new MetadataToken(8, -1, -1, -1, id);
		return token;
	}
	
	/**
     * Build a metadata identifier value token (in metadata, identifiers can be like 'someConst' or even number values like '100') to inject into the
     * parse stream directly.
     * 
     * @param id The name of the identifier, like '"Event"' or '30'.
     * @return The new token.
     */
	public static MetadataToken buildIdentifierToken(String id)
	{
		MetadataToken token = new MetadataToken(6, -1, -1, -1, id);
		return token;
	}
}
