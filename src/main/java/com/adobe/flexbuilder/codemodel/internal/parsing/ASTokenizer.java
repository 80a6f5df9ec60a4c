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

    private static final String ZERO = "0"; //$NON-NLS-1$
    public class IncludeToken extends ASToken
    {
        private String fIncludeString = ""; //$NON-NLS-1$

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

        public @Override
        int getType()
        {
            return 5;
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

        public int getNewConditionBlockType()
        {
            switch ( fTokenType )
            {
                // for/while/with/catch/if/switch open a condition block
                case 85:
                case 89:
                case 92:
                case 95:
                case 96:
                case 98:
                    return 86;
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

    protected static ConcurrentHashMap<String, KeywordInfo> fKeywordToTokenMap;

    // The end offset of the last tracked token
    protected int fEndOffset = -1;
    protected int fOffsetBeforeReset;

    // the raw scanner that produces the tokens
    private RawActionScriptTokenizer fTokenizer;
    private ITokenStreamFilter fFilter;
    private boolean fFixTokens;

    private boolean fIgnoreKeywords = false;
    private boolean fFindMetadata = true;
    private boolean fCompleteContent = true;

    // Default initial capacity of the token list
    public static final int LIST_SIZE = 8012;
    public final static String ASDOC_PREFIX = "/**"; //$NON-NLS-1$
    private final static String fakeChars = "\"'*/"; //$NON-NLS-1$

    private static final String NONE = "none"; //$NON-NLS-1$
    private static final String RESET = "reset"; //$NON-NLS-1$
    private static final String FOR_EACH = "for each"; //$NON-NLS-1$
    private static final String VOID_0 = "void 0"; //$NON-NLS-1$
    private static final String XML = "xml"; //$NON-NLS-1$
    private static final String DEFAULT_XML_NAMESPACE
        = "default xml namespace"; //$NON-NLS-1$

    public static synchronized ASTokenizer getTokenizer()
    {
        if( fKeywordToTokenMap == null )
        {
            fKeywordToTokenMap = new ConcurrentHashMap<String, KeywordInfo>( IASKeywordConstants.KEYWORDS.length );
            fKeywordToTokenMap.put( IASKeywordConstants.AS, new KeywordInfo( 23, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IS, new KeywordInfo( 24, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INSTANCEOF, new KeywordInfo( 30, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IN, new KeywordInfo( 81, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DELETE, new KeywordInfo( 25, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TYPEOF, new KeywordInfo( 26, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CONST, new KeywordInfo( 19, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.GET, new KeywordInfo( 76, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IMPLEMENTS, new KeywordInfo( 68, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IMPORT, new KeywordInfo( 48, -1 ) );
            fKeywordToTokenMap.put( ___MXML_COMPONENT_IMPORT, new KeywordInfo( 48, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.USE, new KeywordInfo( 49, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.EXTENDS, new KeywordInfo( 64, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NEW, new KeywordInfo( 122, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DYNAMIC, new KeywordInfo( 53, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FINAL, new KeywordInfo( 52, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NATIVE, new KeywordInfo( 56, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.OVERRIDE, new KeywordInfo( 54, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.STATIC, new KeywordInfo( 55, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SET, new KeywordInfo( 77, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CATCH, new KeywordInfo( 95, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CLASS, new KeywordInfo( 67, 65 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FUNCTION, new KeywordInfo( 75, 72 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INTERFACE, new KeywordInfo( 63, 65 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PACKAGE, new KeywordInfo( 60, 61 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.VAR, new KeywordInfo( 80, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FALSE, new KeywordInfo( 114, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NULL, new KeywordInfo( 117, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TRUE, new KeywordInfo( 114, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PUBLIC, new KeywordInfo( 57, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PRIVATE, new KeywordInfo( 57, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.PROTECTED, new KeywordInfo( 57, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INTERNAL, new KeywordInfo( 57, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.INCLUDE, new KeywordInfo( 5, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DO, new KeywordInfo( 88, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.WHILE, new KeywordInfo( 89, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.BREAK, new KeywordInfo( 91, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CONTINUE, new KeywordInfo( 90, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FOR, new KeywordInfo( 85, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.EACH, new KeywordInfo( 4, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.WITH, new KeywordInfo( 92, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.ELSE, new KeywordInfo( 97, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.IF, new KeywordInfo( 96, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SWITCH, new KeywordInfo( 98, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.CASE, new KeywordInfo( 99, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.DEFAULT, new KeywordInfo( 100, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.TRY, new KeywordInfo( 93, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.FINALLY, new KeywordInfo( 94, 42 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.NAMESPACE, new KeywordInfo( 50, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.THROW, new KeywordInfo( 84, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.SUPER, new KeywordInfo( 28, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.THIS, new KeywordInfo( 27, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.VOID, new KeywordInfo( 29, -1 ) );
            fKeywordToTokenMap.put( IASKeywordConstants.RETURN, new KeywordInfo( 83, -1 ) );
        }

        // create a new tokenizer
        return new ASTokenizer();
    }

    private ASTokenizer()
    {
        super();
        // create the raw scanner
        fTokenizer = new RawActionScriptTokenizer();
        fFilter = null;
        fIgnoreKeywords = false;
        fOffsetBeforeReset = 0;
    }

    public void setIgnoreKeywords( boolean ignoreKeywords )
    {
        // allows the tokenizer to ignore the type of keywords it receives.
        fIgnoreKeywords = ignoreKeywords;
    }

    public void setScanningFullContent( boolean fullContent )
    {
        fCompleteContent = fullContent;
    }
    
    public void setIsMetadataAware(boolean isMetadataAware)
    {
        fFindMetadata = isMetadataAware;
    }

    public void setFixTokens( boolean fixTokens )
    {
        fFixTokens = fixTokens;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.scanner.IASTokenizer#getTokens(java.io.Reader)
     */
    public IASToken[] getTokens( Reader reader )
    {
        return parseTokens( reader, fFilter );
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.scanner.IASTokenizer#getTokens(java.lang.String)
     */
    public IASToken[] getTokens( String limitedContent )
    {
        return parseTokens( new NonLockingStringReader( limitedContent ), fFilter );
    }

    public void setFilter( ITokenStreamFilter filter )
    {
        this.fFilter = filter;
    }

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
        try
        {
            FakingReader newReader = new FakingReader( reader, fakeChars );

            int listEstimateSize = LIST_SIZE;
            if ( reader instanceof NonLockingStringReader )
            {
                // if this is a string reader, we can have confidence in the length that
                // is provided.  This will allow us to do minimal resizes.
                listEstimateSize = 5;
                if (((NonLockingStringReader)reader).getLength() > 0)
                {
                    listEstimateSize = Math.max( (int)((NonLockingStringReader)reader).getLength() / listEstimateSize, 5 );
                }
            }
            else if ( reader instanceof ILengthAwareReader && ((ILengthAwareReader)reader).getInputType() == ILengthAwareReader.InputType.FILE )
            {
                listEstimateSize = 9;
                if (((ILengthAwareReader)reader).getLength() > 0)
                {
                    listEstimateSize = Math.max( (int)((ILengthAwareReader)reader).getLength() / listEstimateSize, 9);
                }
            }

            List<ASToken> tokenList = new ArrayList<ASToken>( listEstimateSize );
            FastStack<ASToken> openBlockTokens = new FastStack<ASToken>( 10 );
            FastStack<ASToken> openParenTokens = new FastStack<ASToken>( 10 );
            int nextOpenBlockType = 42;
            int nextOpenConditionType = 70;
            int columnOffset = 0;
            boolean trackOffset = true;
            int offset = 0;

            fTokenizer.reset();
            fTokenizer.yyreset( newReader );
            ASToken t = null;
            int type = -1;

            // used to detect a scanner that keeps failing the same way
            Exception dejavu = null;
            ASToken lastToken = null;
            boolean inMetadataState = false;

            ArrayList<ASToken> tempMetaList = new ArrayList<ASToken>( 10 );
            ArrayList<Integer> contextualKeywords = new ArrayList<Integer>( 10 );
            boolean hasNumericLiteralInUserNS = false;

            while ( true )
            {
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
                        if ( dejavu != null )
                        {
                            if ( dejavu.getClass().isInstance( e ) )
                            {
                                // Infinite loop detected.  This should never occur.
                                CMFactoryInternal.getWorkspace().log( "Infinite loop detected in tokenizer.  Partial list of tokens returned", e ); //$NON-NLS-1$
                                return tokenList.toArray( new ASToken[0] );
                            }
                        }
                        else
                        {
                            dejavu = e;
                            needToken = true;
                        }
                    }
                    catch ( Error e )
                    {
                        CMFactoryInternal.getWorkspace().log( "Fatal error occurred in the AS Tokenizer.", new Exception( e ) ); //$NON-NLS-1$
                        return tokenList.toArray( new ASToken[0] );
                    }
                }

                if ( t == null )
                {
                    analyzeContextualKeywords( tokenList, contextualKeywords );

                    // don't filter if we aren't tracking the token
                    if( trackOffset )
                    {
                        if ( filter != null )
                        {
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

                        int lastRealIndex = fTokenizer.getColumn()
                                    + columnOffset - fakeChars.length();
                        removeFakeTokens( lastRealIndex, tokenList );

                        fEndOffset = lastRealIndex;
                    }

                    if (fFixTokens)
                    {
                        ASTokenFixer tf = new ASTokenFixer();
                        return tf.fixTokenList( tokenList.toArray( new ASToken[0] ), false);
                    }
                    
                    return tokenList.toArray( new ASToken[0] );
                }

                type = t.getType();
                String tokenText = t.getText();
                int start = t.getStart() + columnOffset;
                int end = start + tokenText.length();
                int line = t.getLine();

                if ( trackOffset )
                {
                    t.setLocation( start, end, line );

                    if ( type != 15 )
                    {
                        fEndOffset = end;
                    }
                }
                else
                {
                    t.setLocation( offset, offset, -1 );
                }

                if ( hasNumericLiteralInUserNS )
                {
                    if ( lastToken != null )
                    {
                        switch ( type )
                        {
                            case 113:
                                // merge the held back number into this token
                                t.setStart( lastToken.getStart() );
                                t.setText( lastToken.getText() + t.getText() );
                                break;
                            default:
                            {
                                tokenList.add( lastToken );
                                break;
                            }
                        }
                    }
                    hasNumericLiteralInUserNS = false;
                }
                
                if (fFindMetadata)
                {
                    if ( inMetadataState && lastToken != null )
                    {
                        switch ( type )
                        {
                            case 5:
                            case 39:
                            case 59:
                            case 70:
                            case 71:
                            case 79:
                            case 113:
                            case 115:
                            case 120:
                            case 124:
                            {
                                if ( type == 79 )
                                {
                                    final KeywordInfo keywordInfo = fKeywordToTokenMap.get( tokenText );
                                    if ( keywordInfo != null && keywordInfo.fTokenType != 114 )
                                    {
                                        lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                        inMetadataState = false;
                                        break;
                                    }
                                }

                                tempMetaList.add( t );

                                // accumulate the metadata tokens, in case they
                                // get removed
                                int whitespaceDiff = Math.max( t.getStart() - lastToken.getEnd(), 0 );
                                lastToken.setEnd( t.getEnd() );
                                StringBuilder sb = new StringBuilder();
                                sb.append( lastToken.fText );
                                for ( int ii = 0; ii < whitespaceDiff; ii++ )
                                {
                                    sb.append( " " ); //$NON-NLS-1$
                                }
                                sb.append( t.fText );

                                lastToken.fText = sb.toString();

                                // found the end
                                if ( type == 120 )
                                {
                                    inMetadataState = false;
                                }
                                continue;
                            }
                            default:
                            {
                                lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                inMetadataState = false;
                                break;
                            }
                        }
                    }
                    else if ( lastToken != null && lastToken.getType() == 51 )
                    {
                        switch ( type )
                        {
                            case 8:
                            case 15:
                            case 16:
                            case 38:
                            case 79:
                            case 119:
                            case 124:
                            {
                                break;
                            }
                            default:
                            {
                                lastToken = removeMetadata( tokenList, lastToken, tempMetaList );
                                break;
                            }
                        }
                    }
                }

                // an include keyword not followed by its string becomes an identifier
                if ( lastToken != null && lastToken.getType() == 5 && t.getType() != 115 )
                {
                    lastToken.setType( 79 );
                }

                switch ( type )
                {
                    case 9:
                    {
                        if ( lastToken != null )
                        {
                            switch ( lastToken.getType() )
                            {
                                case 39:
                                case 40:
                                case 59:
                                case 70:
                                case 83:
                                case 84:
                                case 86:
                                case 103:
                                case 119:
                                    nextOpenBlockType = 44;
                                    break;
                                default:
                                    break;
                            }
                        }

                        t.setType( nextOpenBlockType );
                        tokenList.add( t );
                        lastToken = t;
                        openBlockTokens.push( t );
                        nextOpenBlockType = 42;
                        break;
                    }
                    case 10:
                    {
                        int balancingType = 43;
                        if ( !openBlockTokens.isEmpty() )
                        {
                            balancingType = openBlockTokens.pop().getBalancingToken();
                        }
                        t.setType( balancingType );
                        tokenList.add( t );
                        lastToken = t;
                        nextOpenBlockType = 42;
                        break;
                    }
                    case 11:
                    case 17:
                    case 18:
                    case 31:
                    case 33:
                    case 34:
                    case 39:
                    case 40:
                    case 41:
                    case 46:
                    case 47:
                    case 58:
                    case 59:
                    case 74:
                    case 78:
                    case 83:
                    case 84:
                    case 86:
                    case 87:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 116:
                    case 118:
                    case 120:
                    case 122:
                    case 124:
                        tokenList.add( t );
                        lastToken = t;
                        break;

                    case 14:
                    {
                        // consecutive filter tokens are lumped into one token
                        if ( lastToken != null && lastToken.getType() == 121 )
                        {
                            assert lastToken.getText().equals( "" ); //$NON-NLS-1$
                            lastToken.setEnd( t.getEnd() );
                        }
                        else
                        {
                            t.setText( "" ); //$NON-NLS-1$
                            t.setType( 121 );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case 15:
                    {
                        if ( tokenText.length() > 2 ) //Not '[' or a ']'
                        {
                            String text = tokenText.substring( 1, tokenText.length() - 1 );

                            if ( text.equals( NONE ) )
                            {
                                trackOffset = false;
                                columnOffset = 0;
                                offset = t.getStart();
                            }
                            else if ( text.equals( RESET ) )
                            {
                                columnOffset = 0;
                                if (offset > fOffsetBeforeReset)
                                {
                                    fOffsetBeforeReset = offset;
                                }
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
                                    columnOffset = toOffset - end;
                                }
                                catch ( NumberFormatException ex )
                                {
                                    trackOffset = false;
                                    columnOffset = 0;
                                }
                            }
                        }
                        break;
                    }

                    case 16:
                    {
                        //is this ASDoc that we're concerned about
                        if ( tokenText.startsWith( ASDOC_PREFIX ) )
                        {
                            t.setType( 38 );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case 22:
                    {
                        // split into '*' and '='
                        t.setType( 106 );
                        t.setEnd( t.getEnd() - 1 );
                        t.setText( "*" ); //$NON-NLS-1$
                        tokenList.add( t );
                        lastToken = new ASToken( 59, t.getEnd(), t.getEnd() + 1, t.getLine(), "=" ); //$NON-NLS-1$
                        tokenList.add( lastToken );
                        break;
                    }

                    case 35:
                    {
                        // split into '.' and '<'
                        t.setType( 58 );
                        t.setEnd( t.getEnd() - 1 );
                        t.setText( "." ); //$NON-NLS-1$
                        tokenList.add( t );
                        lastToken = new ASToken( 105, t.getEnd(), t.getEnd() + 1, t.getLine(), "<" ); //$NON-NLS-1$
                        tokenList.add( lastToken );
                        break;
                    }

                    case 70:
                        t.setType( nextOpenConditionType );
                        tokenList.add( t );
                        lastToken = t;
                        openParenTokens.push( t );
                        nextOpenConditionType = 70;
                        break;

                    case 71:
                    {
                        // if we get a close paren where all others have been erased
                        // then it keeps its own type
                        int balancingType = 71;
                        if ( !openParenTokens.isEmpty() )
                        {
                            balancingType = openParenTokens.pop().getBalancingToken();
                        }
                        t.setType( balancingType );
                        tokenList.add( t );
                        lastToken = t;
                        nextOpenConditionType = 70;

                        break;
                    }

                    case 79:
                    {
                        boolean processed = false;

                        // Check to see if this is in ActionScript's keywords
                        final KeywordInfo keywordInfo = fKeywordToTokenMap.get( tokenText );
                        if ( keywordInfo != null && !processed )
                        {
                            if ( !fIgnoreKeywords )
                            {
                                t.setType( keywordInfo.getTokenType() );
                            }

                            if ( lastToken != null )
                            {
                                boolean continueLoop = false;
                                switch ( t.getType() )
                                {
                                    case 4: // each
                                        if ( lastToken.getType() == 85 )
                                        {
                                            lastToken.setEnd( t.getEnd() );
                                            lastToken.setText( FOR_EACH );
                                            continueLoop = true;
                                        }
                                        break;

                                    case 50: // namespace
                                        // merge "default xml namespace" into one token
                                        if ( lastToken.getType() == 79
                                        && lastToken.getLine() == t.getLine()
                                        && lastToken.getText().equals( XML )
                                        && tokenList.size() - 2 >= 0 )
                                        {
                                            ASToken possibleDefaultXMLToken = tokenList.get( tokenList.size() - 2 );
                                            if ( possibleDefaultXMLToken.getLine() == t.getLine() &&
                                                 possibleDefaultXMLToken.getType() == 100 )
                                            {
                                                possibleDefaultXMLToken.setEnd( t.getEnd() );
                                                possibleDefaultXMLToken.setText( DEFAULT_XML_NAMESPACE );
                                                possibleDefaultXMLToken.setType( 6 );
                                                tokenList.remove( tokenList.size() - 1 );
                                                lastToken = possibleDefaultXMLToken;
                                                continueLoop = true;
                                                break;
                                            }
                                        }

                                        switch ( lastToken.getType() )
                                        {
                                            case 9:
                                            case 19:
                                            case 38:
                                            case 49:
                                            case 50:
                                            case 55:
                                            case 57:
                                            case 63:
                                            case 67:
                                            case 74:
                                            case 75:
                                            case 76:
                                            case 77:
                                            case 80:
                                                break;
                                            default:
                                            {
                                                // otherwise namespace on the same line is used as an identifier
                                                if ( lastToken.getLine() == t.getLine() )
                                                {
                                                    t.setType( 79 );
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
                                contextualKeywords.add(tokenList.size());
                            }

                            tokenList.add( t );

                            if ( keywordInfo.getNewOpenBlockType() != -1 )
                            {
                                nextOpenBlockType = keywordInfo.getNewOpenBlockType();
                            }

                            if ( keywordInfo.getNewConditionBlockType() != -1 )
                            {
                                nextOpenConditionType = keywordInfo.getNewConditionBlockType();
                            }

                            switch ( keywordInfo.getTokenType() )
                            {
                                case 52:
                                case 53:
                                case 54:
                                case 55:
                                case 56:
                                case 63:
                                case 67:
                                case 75:
                                case 76:
                                case 77:
                                case 80:
                                {
                                    // an identifier on the same line before a definition is a namespace modifier
                                    if ( lastToken != null && lastToken.getType() == 79
                                    && lastToken.getLine() == t.getLine() )
                                    {
                                        lastToken.setType( 57 );

                                        boolean modProcessed = true;
                                        // -3 skips this keyword and the modifier
                                        int ii = tokenList.size() - 3;
                                        while ( ii >= 0 && modProcessed )
                                        {
                                            modProcessed = false;
                                            ASToken tempToken = tokenList.get( ii );

                                            if ( tempToken != null && tempToken.getLine() == t.getLine() )
                                            {
                                                switch ( tempToken.getType() )
                                                {
                                                    case 58:
                                                    {
                                                        modProcessed = true;
                                                        ii--;
                                                        lastToken.setType( 37 );
                                                        break;
                                                    }
                                                    case 79:
                                                    {
                                                        modProcessed = true;
                                                        tempToken.setType( 36 );
                                                        ii--;
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    nextOpenConditionType = 70;
                                    break;
                                }
                                default:
                                    // ignore
                            }

                            // function used as an expression
                            if ( keywordInfo.getTokenType() == 75 && lastToken != null )
                            {
                                switch ( lastToken.getType() )
                                {
                                    case 39:
                                    case 40:
                                    case 59:
                                    case 70:
                                    case 86:
                                    case 119:
                                    case 122:
                                    {
                                        t.setType( 69 );
                                        break;
                                    }
                                    default:
                                    {
                                        if ( !openBlockTokens.isEmpty() )
                                        {
                                            int type_temp = openBlockTokens.peek().getType();
                                            switch ( type_temp )
                                            {
                                                case 9:
                                                case 72:
                                                    t.setType( 69 );
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            lastToken = t;
                        }
                        else
                        {
                            t.setType( 79 );
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case 111:
                    case 112:
                    {
                        boolean addToken = true;
                        if ( lastToken != null )
                        {
                            switch ( lastToken.getType() )
                            {
                                case 59:
                                    // hold the number back until the next token is seen
                                    hasNumericLiteralInUserNS = true;
                                    addToken = false;
                                    break;
                                default:
                                    break;
                            }
                        }

                        lastToken = t;
                        if (addToken)
                        {
                            tokenList.add( t );
                        }
                        break;
                    }

                    case 113:
                    {
                        // void followed by a zero becomes a single "void 0" token
                        if ( lastToken != null && lastToken.getType() == 29
                             && tokenText.length() == 1 && tokenText.equals( ZERO ) )
                        {
                            lastToken.setEnd( t.getEnd() );
                            lastToken.setType( 41 );
                            lastToken.setText( VOID_0 );
                        }
                        else
                        {
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case 115:
                    {
                        if ( lastToken != null && lastToken.getType() == 5 )
                        {
                            StringBuilder includePathWithWhitespace = new StringBuilder();
                            lastToken = new IncludeToken( lastToken );
                            int size = tokenList.size();
                            if ( size > 0 )
                            {
                                tokenList.remove( tokenList.size() - 1 );
                            }
                            tokenList.add( lastToken );
                            ( (IncludeToken)lastToken ).setIncludeString( t.getText() );
                            includePathWithWhitespace.append( lastToken.getText() );
                            int diff = Math.max( t.getStart() - lastToken.getEnd(), 0 );
                            for ( int i = 0; i < diff; i++ )
                            {
                                includePathWithWhitespace.append( " " ); //$NON-NLS-1$
                            }
                            includePathWithWhitespace.append( t.getText() );
                            lastToken.setEnd( t.getEnd() );
                            lastToken.setText( includePathWithWhitespace.toString() );
                            lastToken.setType( 5 );
                        }
                        else
                        {
                            tokenList.add( t );
                            lastToken = t;
                        }
                        break;
                    }

                    case 119:
                    {
                        if ( fFindMetadata )
                        {
                            boolean handleMetadata = false;
                            if ( lastToken != null )
                            {
                                boolean cont = true;
                                // metadata only appears directly in package, class or function blocks
                                if ( !openBlockTokens.isEmpty() && fCompleteContent )
                                {
                                    switch ( openBlockTokens.peek().getType() )
                                    {
                                        case 61:
                                        case 65:
                                        case 72:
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
                                    continue;
                                }

                                switch ( lastToken.getType() )
                                {
                                    case 13:
                                    case 38:
                                    case 51:
                                    case 61:
                                    case 65:
                                    case 72:
                                    case 74:
                                        handleMetadata = true;
                                        break;
                                    case 41:
                                    case 45:
                                    case 73:
                                    case 79:
                                    case 120:
                                    case 124:
                                    {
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
                                handleMetadata = true;
                            }

                            if ( handleMetadata )
                            {
                                inMetadataState = true;
                                tempMetaList.clear();
                                tempMetaList.add( t );
                                ASToken open = new ASToken( t );
                                open.setType( 51 );
                                tokenList.add( open );
                                lastToken = open;
                            }
                            break;
                        }

                        tokenList.add( t );
                        lastToken = t;
                        break;
                    }

                    case 123:
                    {
                        if ( lastToken != null && lastToken.getType() == 57 )
                        {
                            lastToken.setType( 32 );
                        }
                        tokenList.add( t );
                        lastToken = t;
                        break;
                    }

                    default:
                        break;
                }
            }
        }
        finally
        {
            try
            {
                fTokenizer.yyclose();
            }
            catch (IOException e)
            {
                // do nothing
            }
        }
    }

    private ASToken removeMetadata( List<ASToken> tokenList, ASToken lastToken, ArrayList<ASToken> tempMetaList )
    {
        ASToken retVal = lastToken;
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
        try
        {
            final int size = possibleKeywords.size();
            for ( int i = 0; i < size; i++ )
            {
                final Integer index = possibleKeywords.get(i);
                final ASToken currentToken = tokenList.get( index );
                final ASToken nextToken = index + 1 < tokenList.size() ? tokenList.get( index + 1) : null;
                final ASToken previousToken = index-1 >= 0 ? tokenList.get( index-1) : null;

                switch ( currentToken.getType() )
                {
                // use namespace foo; | namespace foo;
                    case 50:
                    {
                        if ((previousToken == null || previousToken.getType() != 49) &&
                            (nextToken == null || nextToken.getType() != 79))
                        {
                            currentToken.setType( 79 );
                        }
                        break;
                    }

                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    {
                        if (previousToken != null && !previousToken.isModifier()
                            && previousToken.getType() != 57
                            && (   nextToken == null
                            || (!nextToken.isDefinitionKeyword()
                            && !nextToken.isModifier()
                            && nextToken.getType() != 57) ) )
                        {
                            currentToken.setType( 79 );
                        }
                        break;
                    }

                    //  get foo {}; | get() {1;};
                    case 76:
                    case 77:
                    {
                        if ( previousToken == null )
                        {
                            break;
                        }
                        if ( previousToken.getType() != 75 )
                        {
                            currentToken.setType( 79 );
                        }
                        else if ( nextToken != null && nextToken.getType() == 70 )
                        {
                            currentToken.setType( 79 );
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
    
    @Override
    protected TokenBase buildToken( int typeInt, int start, int end, int line,
                                   String input )
    {
        return new ASToken( typeInt, start, end, line, input );
    }

    public int getEndOffset()
    {
        return fEndOffset + fOffsetBeforeReset;
    }

    public IASToken[] getRawTokens( Reader reader )
    {
        // reset the current reader
        fTokenizer.reset();
        fTokenizer.yyreset( reader );

        // analyse the tokens until we run out or hit an error
        List<ASToken> theTokens = new ArrayList<ASToken>();
        while ( true )
        {
            try
            {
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
