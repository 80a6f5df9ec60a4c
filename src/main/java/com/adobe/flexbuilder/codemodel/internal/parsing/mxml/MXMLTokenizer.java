/*
 * Converts MXML text into a filtered list of MXMLToken objects. parseTokens wraps the input in a
 * FakingReader that appends closing characters, pulls tokens one at a time from a RawTagTokenizer,
 * and lets buildTokenList keep, rewrite or drop each one. It then removes the tokens that came
 * from the appended tail and, if repair is on, runs MXMLTokenFixer. While tokens pass through,
 * each xmlns attribute name and its quoted value are fed to a PrivateTagDetector, which the raw
 * tokenizer consults. That detector's prefix map is kept after the run for getPrefixMap, and the
 * detector is cleared so the next run starts with a fresh one.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.BaseTokenizerWithFakeCharacters;
import com.adobe.flexbuilder.codemodel.internal.parsing.FakingReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;
import com.adobe.flexbuilder.codemodel.scanner.IMXMLToken;
import com.adobe.flexbuilder.codemodel.scanner.IMXMLTokenizer;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class MXMLTokenizer extends BaseTokenizerWithFakeCharacters
        implements IMXMLTokenizer
{
    @Override
	public PrefixMap getPrefixMap()
	{
		// Holds the prefix map from the most recent parseTokens run, and is null before any run.
		return fPrefixMap;
	}

    /**
     * Column the raw tokenizer starts counting from, so token offsets are shifted by this amount.
     */
    protected int fStartOffset;
    private RawTagTokenizer fTokenizer;
    protected PrivateTagDetector fDetector;
    /**
     * The latest xmlns attribute name, kept until another TOKEN_NAME arrives so that the next
     * TOKEN_STRING is recorded as that prefix's namespace.
     */
    protected Token fXMLNSToken = null;
    private PrefixMap fPrefixMap;
    /**
     * Read only by parseTokens, so setIsRepairing takes effect on the next run.
     */
    private boolean fIsRepairing = false;
    private boolean fWasRepaired = false;
    
    /**
     * Fake characters appended to the real input so that unterminated
     * constructs still end as tokens.
     * 
     * <ul>
     * <li><code>]]&gt;</code> Ends an unterminated CDATA section.
     * <li><code>--&gt;</code> Ends an unterminated comment.
     * <li><code>?&gt;</code> Ends an unterminated processing instruction.
     * <li>' and " quotes end unterminated strings.
     * </ul>
     */
    private final static String fakeCharacters = "]]>-->?>'\""; //$NON-NLS-1$

    public MXMLTokenizer()
    {
        this(0);
    }


    public MXMLTokenizer(int startOffset)
    {
        this.fStartOffset = startOffset;
        this.fTokenizer = new RawTagTokenizer();
    }

    @Override
	public void setIsRepairing(boolean isRepairing)
    {
        fIsRepairing = isRepairing;
    }

    @Override
	public IMXMLToken[] getTokens(Reader reader)
    {
        List<MXMLToken> parseTokens = parseTokens(reader);
        return parseTokens.toArray(new IMXMLToken[0]);
    }

    @Override
	public IMXMLToken[] getTokens(String document)
    {
        List<MXMLToken> parseTokens = parseTokens(new NonLockingStringReader(
                document));
        return parseTokens.toArray(new IMXMLToken[0]);
    }
    
    public List<MXMLToken> parseTokens(Reader input)
    {
        // Cleared first so tokensWereRepaired reports only this run.
        fWasRepaired = false;
        FakingReader fakedInput = new FakingReader(input, fakeCharacters);
        // The raw tokenizer is reused between runs, so its state, input and starting column are
        // all reset here.
        fTokenizer.reset();
        fTokenizer.yyreset(fakedInput);
        fTokenizer.setColumn(this.fStartOffset);
        MXMLToken token = null;
        // A detector left in place, for example by a subclass, is reused. Otherwise a new one is
        // created with an empty prefix map.
        if (fDetector == null)        	
        	fDetector = new PrivateTagDetector();
        fTokenizer.setTagAggregateDetector(fDetector);
        List<MXMLToken> list = new ArrayList<MXMLToken>(SIZE);
        try
        {
            while (true)
            {
                // Retry until the scanner yields a token without failing
                boolean needToken = true;
                // Any Exception or Error thrown by nextToken is swallowed and nextToken is called
                // again. The loop exits only once a token or null is returned.
                while (needToken)
                {
                    try
                    {
                        // The cast holds because buildToken below makes every token an MXMLToken.
                        token = (MXMLToken)fTokenizer.nextToken();
                        needToken = false;
                    }
                    catch (Exception e)
                    {
                        needToken = true;
                    }
                    catch (Error e)
                    {
                        needToken = true;
                    }
                }
                // A null token marks the end of the input, including the appended fake characters.
                if (token == null)
                    break;
                buildTokenList(token, list);
            }
            // The final column minus the 10 appended characters marks where the real input ended.
            // For example, with start offset 0 and 50 real characters, the column ends at 60,
            // giving 50.
            int lastRealIndex = this.fTokenizer.getColumn() -
                    fakeCharacters.length();
            removeFakeTokens(lastRealIndex, list);
            if (fIsRepairing)
	        {
	        	MXMLTokenFixer fixer = new MXMLTokenFixer(list);
	        	list = fixer.fixTokens();
	        	fWasRepaired = fixer.tokensFixed();
	        }
            return list;
        }
        finally
        {
            // Runs even when tokenizing throws, so the prefixes gathered so far are still
            // published. Clearing the detector makes the next parseTokens create a new one.
            this.fPrefixMap = this.fDetector.getPrefixMap();
            this.fDetector = null;
            try
            {
                this.fTokenizer.yyclose();
            }
            catch (IOException e)
            {
                // A failure to close is only logged as a warning, and the token list is still
                // returned.
                CMFactoryInternal.getWorkspace().warn("Could not close input stream from MXML Tokenizer", e);
            }
        }

    }
    
    @Override
	public boolean tokensWereRepaired()
    {
    	return fWasRepaired;
    }

    /**
     * Appends the token to the list if its type is one the parser uses. Whitespace, processing
     * instructions and every other type not listed are dropped. It also tracks xmlns declarations
     * for the detector.
     */
    protected void buildTokenList(MXMLToken token, List<MXMLToken> list)
    {
        switch (token.getType())
        {
            case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
            case MXMLTokenTypes.TOKEN_TEXT:
            case MXMLTokenTypes.TOKEN_EQUALS:
            case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
            case MXMLTokenTypes.TOKEN_TAG_END:
            case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
            case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
            case MXMLTokenTypes.TOKEN_MXML_BLOB:
            {
                list.add(token);
                break;
            }
            case MXMLTokenTypes.TOKEN_NAME:
            {
                list.add(token);
                // Any other attribute name cancels a pending xmlns, so its value is not taken as a
                // namespace.
                this.fXMLNSToken = null;
                break;
            }
            case MXMLTokenTypes.TOKEN_XMLNS:
            {
            	token.setType(MXMLTokenTypes.TOKEN_NAME);
                this.fXMLNSToken = token;
                list.add(token);
                break;
            }
            case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
            {
                String tokenString = token.getText();
                if (tokenString.startsWith("<!---") && tokenString.length() - 3 >= 5) //$NON-NLS-1$
                {
                	String newString = tokenString.substring(5, tokenString.length() - 3);
                	newString = new StringBuilder("/****").append(newString)
                			.append("**/").toString(); //$NON-NLS-1$ //$NON-NLS-2$
                	token.setText(newString);
                	token.setType(MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT);
                	list.add(token);
                }
                else
                {
                	list.add(token);
                }
                break;
            }
            case MXMLTokenTypes.TOKEN_STRING:
            {
            	list.add(token);
                if (this.fXMLNSToken != null)
                {
                    String prefix = ""; //$NON-NLS-1$
                    String text = this.fXMLNSToken.getText();
                    // "xmlns" alone gives the empty (default) prefix, and "xmlns:s" gives "s" from
                    // index 6 on.
                    if (text.length() > 5)
                        prefix = text.substring(6);
                    String nsText = token.getText();
                    // Strips the surrounding quotes, so "'a'" becomes "a". A value of one
                    // character or less maps to the empty namespace.
                    String ns = nsText.length() > 1 ? nsText.substring(1, nsText.length() - 1) : ""; //$NON-NLS-1$
                    
                    this.fDetector.addPrefix(prefix, ns);
                }
                break;
            }
            default:
            {
                // Scrap everything else
                break;
            }
        }
    }

	/**
	 * Factory used by the base tokenizer, so every token it produces is an MXMLToken.
	 */
	@Override
	protected TokenBase buildToken(int type, int start, int end, int line,
			String text)
	{
		return new MXMLToken(type, start, end, line, text);
	}
	
	private static Pattern DOT = Pattern.compile("\\."); //$NON-NLS-1$
	/**
	 * Splits a tag name token at its first dot into the name part and, if
	 * present, a state name part.
	 * 
	 * @param original The original MXML name token.
	 * @return The name token and, if a dot was found, a state name token;
	 *         otherwise the second element is null.
	 */
	public static MXMLToken[] parseTagName(MXMLToken original)
	{
	    MXMLToken[] retVal = new MXMLToken[2];
	    int startOffset = original.getStart();
	    // The limit of 2 splits only at the first dot. For example, "Button.over" starting at 10
	    // gives a name at [10,16) and a state at [17,21). "a.b.c" gives the state "b.c".
	    String[] split = DOT.split(original.getText(), 2);

	    retVal[0] = new MXMLToken(original.getType(),
	            startOffset, startOffset + split[0].length(),
	            original.getLine(), split[0]);

	    if (split.length > 1)
	    {
	        int nextStart = startOffset + split[0].length() + 1;
	        retVal[1] = new MXMLToken(MXMLTokenTypes.TOKEN_STATE_NAME,
	                nextStart, nextStart + split[1].length(),
	                original.getLine(),
	                split[1]);

	    }
	    return retVal;
	}
	
    /**
     * Initial capacity of the token list only; the list grows past it.
     */
    private final static int SIZE = 100;
}
