/*
 * Parses a namespace declaration from a shared token iterator, keeping an optional prefix token
 * and the namespace string token, and exposes them to the code model and, through the
 * adaptable-node methods, as named attributes with no children. Offsets come from those two
 * tokens, with the end tracked while parsing.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSNamespaceData;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

import java.util.ListIterator;

public class CSSNamespaceData implements IAdaptableNode, ICSSNamespaceData
{
    protected ICSSToken fPrefixToken;
    protected ICSSToken fNamespace;
    private int fEndOffset;
    
    public CSSNamespaceData(ListIterator<CSSToken> tokenIterator)
    {
        while (tokenIterator.hasNext())
        {
            CSSToken nextToken = tokenIterator.next();
            
            switch (nextToken.getType())
            {
            case CSSTokenTypes.TOKEN_AT_VALUE:
                fPrefixToken = nextToken;
                break;
                
            case CSSTokenTypes.TOKEN_STRING_LITERAL:
                fNamespace = nextToken;
                fEndOffset = fNamespace.getEnd();
                break;
                
            // A semicolon is consumed and ends the declaration without moving the end offset,
            // which stays at the string's end.
            case CSSTokenTypes.TOKEN_SEMICOLON:
                return;
                
            // Any other token ends the declaration at its start and is stepped back over so the
            // caller reads it next.
            default:
                fEndOffset = nextToken.getStart();
                tokenIterator.previous();
                return;
            }
        }
    }

    public int getStart()
    {
        if (fPrefixToken != null)
        {
            return fPrefixToken.getStart();
        }
        // With no prefix the start is the string's start; with neither token it falls back to the
        // end offset, which is zero if the iterator was empty, so the range shrinks to a single
        // point.
        return fNamespace != null ? fNamespace.getStart() : fEndOffset;
    }

    public int getEnd()
    {
        return fEndOffset;
    }

    public boolean contains(int offset)
    {
        if (offset >= getStart() && offset <= getEnd())
        {
            return true;
        }
        
        return false;
    }

    public ICSSToken getPrefixToken()
    {
        return fPrefixToken;
    }

    public String getPrefix()
    {
        return fPrefixToken != null ? fPrefixToken.getText() : "";
    }

    public ICSSToken getNamespaceToken()
    {
        return fNamespace;
    }

    public String getNamespace()
    {
        String namespace = fNamespace != null ? fNamespace.getText() : "";
        
        // Strips one pair of matching outer quotes, so a literal written as 'ns' or "ns" yields
        // ns, while mismatched quotes are kept as written.
        if (namespace.startsWith("\"") && namespace.endsWith("\"") ||
            namespace.startsWith("'") && namespace.endsWith("'"))
        {
            namespace = namespace.substring(1, namespace.length()-1);
        }
        
        return namespace;
    }
    
    public String getAdaptableAttribute(String attributeName)
    {
        if (attributeName.equals("prefix"))
        {
            return getPrefix();
        }
        else if (attributeName.equals("namespace"))
        {
            return getNamespace();
        }
        else if (attributeName.equals("start"))
        {
            return String.valueOf(getStart());
        }
        else if (attributeName.equals("end"))
        {
            return String.valueOf(getEnd());
        }
        
        return null;
    }

    public String[] getAdaptableAttributes()
    {
        return new String[] { "prefix", "namespace", "start", "end" };
    }

    public IAdaptableNode[] getAdaptableChildren()
    {
        return new IAdaptableNode[0];
    }

    public String getAdaptableName()
    {
        return "CSSNamespaceData";
    }
}
