/*
 * Turns ActionScript source into an array of classified tokens. A raw scanner produces tokens one
 * at a time, and parseTokens retypes them in a single pass using the previous kept token, stacks
 * of open braces and parentheses, and the block or condition type most recently requested by a
 * keyword. Along the way it merges some tokens ("for each", "void 0", "default xml namespace",
 * signed numbers, include paths), splits others ("*=", ".<"), and folds bracketed metadata into
 * attribute tokens. A static keyword table, built once by getTokenizer before any instance exists,
 * drives keyword recognition. Offset directives in the stream shift, suspend or reset reported
 * positions, and the resulting end position stays in instance fields that getEndOffset reads after
 * a call.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.FastStack;
import com.adobe.flexbuilder.codemodel.internal.common.ILengthAwareReader;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.scanner.IASTokenizer;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tokenizer for Action Script.  This class provides the ability to
 * get a list of tokens given ActionScript content.
 *
 */
public class ASTokenizer extends BaseTokenizerWithFakeCharacters
    implements IASTokenizer, ASTokenTypes
{

    /**
     * Compared with a number literal's text so that the keyword void followed by 0 is merged into
     * one token.
     */
    private static final String ZERO = "0"; //$NON-NLS-1$
    /**
     * Token for an include directive that also keeps the included path with its quotes stripped.
     * parseTokens creates it by copying the include keyword token once a string literal follows
     * that keyword. Its getType reports TOKEN_KEYWORD_INCLUDE whatever type is set on it.
     */
    public class IncludeToken extends ASToken
    {
        /**
         * Stays empty until setIncludeString is called.
         */
        private String fIncludeString = ""; //$NON-NLS-1$

        /**
         * Copy constructor; parseTokens uses it to turn the already-added include keyword token
         * into an IncludeToken.
         */
        public IncludeToken( ASToken t )
        {
            super( t );
        }

        public IncludeToken( int type, int start, int end, int lineNumber, String text )
        {
            super( type, start, end, lineNumber, text );
        }

        /**
         * The include string should already be stripped of any whitespace
         */
        public void setIncludeString( String include )
        {
            // Strips at most one leading and one trailing quote, single or double, each checked on
            // its own, so the quote characters need not match. The first character is read
            // unconditionally, so the argument must be non-empty. Example: "foo.as" loses its
            // leading quote to give foo.as", then its trailing quote to give foo.as.
            fIncludeString = include;
            switch( fIncludeString.charAt( 0 ) )
            {
                case '"':
                case '\'':
                    fIncludeString = fIncludeString.substring( 1 );
                    break;
                default:
                    break;
            }
            // The trailing check runs only when at least two characters remain. A one-character
            // leftover is kept as it is, and an argument that was a single quote is already empty
            // at this point and skips the check.
            if ( fIncludeString.length() - 1 > 0 )
            {
                switch( fIncludeString.charAt( fIncludeString.length() - 1 ) )
                {
                    case '"':
                    case '\'':
                        fIncludeString = fIncludeString.substring( 0, fIncludeString.length() - 1 );
                        break;
                    default:
                        break;
                }
            }
        }

        public String getIncludeString()
        {
            return fIncludeString;
        }

        /**
         * Fixed result: the include type is reported even after setType, because this override
         * ignores the stored type.
         */
        public @Override
        int getType()
        {
            return TOKEN_KEYWORD_INCLUDE;
        }

    }

    /**
     * A list of keywords with extra information for action
     * script source to allow for the tokenizer to effectively
     * categorize the keywords.
     */
    protected final static class KeywordInfo
    {
        // the token type of the keyword
        protected int fTokenType;
        // the new value of who the next open block is going to be
        protected int fNewOpenBlockType;

        /**
         * A newOpenBlockType of -1 means the keyword leaves the pending block type alone;
         * parseTokens only copies values other than -1.
         */
        public KeywordInfo( int tokenType, int newOpenBlockType )
        {
            fTokenType = tokenType;
            fNewOpenBlockType = newOpenBlockType;
        }

        public int getTokenType()
        {
            return fTokenType;
        }

        public int getNewOpenBlockType()
        {
            return fNewOpenBlockType;
        }

        /**
         * Derived from the token type alone. parseTokens uses a result other than -1 to type the
         * next '(' as a statement condition. The "each" keyword is not listed, but in "for each ("
         * the "for" has already set the condition type, and "each" is merged into it before this
         * is consulted.
         */
        public int getNewConditionBlockType()
        {
            switch ( fTokenType )
            {
                // for/while/with/catch/if/switch open a condition block
                case TOKEN_KEYWORD_FOR:
                case TOKEN_KEYWORD_WHILE:
                case TOKEN_KEYWORD_WITH:
                case TOKEN_KEYWORD_CATCH:
                case TOKEN_KEYWORD_IF:
                case TOKEN_KEYWORD_SWITCH:
                    return TOKEN_STATEMENT_CONDITION_OPEN;
                default:
                    return -1;
            }
        }

    }

    /**
     * Sentinel keyword used in MXML components that is tokenized like import.
     */
    public static final String ___MXML_COMPONENT_IMPORT
        = "___MXML_COMPONENT_import".intern(); //$NON-NLS-1$

    /**
     * Shared by all instances and keyed by exact keyword text. getTokenizer fills it on first use,
     * under its class lock; parseTokens reads it to classify identifiers and to end metadata
     * scanning when a keyword appears inside brackets.
     */
    protected static ConcurrentHashMap<String, KeywordInfo> fKeywordToTokenMap;

    // The end offset of the last tracked token
    protected int fEndOffset = -1;
    /**
     * Largest stream offset seen before a "reset" offset directive; getEndOffset adds it to
     * fEndOffset. Only the constructor sets it to zero, so its value carries across parseTokens
     * calls on the same instance.
     */
    protected int fOffsetBeforeReset;

    // the raw scanner that produces the tokens
    private RawActionScriptTokenizer fTokenizer;
    /**
     * Filter used by the getTokens methods; parseTokens(Reader) passes null instead.
     */
    private ITokenStreamFilter fFilter;
    /**
     * When true, parseTokens hands its final array to ASTokenFixer before returning it.
     */
    private boolean fFixTokens;

    /**
     * When true, keyword text keeps the identifier type, but the block and condition types that
     * keyword implies are still recorded.
     */
    private boolean fIgnoreKeywords = false;
    /**
     * Enables folding of bracketed metadata into TOKEN_ATTRIBUTE tokens.
     */
    private boolean fFindMetadata = true;
    /**
     * False means only part of a file is being scanned. Metadata is then accepted after any token,
     * and the check on the enclosing block type is skipped.
     */
    private boolean fCompleteContent = true;

    // Default initial capacity of the token list
    public static final int LIST_SIZE = 8012;
    /**
     * A multi-line comment is kept, as TOKEN_ASDOC_COMMENT, only when its text starts with this
     * prefix; all other multi-line comments are dropped.
     */
    public final static String ASDOC_PREFIX = "/**"; //$NON-NLS-1$
    /**
     * Passed to FakingReader. Its length, four characters, is subtracted from the scanner's final
     * column to get the last real index.
     */
    private final static String fakeChars = "\"'*/"; //$NON-NLS-1$

    /**
     * Bodies of offset directives: "none" stops position tracking and "reset" restarts positions
     * at zero.
     */
    private static final String NONE = "none"; //$NON-NLS-1$
    private static final String RESET = "reset"; //$NON-NLS-1$
    /**
     * Replacement texts for merged tokens; XML is the identifier text that must come between
     * "default" and "namespace" for that merge.
     */
    private static final String FOR_EACH = "for each"; //$NON-NLS-1$
    private static final String VOID_0 = "void 0"; //$NON-NLS-1$
    private static final String XML = "xml"; //$NON-NLS-1$
    private static final String DEFAULT_XML_NAMESPACE
        = "default xml namespace"; //$NON-NLS-1$

    /**
     * Builds the keyword table on first call and then returns a new instance on each call. Because
     * the constructor is private, every instance exists only after the table is filled. The method
     * is synchronized, so concurrent first calls do not both build the table.
     */
    public static synchronized ASTokenizer getTokenizer()
    {
        if( fKeywordToTokenMap == null )
        {
            // Sized from the keyword constant list, although the entries below are added one by
            // one.
            fKeywordToTokenMap = new ConcurrentHashMap<String, KeywordInfo>( IASKeywordConstants.KEYWORDS.length );
            // Each entry gives the token type for the keyword text and the block type its next '{'
            // should get, or -1 for no change. Example: "class" sets TOKEN_CLASS_BLOCK_OPEN, so in
            // "class A {" the brace becomes a class block.
            fKeywordToTokenMap.put( IASKeywordConstants.AS, new KeywordInfo( TOKEN_OPERATOR_AS, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IS, new KeywordInfo( TOKEN_OPERATOR_IS, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INSTANCEOF, new KeywordInfo( TOKEN_OPERATOR_INSTANCEOF, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IN, new KeywordInfo( TOKEN_OPERATOR_IN, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DELETE, new KeywordInfo( TOKEN_OPERATOR_DELETE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TYPEOF, new KeywordInfo( TOKEN_OPERATOR_TYPEOF, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CONST, new KeywordInfo( TOKEN_KEYWORD_CONST, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.GET, new KeywordInfo( TOKEN_KEYWORD_GET, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IMPLEMENTS, new KeywordInfo( TOKEN_KEYWORD_IMPLEMENTS, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IMPORT, new KeywordInfo( TOKEN_KEYWORD_IMPORT, -1 ) );
            // The sentinel used in MXML components is classified exactly like import.
            fKeywordToTokenMap.put( ___MXML_COMPONENT_IMPORT, new KeywordInfo( TOKEN_KEYWORD_IMPORT, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.USE, new KeywordInfo( TOKEN_KEYWORD_USE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.EXTENDS, new KeywordInfo( TOKEN_KEYWORD_EXTENDS, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NEW, new KeywordInfo( TOKEN_KEYWORD_NEW, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DYNAMIC, new KeywordInfo( TOKEN_MODIFIER_DYNAMIC, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FINAL, new KeywordInfo( TOKEN_MODIFIER_FINAL, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NATIVE, new KeywordInfo( TOKEN_MODIFIER_NATIVE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.OVERRIDE, new KeywordInfo( TOKEN_MODIFIER_OVERRIDE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.STATIC, new KeywordInfo( TOKEN_MODIFIER_STATIC, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SET, new KeywordInfo( TOKEN_KEYWORD_SET, -1 ) );
            // Control-flow keywords request a plain TOKEN_BLOCK_OPEN. A '{' that follows them
            // still resets to that type afterwards, but the entry clears any more specific type
            // still pending from an earlier keyword.
            fKeywordToTokenMap.put( IASKeywordConstants.CATCH, new KeywordInfo( TOKEN_KEYWORD_CATCH, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CLASS, new KeywordInfo( TOKEN_KEYWORD_CLASS, TOKEN_CLASS_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FUNCTION, new KeywordInfo( TOKEN_KEYWORD_FUNCTION, TOKEN_FUNCTION_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INTERFACE, new KeywordInfo( TOKEN_KEYWORD_INTERFACE, TOKEN_CLASS_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PACKAGE, new KeywordInfo( TOKEN_KEYWORD_PACKAGE, TOKEN_PACKAGE_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.VAR, new KeywordInfo( TOKEN_KEYWORD_VAR, -1 ) );
            // true and false share the boolean literal type. Inside metadata brackets these are
            // the only keywords that do not end metadata scanning.
            fKeywordToTokenMap.put( IASKeywordConstants.FALSE, new KeywordInfo( TOKEN_LITERAL_BOOLEAN, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NULL, new KeywordInfo( TOKEN_LITERAL_NULL, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TRUE, new KeywordInfo( TOKEN_LITERAL_BOOLEAN, -1 ) );
            // Access modifiers map to TOKEN_NAMESPACE, which lets "public::x" be marked as a
            // reserved namespace and affects how the "namespace" keyword and the modifiers are
            // judged.
            fKeywordToTokenMap.put( IASKeywordConstants.PUBLIC, new KeywordInfo( TOKEN_NAMESPACE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PRIVATE, new KeywordInfo( TOKEN_NAMESPACE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PROTECTED, new KeywordInfo( TOKEN_NAMESPACE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INTERNAL, new KeywordInfo( TOKEN_NAMESPACE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INCLUDE, new KeywordInfo( TOKEN_KEYWORD_INCLUDE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DO, new KeywordInfo( TOKEN_KEYWORD_DO, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.WHILE, new KeywordInfo( TOKEN_KEYWORD_WHILE, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.BREAK, new KeywordInfo( TOKEN_KEYWORD_BREAK, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CONTINUE, new KeywordInfo( TOKEN_KEYWORD_CONTINUE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FOR, new KeywordInfo( TOKEN_KEYWORD_FOR, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.EACH, new KeywordInfo( TOKEN_KEYWORD_EACH, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.WITH, new KeywordInfo( TOKEN_KEYWORD_WITH, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.ELSE, new KeywordInfo( TOKEN_KEYWORD_ELSE, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IF, new KeywordInfo( TOKEN_KEYWORD_IF, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SWITCH, new KeywordInfo( TOKEN_KEYWORD_SWITCH, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CASE, new KeywordInfo( TOKEN_KEYWORD_CASE, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DEFAULT, new KeywordInfo( TOKEN_KEYWORD_DEFAULT, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TRY, new KeywordInfo( TOKEN_KEYWORD_TRY, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FINALLY, new KeywordInfo( TOKEN_KEYWORD_FINALLY, TOKEN_BLOCK_OPEN ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NAMESPACE, new KeywordInfo( TOKEN_KEYWORD_NAMESPACE, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.THROW, new KeywordInfo( TOKEN_KEYWORD_THROW, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SUPER, new KeywordInfo( TOKEN_KEYWORD_SUPER, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.THIS, new KeywordInfo( TOKEN_KEYWORD_THIS, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.VOID, new KeywordInfo( TOKEN_KEYWORD_VOID, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.RETURN, new KeywordInfo( TOKEN_KEYWORD_RETURN, -1 ) );
        }

        // create a new tokenizer
        return new ASTokenizer();
    }

    /**
     * Reachable only through getTokenizer, which guarantees the keyword table is filled.
     */
    private ASTokenizer()
    {
        super();
        // create the raw scanner
        fTokenizer = new RawActionScriptTokenizer();
        // No filter until setFilter is called.
        fFilter = null;
        fIgnoreKeywords = false;
        // Starts the accumulated pre-reset offset at zero for this instance.
        fOffsetBeforeReset = 0;
    }

    /**
     * Affects only the type assigned to keyword text in later parseTokens calls.
     */
    public void setIgnoreKeywords( boolean ignoreKeywords )
    {
        // allows the tokenizer to ignore the type of keywords it receives.
        fIgnoreKeywords = ignoreKeywords;
    }

    /**
     * Must be set before parsing; it changes where '[' may start metadata.
     */
    public void setScanningFullContent( boolean fullContent )
    {
        fCompleteContent = fullContent;
    }
    
    /**
     * False makes every '[' an ordinary token and skips all metadata folding.
     */
    public void setIsMetadataAware(boolean isMetadataAware)
    {
        fFindMetadata = isMetadataAware;
    }

    /**
     * Read once, at the end of each parseTokens call.
     */
    public void setFixTokens( boolean fixTokens )
    {
        fFixTokens = fixTokens;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.scanner.IASTokenizer#getTokens(java.io.Reader)
     */
    public IASToken[] getTokens( Reader reader )
    {
        // Applies whatever filter setFilter last stored, which may be null.
        return parseTokens( reader, fFilter );
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.scanner.IASTokenizer#getTokens(java.lang.String)
     */
    public IASToken[] getTokens( String limitedContent )
    {
        // Wraps the string in a NonLockingStringReader, which also lets parseTokens size its token
        // list from the string length.
        return parseTokens( new NonLockingStringReader( limitedContent ), fFilter );
    }

    /**
     * Stored for later getTokens calls; parseTokens with an explicit filter argument ignores it.
     */
    public void setFilter( ITokenStreamFilter filter )
    {
        this.fFilter = filter;
    }

    /**
     * Same processing as getTokens, but no filter is applied even if one is set.
     */
    @SuppressWarnings( "boxing" )
    public ASToken[] parseTokens( Reader reader )
    {
        // tokenizes without applying any filter
        return parseTokens( reader, null );
    }

    /**
     * Returns the refactored token array.  Tokens are refactored to minimize
     * refactoring downstream.  Here is the list of changes from scanned
     * tokens to refactored tokens:
     * <ul>
     *  <li>   ActionScript keywords used as identifiers are marked as identifiers
     *  <li>   *= is split into * and =, .&lt; is split into . and &lt;
     *  <li>   void 0 is merged into one token
     * </ul>
     *
     * @param reader            input
     * @param filter            token filter
     * @return                  token array
     */
    @SuppressWarnings( "boxing" )
    public ASToken[] parseTokens( Reader reader, ITokenStreamFilter filter )
    {
        // The finally block closes the scanner on every exit, including the early returns taken
        // after scanner failures.
        try
        {
            // The scanner reads through this wrapper, built with fakeChars, instead of reading the
            // caller's reader directly.
            FakingReader newReader = new FakingReader( reader, fakeChars );

            // Initial capacity of the token list; readers whose length is unknown get this fixed
            // size.
            int listEstimateSize = LIST_SIZE;
            if ( reader instanceof NonLockingStringReader )
            {
                // if this is a string reader, we can have confidence in the length that
                // is provided.  This will allow us to do minimal resizes.
                listEstimateSize = 5;
                // Length divided by 5 with a floor of 5, e.g. a 1000-character string gives
                // max(200, 5) = 200 and an empty one keeps 5.
                if (((NonLockingStringReader)reader).getLength() > 0)
                {
                    listEstimateSize = Math.max( (int)((NonLockingStringReader)reader).getLength() / listEstimateSize, 5 );
                }
            }
            else if ( reader instanceof ILengthAwareReader && ((ILengthAwareReader)reader).getInputType() == ILengthAwareReader.InputType.FILE )
            {
                // For file-backed readers the divisor and floor are 9, e.g. a length of 9000 gives
                // max(1000, 9) = 1000.
                listEstimateSize = 9;
                if (((ILengthAwareReader)reader).getLength() > 0)
                {
                    listEstimateSize = Math.max( (int)((ILengthAwareReader)reader).getLength() / listEstimateSize, 9);
                }
            }

            List<ASToken> tokenList = new ArrayList<ASToken>( listEstimateSize );
            // Stacks of the open brace and paren tokens still waiting for their close. Each close
            // pops one and takes the type that the popped token's getBalancingToken reports.
            FastStack<ASToken> openBlockTokens = new FastStack<ASToken>( 10 );
            FastStack<ASToken> openParenTokens = new FastStack<ASToken>( 10 );
            // Pending type for the next '{'. Keywords set it, an object-literal context overrides
            // it, and any brace, open or close, resets it to TOKEN_BLOCK_OPEN.
            int nextOpenBlockType = TOKEN_BLOCK_OPEN;
            // Pending type for the next '('. Condition keywords set it to
            // TOKEN_STATEMENT_CONDITION_OPEN; it returns to TOKEN_PAREN_OPEN after any paren and
            // after definition keywords.
            int nextOpenConditionType = TOKEN_PAREN_OPEN;
            // Amount added to scanned starts, set by numeric offset directives. trackOffset false
            // puts every token at offset with no width, and offset is also the value recorded when
            // a "reset" is seen.
            int columnOffset = 0;
            boolean trackOffset = true;
            int offset = 0;

            // Both resets are needed because the same scanner object is reused by every call on
            // this instance and by getRawTokens.
            fTokenizer.reset();
            fTokenizer.yyreset( newReader );
            ASToken t = null;
            int type = -1;

            // used to detect a scanner that keeps failing the same way
            Exception dejavu = null;
            // Last token kept in the list, or a held-back sign or the attribute being built. Most
            // context decisions compare against it, and tokens that are dropped, such as plain
            // comments, leave it unchanged.
            ASToken lastToken = null;
            // True between a '[' accepted as metadata and its ']', while tokens are folded into
            // the attribute token.
            boolean inMetadataState = false;

            // Raw tokens folded into the current attribute, kept so removeMetadata can put them
            // back if the brackets turn out not to be metadata.
            ArrayList<ASToken> tempMetaList = new ArrayList<ASToken>( 10 );
            // List positions of tokens that isSyntacticKeyword flags, re-judged by
            // analyzeContextualKeywords once the whole input is read.
            ArrayList<Integer> contextualKeywords = new ArrayList<Integer>( 10 );
            // Set when a '+' or '-' follows '=' and is held out of the list until the next token
            // shows whether it signs a number.
            boolean hasNumericLiteralInUserNS = false;

            while ( true )
            {
                // Retries the scanner after a failure instead of stopping at the first exception.
                boolean needToken = true;
                while ( needToken )
                {
                    try
                    {
                        t = (ASToken)fTokenizer.nextToken();
                        needToken = false;
                    }
                    catch ( Exception e )
                    {
                        // dejavu holds the first exception and is never cleared. If a later
                        // exception is of another class, neither branch runs, needToken stays true
                        // and the scanner is called again.
                        if ( dejavu != null )
                        {
                            // isInstance also matches subclasses of the first exception's class.
                            if ( dejavu.getClass().isInstance( e ) )
                            {
                                // Infinite loop detected.  This should never occur.
                                CMFactoryInternal.getWorkspace().log( "Infinite loop detected in tokenizer.  Partial list of tokens returned", e ); //$NON-NLS-1$
                                // This early return skips contextual-keyword analysis, filtering,
                                // fake-token removal and fixing, so the caller gets the raw kept
                                // list as it stands.
                                return tokenList.toArray( new ASToken[0] );
                            }
                        }
                        else
                        {
                            // The first failure is remembered and the scanner is tried once more.
                            dejavu = e;
                            needToken = true;
                        }
                    }
                    catch ( Error e )
                    {
                        // An Error ends the scan at once, wrapped in an Exception for the log, and
                        // returns the partial list.
                        CMFactoryInternal.getWorkspace().log( "Fatal error occurred in the AS Tokenizer.", new Exception( e ) ); //$NON-NLS-1$
                        return tokenList.toArray( new ASToken[0] );
                    }
                }

                // A null token from the scanner marks the end of the input, and the collected list
                // is finished from here.
                if ( t == null )
                {
                    // Runs before filtering because the recorded indices are positions in the
                    // unfiltered list; removing tokens first would shift them.
                    analyzeContextualKeywords( tokenList, contextualKeywords );

                    // don't filter if we aren't tracking the token
                    if( trackOffset )
                    {
                        // When tracking is off, tokens have no real positions, so filtering,
                        // fake-token removal and the end offset update are all skipped.
                        if ( filter != null )
                        {
                            // The filter keeps the order of the tokens it accepts; it builds a new
                            // list and does not change tokenList itself.
                            int preFilterSize = tokenList.size();
                            ArrayList<ASToken> filteredTokens = new ArrayList<ASToken>( preFilterSize );

                            for (int jj = 0; jj < preFilterSize; jj++)
                            {
                                ASToken toAdd = tokenList.get( jj );
                                if ( filter.accept( toAdd ) )
                                {
                                    filteredTokens.add( toAdd );
                                }
                            }
                            tokenList = filteredTokens;
                        }

                        // Final scanner column plus the current shift, minus the fake characters.
                        // Example: column 120 with columnOffset 0 gives 120 - 4 = 116.
                        int lastRealIndex = fTokenizer.getColumn()
                                    + columnOffset - fakeChars.length();
                        // removeFakeTokens receives that index together with the list.
                        removeFakeTokens( lastRealIndex, tokenList );

                        // Overrides the end taken from the last tracked token with the end of the
                        // real content.
                        fEndOffset = lastRealIndex;
                    }

                    // The fixer receives the finished array, after filtering and fake-token
                    // removal.
                    if (fFixTokens)
                    {
                        ASTokenFixer tf = new ASTokenFixer();
                        return tf.fixTokenList( tokenList.toArray( new ASToken[0] ), false);
                    }
                    
                    // The list is copied into a new array of exactly its size.
                    return tokenList.toArray( new ASToken[0] );
                }

                type = t.getType();
                String tokenText = t.getText();
                // Positions come from the scanned start plus the directive shift, and the end
                // comes from the text length rather than the scanner's own end. Example: start 10,
                // columnOffset 100 and text "foo" give 110 to 113.
                int start = t.getStart() + columnOffset;
                int end = start + tokenText.length();
                int line = t.getLine();

                if ( trackOffset )
                {
                    // Positions are set before any merging below, so merged tokens reuse these
                    // adjusted values.
                    t.setLocation( start, end, line );

                    // Offset directives are excluded so that the end offset reflects only real
                    // content.
                    if ( type != HIDDEN_TOKEN_OFFSET_DIRECTIVE )
                    {
                        fEndOffset = end;
                    }
                }
                else
                {
                    // With tracking off, every token is a zero-width marker at offset and has line
                    // -1.
                    t.setLocation( offset, offset, -1 );
                }

                // Settles a sign held back on the previous token before this token is handled.
                if ( hasNumericLiteralInUserNS )
                {
                    if ( lastToken != null )
                    {
                        switch ( type )
                        {
                            case TOKEN_LITERAL_NUMBER:
                                // merge the held back number into this token
                                t.setStart( lastToken.getStart() );
                                // Example: "x = -5" gives a single number token "-5" that starts
                                // at the minus sign. The sign itself is never added to the list.
                                t.setText( lastToken.getText() + t.getText() );
                                break;
                            default:
                            {
                                // Any token other than a number means the sign stands alone, so it
                                // is added ahead of the current token.
                                tokenList.add( lastToken );
                                break;
                            }
                        }
                    }
                    // Cleared in both outcomes, so a sign is held back for one token only.
                    hasNumericLiteralInUserNS = false;
                }
                
                // Handles the two metadata situations before the main switch: folding tokens into
                // an open attribute, and checking what follows a finished attribute.
                if (fFindMetadata)
                {
                    // The metadata state only starts once lastToken is the new attribute token, so
                    // lastToken is that attribute throughout this branch.
                    if ( inMetadataState && lastToken != null )
                    {
                        switch ( type )
                        {
                            case TOKEN_KEYWORD_INCLUDE:
                            case TOKEN_COMMA:
                            case TOKEN_OPERATOR_ASSIGNMENT:
                            case TOKEN_PAREN_OPEN:
                            case TOKEN_PAREN_CLOSE:
                            case TOKEN_IDENTIFIER:
                            case TOKEN_LITERAL_NUMBER:
                            case TOKEN_LITERAL_STRING:
                            case TOKEN_SQUARE_CLOSE:
                            case TOKEN_STOP_DIRECTIVE:
                            {
                                // Keyword text other than true or false cannot appear inside
                                // metadata. The brackets are unfolded and the keyword is then
                                // handled normally by the main switch.
                                if ( type == TOKEN_IDENTIFIER )
                                {
                                    final KeywordInfo keywordInfo = fKeywordToTokenMap.get( tokenText );
                                    if ( keywordInfo != null && keywordInfo.fTokenType != TOKEN_LITERAL_BOOLEAN )
                                    {
                                        lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                        inMetadataState = false;
                                        break;
                                    }
                                }

                                // Kept in tempMetaList so that unfolding can restore it as its own
                                // token.
                                tempMetaList.add( t );

                                // accumulate the metadata tokens, in case they
                                // get removed
                                int whitespaceDiff = Math.max( t.getStart() - lastToken.getEnd(), 0 );
                                // Gaps between tokens become single spaces per skipped position.
                                // Example: "[Event" ending at 16 followed by "(" at 17 gives the
                                // text "[Event (" and an end of 18.
                                lastToken.setEnd( t.getEnd() );
                                StringBuilder sb = new StringBuilder();
                                sb.append( lastToken.fText );
                                for ( int ii = 0; ii < whitespaceDiff; ii++ )
                                {
                                    sb.append( " " ); //$NON-NLS-1$
                                }
                                sb.append( t.fText );

                                // The attribute's text field is written directly rather than
                                // through setText.
                                lastToken.fText = sb.toString();

                                // found the end
                                if ( type == TOKEN_SQUARE_CLOSE )
                                {
                                    // The attribute stays as lastToken after ']', so the following
                                    // tokens are still checked by the branch below.
                                    inMetadataState = false;
                                }
                                // Folded tokens skip the main switch, so they are not added and do
                                // not affect the brace or paren stacks.
                                continue;
                            }
                            default:
                            {
                                // Any other token type inside the brackets means this is not
                                // metadata. The attribute is replaced by its raw tokens and the
                                // current token goes on through the main switch.
                                lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                inMetadataState = false;
                                break;
                            }
                        }
                    }
                    else if ( lastToken != null && lastToken.getType() == TOKEN_ATTRIBUTE )
                    {
                        // After a closed attribute, only comments, offset directives, identifiers,
                        // another '[' or a stop directive may follow for the attribute to stay.
                        // Example: with partial content, "x = [1, 2];" folds "[1, 2]" and then the
                        // ';' unfolds it into separate tokens.
                        switch ( type )
                        {
                            case HIDDEN_TOKEN_SINGLE_LINE_COMMENT:
                            case HIDDEN_TOKEN_OFFSET_DIRECTIVE:
                            case HIDDEN_TOKEN_MULTI_LINE_COMMENT:
                            case TOKEN_ASDOC_COMMENT:
                            case TOKEN_IDENTIFIER:
                            case TOKEN_SQUARE_OPEN:
                            case TOKEN_STOP_DIRECTIVE:
                            {
                                break;
                            }
                            default:
                            {
                                // Unfolds the attribute. lastToken becomes the last restored token
                                // before the current token is processed.
                                lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                break;
                            }
                        }
                    }
                }

                // an include keyword not followed by its string becomes an identifier
                if ( lastToken != null && lastToken.getType() == TOKEN_KEYWORD_INCLUDE && t.getType() != TOKEN_LITERAL_STRING )
                {
                    // An include keyword not followed by a string is retyped as an identifier.
                    lastToken.setType( TOKEN_IDENTIFIER );
                }

                switch ( type )
                {
                    case HIDDEN_TOKEN_BRACE_OPEN:
                    {
                        // A '{' right after one of these tokens starts an object literal, whatever
                        // block type a keyword requested. Example: "return {" or "f({".
                        if ( lastToken != null )
                        {
                            switch ( lastToken.getType() )
                            {
                                case TOKEN_COMMA:
                                case TOKEN_COLON:
                                case TOKEN_OPERATOR_ASSIGNMENT:
                                case TOKEN_PAREN_OPEN:
                                case TOKEN_KEYWORD_RETURN:
                                case TOKEN_KEYWORD_THROW:
                                case TOKEN_STATEMENT_CONDITION_OPEN:
                                case TOKEN_OPERATOR_TERNARY:
                                case TOKEN_SQUARE_OPEN:
                                    nextOpenBlockType = TOKEN_LITERAL_OBJECT_OPEN;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The open brace takes the pending type and is pushed so its close can be
                        // matched.
                        t.setType( nextOpenBlockType );
                        tokenList.add( t );
                        lastToken = t;
                        openBlockTokens.push( t );
                        // The request is used up by this brace, so later braces default to plain
                        // blocks.
                        nextOpenBlockType = TOKEN_BLOCK_OPEN;
                        break;
                    }
                    case HIDDEN_TOKEN_BRACE_CLOSE:
                    {
                        // A close with no open brace on the stack keeps the generic close type.
                        int balancingType = TOKEN_BLOCK_CLOSE;
                        if ( !openBlockTokens.isEmpty() )
                        {
                            // The matching open token's getBalancingToken decides the close type,
                            // e.g. the close that matches a class block open.
                            balancingType = openBlockTokens.pop().getBalancingToken();
                        }
                        t.setType( balancingType );
                        tokenList.add( t );
                        lastToken = t;
                        // Resets the pending type so that a request made inside the block does not
                        // leak past its end.
                        nextOpenBlockType = TOKEN_BLOCK_OPEN;
                        break;
                    }
                    // These types are kept exactly as the scanner produced them.
                    case TOKEN_OPERATOR_QUERY:
                    case TOKEN_E4X_BINDING_OPEN:
                    case TOKEN_E4X_BINDING_CLOSE:
                    case TOKEN_OPERATOR_AMPERSAND:
                    case TOKEN_TYPED_LITERAL_OPEN:
                    case TOKEN_TYPED_LITERAL_CLOSE:
                    case TOKEN_COMMA:
                    case TOKEN_COLON:
                    case TOKEN_LITERAL_OBJECT:
                    case TOKEN_COMPONENT_BLOCK_OPEN:
                    case TOKEN_COMPONENT_BLOCK_CLOSE:
                    case TOKEN_OPERATOR_MEMBER_ACCESS:
                    case TOKEN_OPERATOR_ASSIGNMENT:
                    case TOKEN_SEMICOLON:
                    case TOKEN_ELLIPSIS:
                    case TOKEN_KEYWORD_RETURN:
                    case TOKEN_KEYWORD_THROW:
                    case TOKEN_STATEMENT_CONDITION_OPEN:
                    case TOKEN_STATEMENT_CONDITION_CLOSE:
                    case TOKEN_OPERATOR_TYPED_COLLECTION:
                    case TOKEN_TYPED_COLLECTION_CLOSE:
                    case TOKEN_OPERATOR_TERNARY:
                    case TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
                    case TOKEN_OPERATOR_BINARY:
                    case TOKEN_OPERATOR_STAR:
                    case TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
                    case TOKEN_OPERATOR_INCREMENT:
                    case TOKEN_OPERATOR_DECREMENT:
                    case TOKEN_OPERATOR_COMPLEX:
                    case TOKEN_LITERAL_ARRAY:
                    case TOKEN_LITERAL_REGEXP:
                    case TOKEN_SQUARE_CLOSE:
                    case TOKEN_KEYWORD_NEW:
                    case TOKEN_STOP_DIRECTIVE:
                        tokenList.add( t );
                        lastToken = t;
                        break;

                    // Runs of E4X pieces become one TOKEN_LITERAL_XML token with empty text.
                    // Example: pieces at 10-15, 15-20 and 20-30 give one token spanning 10 to 30.
                    case HIDDEN_TOKEN_E4X:
                    {
                        // consecutive filter tokens are lumped into one token
                        if ( lastToken != null && lastToken.getType() == TOKEN_LITERAL_XML )
                        {
                            // The merged XML token always has empty text because it was cleared
                            // when created below.
                            assert lastToken.getText().equals( "" ); //$NON-NLS-1$
                            lastToken.setEnd( t.getEnd() );
                        }
                        else
                        {
                            // The text is dropped and only the span is kept.
                            t.setText( "" ); //$NON-NLS-1$
                            t.setType( TOKEN_LITERAL_XML );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    // Offset directives are never added to the list; they only change how later
                    // positions are computed.
                    case HIDDEN_TOKEN_OFFSET_DIRECTIVE:
                    {
                        // A directive of two characters or fewer has no body and is ignored.
                        if ( tokenText.length() > 2 ) //Not '[' or a ']'
                        {
                            // The body is the text between the first and last characters.
                            String text = tokenText.substring( 1, tokenText.length() - 1 );

                            if ( text.equals( NONE ) )
                            {
                                // Turns tracking off. offset is this directive's adjusted start,
                                // and every later token is placed there until a numeric directive
                                // turns tracking back on.
                                trackOffset = false;
                                columnOffset = 0;
                                offset = t.getStart();
                            }
                            else if ( text.equals( RESET ) )
                            {
                                // The largest offset recorded at a reset is kept in
                                // fOffsetBeforeReset for getEndOffset. Tracking is left as it was.
                                columnOffset = 0;
                                if (offset > fOffsetBeforeReset)
                                {
                                    fOffsetBeforeReset = offset;
                                }
                                // Positions restart at zero, and the end offset is cleared with
                                // them.
                                offset = 0;
                                fEndOffset = 0;
                            }
                            else
                            {
                                // trying to parse anything other than a standard offset
                                // will default to turning off offsets
                                try
                                {
                                    trackOffset = true;
                                    int toOffset = Integer.parseInt( text );
                                    // Chosen so that a token scanned right after the directive
                                    // starts at the requested offset. Example: "[500]" scanned at
                                    // 40 to 45 with columnOffset 0 gives 455, so a token scanned
                                    // at 45 reports 500.
                                    columnOffset = toOffset - end;
                                }
                                catch ( NumberFormatException ex )
                                {
                                    // Any body that is not an integer, "none" or "reset" turns
                                    // tracking off and clears the shift.
                                    trackOffset = false;
                                    columnOffset = 0;
                                }
                            }
                        }
                        break;
                    }

                    // Multi-line comments that are not ASDoc fall through without being added, and
                    // lastToken stays unchanged.
                    case HIDDEN_TOKEN_MULTI_LINE_COMMENT:
                    {
                        //is this ASDoc that we're concerned about
                        if ( tokenText.startsWith( ASDOC_PREFIX ) )
                        {
                            // A kept ASDoc comment lets a following '[' start metadata.
                            t.setType( TOKEN_ASDOC_COMMENT );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    // "*=" at 20 to 22 becomes '*' at 20 to 21 and '=' at 21 to 22.
                    case HIDDEN_TOKEN_STAR_ASSIGNMENT:
                    {
                        // split into '*' and '='
                        t.setType( TOKEN_OPERATOR_STAR );
                        t.setEnd( t.getEnd() - 1 );
                        t.setText( "*" ); //$NON-NLS-1$
                        tokenList.add( t );
                        // The new '=' is an assignment token, so a '+' or '-' after it is held
                        // back like any other signed number.
                        lastToken = new ASToken( TOKEN_OPERATOR_ASSIGNMENT, t.getEnd(), t.getEnd() + 1, t.getLine(), "=" ); //$NON-NLS-1$
                        tokenList.add( lastToken );
                        break;
                    }

                    // ".<" is split into a member access '.' and a binary '<', each one character
                    // wide.
                    case HIDDEN_TOKEN_FALSE_VECTOR:
                    {
                        // split into '.' and '<'
                        t.setType( TOKEN_OPERATOR_MEMBER_ACCESS );
                        t.setEnd( t.getEnd() - 1 );
                        t.setText( "." ); //$NON-NLS-1$
                        tokenList.add( t );
                        lastToken = new ASToken( TOKEN_OPERATOR_BINARY, t.getEnd(), t.getEnd() + 1, t.getLine(), "<" ); //$NON-NLS-1$
                        tokenList.add( lastToken );
                        break;
                    }

                    // Takes the pending condition type. Example: in "if (" the paren becomes
                    // TOKEN_STATEMENT_CONDITION_OPEN.
                    case TOKEN_PAREN_OPEN:
                        t.setType( nextOpenConditionType );
                        tokenList.add( t );
                        lastToken = t;
                        openParenTokens.push( t );
                        // Reset after use so nested or later parens are plain.
                        nextOpenConditionType = TOKEN_PAREN_OPEN;
                        break;

                    case TOKEN_PAREN_CLOSE:
                    {
                        // if we get a close paren where all others have been erased
                        // then it keeps its own type
                        int balancingType = TOKEN_PAREN_CLOSE;
                        if ( !openParenTokens.isEmpty() )
                        {
                            // The matching open's getBalancingToken gives the close type; a close
                            // with an empty stack keeps TOKEN_PAREN_CLOSE.
                            balancingType = openParenTokens.pop().getBalancingToken();
                        }
                        t.setType( balancingType );
                        tokenList.add( t );
                        lastToken = t;
                        // Clears any condition type still pending so it cannot reach a later
                        // paren.
                        nextOpenConditionType = TOKEN_PAREN_OPEN;

                        break;
                    }

                    // Keyword text is decided here: merges and namespace cases first, then block
                    // and condition requests, then namespace modifiers and function expressions.
                    case TOKEN_IDENTIFIER:
                    {
                        boolean processed = false;

                        // Check to see if this is in ActionScript's keywords
                        final KeywordInfo keywordInfo = fKeywordToTokenMap.get( tokenText );
                        // Exact text lookup; text not in the table becomes a plain identifier in
                        // the else branch.
                        if ( keywordInfo != null && !processed )
                        {
                            if ( !fIgnoreKeywords )
                            {
                                // While keywords are ignored the scanned type stays, so the merges
                                // keyed on the keyword type below do not apply, although the later
                                // steps keyed on keywordInfo still run.
                                t.setType( keywordInfo.getTokenType() );
                            }

                            // The merges and namespace checks below need a previous token, so at
                            // the very start of the input they are skipped.
                            if ( lastToken != null )
                            {
                                boolean continueLoop = false;
                                switch ( t.getType() )
                                {
                                    case TOKEN_KEYWORD_EACH: // each
                                        if ( lastToken.getType() == TOKEN_KEYWORD_FOR )
                                        {
                                            // "for" absorbs "each" and the text becomes "for
                                            // each". The continue means "each" is neither added
                                            // nor allowed to change the pending types.
                                            lastToken.setEnd( t.getEnd() );
                                            lastToken.setText( FOR_EACH );
                                            continueLoop = true;
                                        }
                                        break;

                                    case TOKEN_KEYWORD_NAMESPACE: // namespace
                                        // merge "default xml namespace" into one token
                                        if ( lastToken.getType() == TOKEN_IDENTIFIER
                                        && lastToken.getLine() == t.getLine()
                                        && lastToken.getText().equals( XML )
                                        && tokenList.size() - 2 >= 0 )
                                        {
                                            // Requires the two tokens before to be "default" and
                                            // "xml", all on one line. Example: "default xml
                                            // namespace = ns;" becomes a single directive token.
                                            ASToken possibleDefaultXMLToken = tokenList.get( tokenList.size() - 2 );
                                            if ( possibleDefaultXMLToken.getLine() == t.getLine() &&
                                                 possibleDefaultXMLToken.getType() == TOKEN_KEYWORD_DEFAULT )
                                            {
                                                // The "default" token takes over the span and new
                                                // type. The "xml" token, last in the list, is
                                                // removed, and "namespace" is never added.
                                                possibleDefaultXMLToken.setEnd( t.getEnd() );
                                                possibleDefaultXMLToken.setText( DEFAULT_XML_NAMESPACE );
                                                possibleDefaultXMLToken.setType( TOKEN_DIRECTIVE_DEFAULT_XML );
                                                tokenList.remove( tokenList.size() - 1 );
                                                lastToken = possibleDefaultXMLToken;
                                                continueLoop = true;
                                                break;
                                            }
                                        }

                                        // After these declaration-context tokens, "namespace"
                                        // stays a keyword. After anything else on the same line it
                                        // becomes an identifier, e.g. "x.namespace".
                                        switch ( lastToken.getType() )
                                        {
                                            case HIDDEN_TOKEN_BRACE_OPEN:
                                            case TOKEN_KEYWORD_CONST:
                                            case TOKEN_ASDOC_COMMENT:
                                            case TOKEN_KEYWORD_USE:
                                            case TOKEN_KEYWORD_NAMESPACE:
                                            case TOKEN_MODIFIER_STATIC:
                                            case TOKEN_NAMESPACE:
                                            case TOKEN_KEYWORD_INTERFACE:
                                            case TOKEN_KEYWORD_CLASS:
                                            case TOKEN_SEMICOLON:
                                            case TOKEN_KEYWORD_FUNCTION:
                                            case TOKEN_KEYWORD_GET:
                                            case TOKEN_KEYWORD_SET:
                                            case TOKEN_KEYWORD_VAR:
                                                break;
                                            default:
                                            {
                                                // otherwise namespace on the same line is used as an identifier
                                                if ( lastToken.getLine() == t.getLine() )
                                                {
                                                    // Added directly and the loop continues, so this
                                                    // identifier is not recorded as a contextual keyword
                                                    // and requests no block type.
                                                    t.setType( TOKEN_IDENTIFIER );
                                                    tokenList.add( t );
                                                    lastToken = t;
                                                    continueLoop = true;
                                                }
                                                break;
                                            }
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                if (continueLoop)
                                {
                                    continue;
                                }
                            }

                            // Check to see if this is an identifier that is really a keyword
                            if ( t.isSyntacticKeyword() )
                            {
                                // The index is taken before the add, so it is the position this
                                // token will occupy.
                                contextualKeywords.add(tokenList.size());
                            }

                            tokenList.add( t );

                            // Requests are recorded even when keywords are ignored, because they
                            // come from keywordInfo and not from the token's type.
                            if ( keywordInfo.getNewOpenBlockType() != -1 )
                            {
                                nextOpenBlockType = keywordInfo.getNewOpenBlockType();
                            }

                            if ( keywordInfo.getNewConditionBlockType() != -1 )
                            {
                                nextOpenConditionType = keywordInfo.getNewConditionBlockType();
                            }

                            // Modifiers and definition keywords may make a preceding identifier on
                            // the same line into a namespace, e.g. "mx_internal function f".
                            switch ( keywordInfo.getTokenType() )
                            {
                                case TOKEN_MODIFIER_FINAL:
                                case TOKEN_MODIFIER_DYNAMIC:
                                case TOKEN_MODIFIER_OVERRIDE:
                                case TOKEN_MODIFIER_STATIC:
                                case TOKEN_MODIFIER_NATIVE:
                                case TOKEN_KEYWORD_INTERFACE:
                                case TOKEN_KEYWORD_CLASS:
                                case TOKEN_KEYWORD_FUNCTION:
                                case TOKEN_KEYWORD_GET:
                                case TOKEN_KEYWORD_SET:
                                case TOKEN_KEYWORD_VAR:
                                {
                                    // an identifier on the same line before a definition is a namespace modifier
                                    if ( lastToken != null && lastToken.getType() == TOKEN_IDENTIFIER
                                    && lastToken.getLine() == t.getLine() )
                                    {
                                        // lastToken is still the previous token here; it is
                                        // reassigned only after these checks.
                                        lastToken.setType( TOKEN_NAMESPACE );

                                        boolean modProcessed = true;
                                        // -3 skips this keyword and the modifier
                                        int ii = tokenList.size() - 3;
                                        // Walks back from the token before the namespace over a
                                        // dotted name on the same line. Example: "a.b.ns function"
                                        // marks b and a as namespace parts and ns as the namespace
                                        // name, stopping at the start of the list.
                                        while ( ii >= 0 && modProcessed )
                                        {
                                            modProcessed = false;
                                            ASToken tempToken = tokenList.get( ii );

                                            if ( tempToken != null && tempToken.getLine() == t.getLine() )
                                            {
                                                switch ( tempToken.getType() )
                                                {
                                                    case TOKEN_OPERATOR_MEMBER_ACCESS:
                                                    {
                                                        modProcessed = true;
                                                        ii--;
                                                        // A dot before the namespace means it is the last
                                                        // part of a dotted name.
                                                        lastToken.setType( HIDDEN_TOKEN_NAMESPACE_NAME );
                                                        break;
                                                    }
                                                    case TOKEN_IDENTIFIER:
                                                    {
                                                        modProcessed = true;
                                                        tempToken.setType( HIDDEN_TOKEN_NAMESPACE_PART );
                                                        ii--;
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // Clears any pending condition type, so the next paren, e.g. a
                                    // parameter list, is plain.
                                    nextOpenConditionType = TOKEN_PAREN_OPEN;
                                    break;
                                }
                                default:
                                    // ignore
                            }

                            // function used as an expression
                            if ( keywordInfo.getTokenType() == TOKEN_KEYWORD_FUNCTION && lastToken != null )
                            {
                                // After these tokens "function" starts an expression. Example:
                                // "var f = function" becomes TOKEN_KEYWORD_ANONYMOUS_FUNCTION.
                                switch ( lastToken.getType() )
                                {
                                    case TOKEN_COMMA:
                                    case TOKEN_COLON:
                                    case TOKEN_OPERATOR_ASSIGNMENT:
                                    case TOKEN_PAREN_OPEN:
                                    case TOKEN_STATEMENT_CONDITION_OPEN:
                                    case TOKEN_SQUARE_OPEN:
                                    case TOKEN_KEYWORD_NEW:
                                    {
                                        t.setType( TOKEN_KEYWORD_ANONYMOUS_FUNCTION );
                                        break;
                                    }
                                    default:
                                    {
                                        // Otherwise the innermost open block decides: a function
                                        // keyword inside a function body is also typed as
                                        // anonymous.
                                        if ( !openBlockTokens.isEmpty() )
                                        {
                                            int type_temp = openBlockTokens.peek().getType();
                                            switch ( type_temp )
                                            {
                                                case HIDDEN_TOKEN_BRACE_OPEN:
                                                case TOKEN_FUNCTION_BLOCK_OPEN:
                                                    t.setType( TOKEN_KEYWORD_ANONYMOUS_FUNCTION );
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            // Set only after all checks above, which compare against the previous
                            // token.
                            lastToken = t;
                        }
                        else
                        {
                            // Non-keyword text is forced to the identifier type.
                            t.setType( TOKEN_IDENTIFIER );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case TOKEN_OPERATOR_PLUS:
                    case TOKEN_OPERATOR_MINUS:
                    {
                        boolean addToken = true;
                        // A sign directly after '=' is held back so a following number can absorb
                        // it.
                        if ( lastToken != null )
                        {
                            switch ( lastToken.getType() )
                            {
                                case TOKEN_OPERATOR_ASSIGNMENT:
                                    // hold the number back until the next token is seen
                                    hasNumericLiteralInUserNS = true;
                                    addToken = false;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // lastToken points at the sign even when it is held back, so the next
                        // iteration can merge or flush it.
                        lastToken = t;
                        if (addToken)
                        {
                            tokenList.add( t );
                        }
                        break;
                    }

                    case TOKEN_LITERAL_NUMBER:
                    {
                        // void followed by a zero becomes a single "void 0" token
                        if ( lastToken != null && lastToken.getType() == TOKEN_KEYWORD_VOID
                             && tokenText.length() == 1 && tokenText.equals( ZERO ) )
                        {
                            // "void 0" becomes a single object literal token spanning both parts,
                            // and the number is not added.
                            lastToken.setEnd( t.getEnd() );
                            lastToken.setType( TOKEN_LITERAL_OBJECT );
                            lastToken.setText( VOID_0 );
                        }
                        else
                        {
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case TOKEN_LITERAL_STRING:
                    {
                        // A string after "include" turns the keyword into an IncludeToken carrying
                        // the path.
                        if ( lastToken != null && lastToken.getType() == TOKEN_KEYWORD_INCLUDE )
                        {
                            StringBuilder includePathWithWhitespace = new StringBuilder();
                            // The copy replaces the include keyword token, which is the last list
                            // entry because it was the last token kept.
                            lastToken = new IncludeToken( lastToken );
                            int size = tokenList.size();
                            if ( size > 0 )
                            {
                                tokenList.remove( tokenList.size() - 1 );
                            }
                            tokenList.add( lastToken );
                            ( (IncludeToken)lastToken ).setIncludeString( t.getText() );
                            // The token text is rebuilt as keyword, one space per gap position,
                            // then the quoted string. Example: "include" at 0 to 7 and "\"a.as\""
                            // at 8 to 14 give "include \"a.as\"" ending at 14.
                            includePathWithWhitespace.append( lastToken.getText() );
                            int diff = Math.max( t.getStart() - lastToken.getEnd(), 0 );
                            for ( int i = 0; i < diff; i++ )
                            {
                                includePathWithWhitespace.append( " " ); //$NON-NLS-1$
                            }
                            includePathWithWhitespace.append( t.getText() );
                            lastToken.setEnd( t.getEnd() );
                            lastToken.setText( includePathWithWhitespace.toString() );
                            lastToken.setType( TOKEN_KEYWORD_INCLUDE );
                        }
                        else
                        {
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case TOKEN_SQUARE_OPEN:
                    {
                        // Decides whether this '[' starts metadata or is an ordinary bracket.
                        if ( fFindMetadata )
                        {
                            boolean handleMetadata = false;
                            if ( lastToken != null )
                            {
                                boolean cont = true;
                                // metadata only appears directly in package, class or function blocks
                                if ( !openBlockTokens.isEmpty() && fCompleteContent )
                                {
                                    // With full content, metadata may only sit directly inside a
                                    // package, class or function block; any other innermost block
                                    // makes the bracket ordinary.
                                    switch ( openBlockTokens.peek().getType() )
                                    {
                                        case TOKEN_PACKAGE_BLOCK_OPEN:
                                        case TOKEN_CLASS_BLOCK_OPEN:
                                        case TOKEN_FUNCTION_BLOCK_OPEN:
                                            break;
                                        default:
                                        {
                                            cont = false;
                                            tokenList.add( t );
                                            lastToken = t;
                                            break;
                                        }
                                    }
                                }
                                if ( !cont )
                                {
                                    // The bracket was already added as an ordinary token, so the
                                    // rest of this case is skipped.
                                    continue;
                                }

                                // After comments, an attribute, a definition block open or a
                                // semicolon, the bracket is metadata.
                                switch ( lastToken.getType() )
                                {
                                    case TOKEN_ATTRIBUTE_COMMENT:
                                    case TOKEN_ASDOC_COMMENT:
                                    case TOKEN_ATTRIBUTE:
                                    case TOKEN_PACKAGE_BLOCK_OPEN:
                                    case TOKEN_CLASS_BLOCK_OPEN:
                                    case TOKEN_FUNCTION_BLOCK_OPEN:
                                    case TOKEN_SEMICOLON:
                                        handleMetadata = true;
                                        break;
                                    case TOKEN_LITERAL_OBJECT:
                                    case TOKEN_LITERAL_OBJECT_CLOSE:
                                    case TOKEN_FUNCTION_BLOCK_CLOSE:
                                    case TOKEN_IDENTIFIER:
                                    case TOKEN_SQUARE_CLOSE:
                                    case TOKEN_STOP_DIRECTIVE:
                                    {
                                        // After these tokens the bracket is metadata only on a new
                                        // line. Example: "a[i]" on one line stays an index.
                                        if ( lastToken.getLine() != t.getLine() )
                                        {
                                            handleMetadata = true;
                                            break;
                                        }
                                        tokenList.add( t );
                                        lastToken = t;
                                        break;
                                    }
                                    default:
                                    {
                                        // With partial content, any other preceding token still
                                        // allows metadata; with full content the bracket is
                                        // ordinary.
                                        if ( !fCompleteContent )
                                        {
                                            handleMetadata = true;
                                            break;
                                        }
                                        tokenList.add( t );
                                        lastToken = t;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                // A bracket at the very start of the input is always treated as
                                // metadata.
                                handleMetadata = true;
                            }

                            if ( handleMetadata )
                            {
                                // A copy of '[' becomes the attribute that folds the following
                                // tokens, while the original '[' is kept in tempMetaList in case
                                // it must be restored.
                                inMetadataState = true;
                                tempMetaList.clear();
                                tempMetaList.add( t );
                                ASToken open = new ASToken( t );
                                open.setType( TOKEN_ATTRIBUTE );
                                tokenList.add( open );
                                lastToken = open;
                            }
                            break;
                        }

                        // With metadata detection off, every '[' is added as is.
                        tokenList.add( t );
                        lastToken = t;
                        break;
                    }

                    case TOKEN_OPERATOR_NS_QUALIFIER:
                    {
                        // Example: "public::x" marks "public" as a reserved namespace.
                        if ( lastToken != null && lastToken.getType() == TOKEN_NAMESPACE )
                        {
                            lastToken.setType( HIDDEN_TOKEN_RESERVED_NAMESPACE );
                        }
                        tokenList.add( t );
                        lastToken = t;
                        break;
                    }

                    // Any other scanned type, such as a single-line comment, is dropped without
                    // changing lastToken.
                    default:
                        break;
                }
            }
        }
        finally
        {
            try
            {
                // Any IOException from closing is discarded so it cannot replace the result being
                // returned.
                fTokenizer.yyclose();
            }
            catch (IOException e)
            {
                // do nothing
            }
        }
    }

    /**
     * Removes the attribute token, which must be the last list entry, and puts back the raw tokens
     * it had folded, in order. Returns the last restored token as the new lastToken, or the passed
     * token if nothing was folded.
     */
    private ASToken removeMetadata( List<ASToken> tokenList, ASToken lastToken, ArrayList<ASToken> tempMetaList )
    {
        ASToken retVal = lastToken;
        // Callers reach this only while lastToken is the attribute, so the last list entry is that
        // attribute.
        tokenList.remove( tokenList.size() - 1 );

        // restore the removed tokens
        final int tempMetaListSize = tempMetaList.size();
        if ( tempMetaListSize > 0 )
        {
            for ( int i = 0; i < tempMetaListSize; i++ )
            {
                tokenList.add( tempMetaList.get( i ) );
            }

            // point back to the last restored token
            retVal = tempMetaList.get( tempMetaListSize - 1 );
        }

        return retVal;
    }

    /**
     * Analyzes contextual keywords and determines if they are truly keywords.
     *
     * @param tokenList The list of tokens
     * @param possibleKeywords Indexes of tokens that may be keywords
     */
    private void analyzeContextualKeywords( List<ASToken> tokenList, List<Integer> possibleKeywords)
    {
        // The whole loop sits inside one try, so a runtime failure on one entry also skips all
        // later entries.
        try
        {
            final int size = possibleKeywords.size();
            for ( int i = 0; i < size; i++ )
            {
                final Integer index = possibleKeywords.get(i);
                final ASToken currentToken = tokenList.get( index );
                // Neighbours are the adjacent kept tokens; null at either end of the list.
                final ASToken nextToken = index + 1 < tokenList.size() ? tokenList.get( index + 1) : null;
                final ASToken previousToken = index-1 >= 0 ? tokenList.get( index-1) : null;

                switch ( currentToken.getType() )
                {
                // use namespace foo; | namespace foo;
                    case TOKEN_KEYWORD_NAMESPACE:
                    {
                        // "namespace" stays a keyword after "use" or before an identifier.
                        // Example: "var namespace = 1" has "var" before and '=' after, so it
                        // becomes an identifier.
                        if ((previousToken == null || previousToken.getType() != TOKEN_KEYWORD_USE) &&
                            (nextToken == null || nextToken.getType() != TOKEN_IDENTIFIER))
                        {
                            currentToken.setType( TOKEN_IDENTIFIER );
                        }
                        break;
                    }

                    case TOKEN_MODIFIER_FINAL:
                    case TOKEN_MODIFIER_DYNAMIC:
                    case TOKEN_MODIFIER_OVERRIDE:
                    case TOKEN_MODIFIER_STATIC:
                    case TOKEN_MODIFIER_NATIVE:
                    {
                        // A modifier becomes an identifier when something precedes it that is not
                        // a modifier or namespace, and nothing follows, or what follows is not a
                        // definition keyword, modifier or namespace. Example: "x = static;"
                        // demotes it, while a modifier at the start of the list is kept.
                        if (previousToken != null && !previousToken.isModifier()
                            && previousToken.getType() != TOKEN_NAMESPACE
                            && (   nextToken == null
                            || (!nextToken.isDefinitionKeyword()
                            && !nextToken.isModifier()
                            && nextToken.getType() != TOKEN_NAMESPACE) ) )
                        {
                            currentToken.setType( TOKEN_IDENTIFIER );
                        }
                        break;
                    }

                    //  get foo {}; | get() {1;};
                    case TOKEN_KEYWORD_GET:
                    case TOKEN_KEYWORD_SET:
                    {
                        // As the first token, get or set is left as a keyword.
                        if ( previousToken == null )
                        {
                            break;
                        }
                        // Only "function get foo" keeps get as a keyword. Any other preceding
                        // token makes it an identifier.
                        if ( previousToken.getType() != TOKEN_KEYWORD_FUNCTION )
                        {
                            currentToken.setType( TOKEN_IDENTIFIER );
                        }
                        else if ( nextToken != null && nextToken.getType() == TOKEN_PAREN_OPEN )
                        {
                            // "function get(" names a function called get, so it becomes an
                            // identifier too.
                            currentToken.setType( TOKEN_IDENTIFIER );
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Don't want something stupid to screw everything up, so guard against
            // index and other runtime errors.
        }
    }
    
    /**
     * Factory override so that tokens built by the base class are ASToken instances.
     */
    @Override
    protected TokenBase buildToken( int typeInt, int start, int end, int line,
                                   String input )
    {
        return new ASToken( typeInt, start, end, line, input );
    }

    /**
     * End of the last tracked content plus the largest offset recorded at a "reset" directive.
     * Only meaningful after a parseTokens call.
     */
    public int getEndOffset()
    {
        return fEndOffset + fOffsetBeforeReset;
    }

    /**
     * Returns the scanner's tokens unprocessed: no fake characters, retyping, offsets, filtering
     * or fixing. The scanner reads the given reader directly rather than through a FakingReader.
     */
    public IASToken[] getRawTokens( Reader reader )
    {
        // reset the current reader
        fTokenizer.reset();
        // The scanner object is shared with parseTokens, so this call replaces any state left from
        // an earlier parse.
        fTokenizer.yyreset( reader );

        // analyse the tokens until we run out or hit an error
        List<ASToken> theTokens = new ArrayList<ASToken>();
        while ( true )
        {
            try
            {
                // Stops at the first null token. An IOException makes the method return null
                // instead of a partial array, and other exceptions are not caught here.
                final Token theNewToken = fTokenizer.nextToken();
                if (theNewToken == null)
                {
                    // we ran out of tokens, break out of the loop and start transforming
                    // the ASTokens into IASTokens
                    break;
                }

                // add the next token to the list
                theTokens.add( (ASToken) theNewToken );
            }
            catch ( IOException e )
            {
                // we ran into error, we'll have to bail!
                return null;
            }
        }

        // return the newly created list
        return theTokens.toArray( new IASToken[0] );
    }
    
}
