/*
 * Turns the raw MXML token stream into the token list used for document partitioning. CDATA
 * sections and XML comments are split into start, content and end tokens with adjusted offsets.
 * Tag-related tokens are split by parseTagName when the document is MXML 2009 or equivalent. Each
 * xmlns attribute's value is registered with the private-tag detector under its prefix.
 * parseTokens with a document first sets the version and seeds a fresh detector from the
 * document's prefix map, then delegates to the inherited parseTokens(Reader). fXMLNSToken links an
 * xmlns name to the string token that follows it.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.partitioner.IPartitionScanner;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;

import java.io.Reader;
import java.util.List;

public class MXMLPartitionScanner extends MXMLTokenizer implements IPartitionScanner
{
    /**
     * An ASDoc comment opener has one more dash than a regular comment opener.
     */
    private static final String ASDOC_PREFIX = "<!---"; //$NON-NLS-1$

    private boolean fIsFlex4Equiv = false;

    public void setMXMLVersion( MXMLVersion version )
    {
        // Decides whether buildTokenList splits tag-related tokens with parseTagName.
        fIsFlex4Equiv = version.isEquivalent( MXMLVersion.MXML_2009 );
    }

    @Override
    protected void buildTokenList( MXMLToken token, List<MXMLToken> tokens )
    {
        switch (token.getType())
        {
            case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
            {
                // split a CDATA section into open, contents and (if present) close tokens
                final String tokenString = token.getText();
                // 12 is the 9 characters of "<![CDATA[" plus the 3 of "]]>". A shorter CDATA token
                // produces no tokens at all.
                if ( tokenString.length() >= 12 )
                {
                    boolean hasEnd = false;
                    
                    tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_CDATA_START,
                                               token.getStart(),
                                               token.getStart() + "<![CDATA[".length(),
                                               token.getLine(),
                                               "<![CDATA[" ) );
                    
                    String content = tokenString.substring( 9 );
                    if ( tokenString.endsWith( "]]>" ) )
                    {
                        // An unterminated section keeps everything after the opener as content and
                        // gets no end token.
                        content = content.substring( 0, content.length() - 3 );
                        hasEnd = true;
                    }
                    
                    // Add the CDATA contents.
                    int start = token.getStart() + 9;
                    tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_TEXT,
                                               start,
                                               start + content.length(),
                                               token.getLine(),
                                               content ) );
                    
                    if( hasEnd )
                    {
                        // The end token starts 3 characters before the token's end. For
                        // "<![CDATA[ab]]>" at offset 50 (length 14), the content spans 59 to 61
                        // and the end starts at 59 + 14 - 12 = 61.
                        start = start + tokenString.length() - 12;
                        tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_CDATA_END,
                                                   start,
                                                   start + "]]>".length(),
                                                   token.getLine(),
                                                   "]]>" ) );
                    }
                }
                break;
            }
            
            case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
            {
                // split an XML comment into begin, contents and (if present) end tokens
                final String tokenString = token.getText();
                // 7 is the 4 characters of "<!--" plus the 3 of "-->".
                if ( tokenString.length() >= 7 )
                {
                    boolean hasEnd = false;
                    
                    // an ASDoc comment starts with <!--- (note the extra -)
                    String prefix = "<!--";
                    boolean isASDoc = false;
                    // Requiring more than 7 characters keeps "<!---->" a regular comment, even
                    // though it begins with the ASDoc prefix.
                    if ( tokenString.length() > 7 &&
                            token.getText().substring( 0, 5 ).compareTo( ASDOC_PREFIX ) == 0 )
                    {
                        prefix = ASDOC_PREFIX;
                        isASDoc = true;
                    }
                    
                    tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_COMMENT_START,
                                               token.getStart(),
                                               token.getStart() + prefix.length(),
                                               token.getLine(),
                                               prefix ) );
                    
                    String content = tokenString.substring( prefix.length() );
                    if ( tokenString.endsWith( "-->" ) )
                    {
                        content = content.substring( 0, content.length() - 3 );
                        hasEnd = true;
                    }
                    
                    // Add the XML comment contents.
                    int start = token.getStart() + prefix.length();
                    tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_TEXT,
                                               start,
                                               start + content.length(),
                                               token.getLine(),
                                               content ) );
                    
                    if( hasEnd )
                    {
                        // Subtracting 1 for ASDoc makes both kinds end 3 characters before the
                        // token's end. For "<!---x-->" at 0, the content spans 5 to 6 and the end
                        // starts at 5 + 2 - 1 = 6.
                        start = start + ( tokenString.length() - 7 ) - ( isASDoc ? 1 : 0 );
                        tokens.add( new MXMLToken( MXMLTokenTypes.TOKEN_COMMENT_END,
                                                   start,
                                                   start + "-->".length(),
                                                   token.getLine(),
                                                   "-->" ) );
                    }
                }
            }
            break;
                
            case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
            case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
            case MXMLTokenTypes.TOKEN_TAG_END:
            case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
            case MXMLTokenTypes.TOKEN_NAME:
            {
                // reset the xmlns token each time we encounter a new tag
                fXMLNSToken = null;
                
                // parseTagName yields up to two tokens. The first is added as given; the second,
                // when present, is retyped as a name token.
                if ( fIsFlex4Equiv )
                {
                    MXMLToken[] tagNames = MXMLTokenizer.parseTagName( token );
                    tokens.add( tagNames[0] );
                    if ( tagNames[1] != null )
                    {
                        tagNames[1].setType( MXMLTokenTypes.TOKEN_NAME );
                        tokens.add( tagNames[1] );
                    }
                }
                else
                {
                    tokens.add( token );
                }
                
                break;
            }
            
            // These types pass through unchanged. Token types not named in this switch are not
            // added to the list.
            case MXMLTokenTypes.TOKEN_EQUALS:
            case MXMLTokenTypes.TOKEN_TEXT:
            case MXMLTokenTypes.TOKEN_COMMENT_START:
            case MXMLTokenTypes.TOKEN_PROCESSING_INSTRUCTION:
            {
                tokens.add( token );
                break;
            }
            
            case MXMLTokenTypes.TOKEN_STRING:
            {
                tokens.add( token );
                
                // register the prefix of the preceding xmlns attribute for this namespace value
                if( fXMLNSToken != null )
                {
                    String prefix = "";
                    String text = fXMLNSToken.getText();
                    // "xmlns:s" gives the prefix "s", while a bare "xmlns" gives an empty prefix.
                    if( text.length() > 5 )
                    {
                        prefix = text.substring( 6 );
                    }
                    String nsText = token.getText();
                    // The first and last characters (the quotes) are dropped, so "\"lib\""
                    // registers "lib". A string of one character or less registers an empty
                    // namespace.
                    String ns = nsText.length() > 1 ? nsText.substring( 1, nsText.length() - 1 ) : "";
                    fDetector.addPrefix( prefix, ns );
                }
                break;
            }
            
            case MXMLTokenTypes.TOKEN_MXML_BLOB:
            {
                // A blob is passed on as ordinary text.
                token.setType( MXMLTokenTypes.TOKEN_TEXT );
                tokens.add( token );
                break;
            }
            
            case MXMLTokenTypes.TOKEN_XMLNS:
            {
                // Retyped to a name so partitioning treats it like any attribute name; the switch
                // has already dispatched on the original type.
                token.setType( MXMLTokenTypes.TOKEN_NAME );
                
                // remember the xmlns attribute for the namespace value that follows
                fXMLNSToken = token;
                tokens.add( token );
                break;
            }
        }
    }

    public List<MXMLToken> parseTokens( Reader input,
                                        IDocumentSpecification document,
                                        int startOffset )
    {
        // For other documents the version flag and detector are left as they were.
        if( document instanceof IMXMLDataProvider )
        {
            setMXMLVersion( ( ( IMXMLDataProvider )document ).getMXMLVersion() );
            PrefixMap namespaceMap = ( ( IMXMLDataProvider )document ).getPrefixToXmlNamespaceMap();
            // A new detector per call keeps prefixes from an earlier document from carrying over.
            fDetector = new PrivateTagDetector();
            String[] allPrefixes = namespaceMap.getAllPrefixes();
            for( int i = 0; i < allPrefixes.length; ++i )
            {
                fDetector.addPrefix( allPrefixes[i], namespaceMap.getNamespaceForPrefix( allPrefixes[i] ) );
            }
        }
        return parseTokens( input );
    }
}
