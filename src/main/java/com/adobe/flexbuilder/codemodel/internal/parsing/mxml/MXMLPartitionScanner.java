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
    private static final String ASDOC_PREFIX = "<!---"; //$NON-NLS-1$

    private boolean fIsFlex4Equiv = false;

    public void setMXMLVersion( MXMLVersion version )
    {
        fIsFlex4Equiv = version.isEquivalent( MXMLVersion.MXML_2009 );
    }

    @Override
    protected void buildTokenList( MXMLToken token, List<MXMLToken> tokens )
    {
        switch (token.getType())
        {
            case 11:
            {
                // split a CDATA section into open, contents and (if present) close tokens
                final String tokenString = token.getText();
                if ( tokenString.length() >= 12 )
                {
                    boolean hasEnd = false;
                    
                    tokens.add( new MXMLToken( 26,
                                               token.getStart(),
                                               token.getStart() + "<![CDATA[".length(),
                                               token.getLine(),
                                               "<![CDATA[" ) );
                    
                    String content = tokenString.substring( 9 );
                    if ( tokenString.endsWith( "]]>" ) )
                    {
                        content = content.substring( 0, content.length() - 3 );
                        hasEnd = true;
                    }
                    
                    // Add the CDATA contents.
                    int start = token.getStart() + 9;
                    tokens.add( new MXMLToken( 22,
                                               start,
                                               start + content.length(),
                                               token.getLine(),
                                               content ) );
                    
                    if( hasEnd )
                    {
                        start = start + tokenString.length() - 12;
                        tokens.add( new MXMLToken( 27,
                                                   start,
                                                   start + "]]>".length(),
                                                   token.getLine(),
                                                   "]]>" ) );
                    }
                }
                break;
            }
            
            case 12:
            {
                // split an XML comment into begin, contents and (if present) end tokens
                final String tokenString = token.getText();
                if ( tokenString.length() >= 7 )
                {
                    boolean hasEnd = false;
                    
                    // an ASDoc comment starts with <!--- (note the extra -)
                    String prefix = "<!--";
                    boolean isASDoc = false;
                    if ( tokenString.length() > 7 &&
                            token.getText().substring( 0, 5 ).compareTo( ASDOC_PREFIX ) == 0 )
                    {
                        prefix = ASDOC_PREFIX;
                        isASDoc = true;
                    }
                    
                    tokens.add( new MXMLToken( 23,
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
                    tokens.add( new MXMLToken( 22,
                                               start,
                                               start + content.length(),
                                               token.getLine(),
                                               content ) );
                    
                    if( hasEnd )
                    {
                        start = start + ( tokenString.length() - 7 ) - ( isASDoc ? 1 : 0 );
                        tokens.add( new MXMLToken( 24,
                                                   start,
                                                   start + "-->".length(),
                                                   token.getLine(),
                                                   "-->" ) );
                    }
                }
            }
            break;
                
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            {
                // reset the xmlns token each time we encounter a new tag
                fXMLNSToken = null;
                
                if ( fIsFlex4Equiv )
                {
                    MXMLToken[] tagNames = MXMLTokenizer.parseTagName( token );
                    tokens.add( tagNames[0] );
                    if ( tagNames[1] != null )
                    {
                        tagNames[1].setType( 19 );
                        tokens.add( tagNames[1] );
                    }
                }
                else
                {
                    tokens.add( token );
                }
                
                break;
            }
            
            case 20:
            case 22:
            case 23:
            case 25:
            {
                tokens.add( token );
                break;
            }
            
            case 21:
            {
                tokens.add( token );
                
                // register the prefix of the preceding xmlns attribute for this namespace value
                if( fXMLNSToken != null )
                {
                    String prefix = "";
                    String text = fXMLNSToken.getText();
                    if( text.length() > 5 )
                    {
                        prefix = text.substring( 6 );
                    }
                    String nsText = token.getText();
                    String ns = nsText.length() > 1 ? nsText.substring( 1, nsText.length() - 1 ) : "";
                    fDetector.addPrefix( prefix, ns );
                }
                break;
            }
            
            case 30:
            {
                token.setType( 22 );
                tokens.add( token );
                break;
            }
            
            case 31:
            {
                token.setType( 19 );
                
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
        if( document instanceof IMXMLDataProvider )
        {
            setMXMLVersion( ( ( IMXMLDataProvider )document ).getMXMLVersion() );
            PrefixMap namespaceMap = ( ( IMXMLDataProvider )document ).getPrefixToXmlNamespaceMap();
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
