/*
 * Parses one rule set, a selector followed by a braced list of declarations, from a shared token
 * iterator and exposes its selector, namespace prefix, braces and declarations. The constructor
 * starts at the selector token, expects an opening brace, then builds a CSSDeclarationData for
 * each name token until the closing brace or an unexpected token, moving the end offset as it
 * goes. findDeclarationContainingOffset maps an offset to a declaration, and the adaptable-node
 * methods expose the selector and the declarations as children.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSDeclarationData;
import com.adobe.flexbuilder.codemodel.css.ICSSRuleSetData;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class CSSRuleSetData implements IAdaptableNode, ICSSRuleSetData
{
    protected ICSSToken fSelectorToken;
    protected ICSSToken fLBraceToken;
    public ArrayList<CSSDeclarationData> fDeclarations;
    protected ICSSToken fRBraceToken;
    protected int fEndOffset;
    private String fPrefix;

    public CSSRuleSetData(CSSToken selectorToken, ListIterator<CSSToken> tokenIterator)
    {
        String selectorSource = selectorToken.getText();
        int prefixIndex = selectorSource.indexOf('|');
        // The prefix is the text before the first bar, taken only when something follows the bar:
        // s|Button gives s, while s| leaves the prefix null so hasNamespacePrefix returns false.
        if (prefixIndex != -1 && prefixIndex + 1 < selectorSource.length())
        {
            this.fPrefix = selectorSource.substring(0, prefixIndex);
        }

        fSelectorToken = selectorToken;
        fEndOffset = fSelectorToken.getEnd();
        fLBraceToken = null;
        fRBraceToken = null;
        fDeclarations = new ArrayList<CSSDeclarationData>();

        // first entry should be "{"
        if (tokenIterator.hasNext())
        {
            CSSToken nextToken = tokenIterator.next();
            if (nextToken.getType() == CSSTokenTypes.TOKEN_LBRACE)
            {
                this.fLBraceToken = nextToken;
                fEndOffset = fLBraceToken.getEnd();
            }
            else
            {
                // Without an opening brace the rule set is only the selector; the token is stepped
                // back over for the caller, and both brace tokens stay null.
                tokenIterator.previous();
                return;
            }
        }

        // loop until hit "}" then return
        while (tokenIterator.hasNext())
        {
            CSSToken nextToken = tokenIterator.next();
            switch (nextToken.getType())
            {
            case CSSTokenTypes.TOKEN_RBRACE:
                // The end is the closing brace's start, and because contains is inclusive an
                // offset exactly at the brace still counts as inside.
                fEndOffset = nextToken.getStart();
                fRBraceToken = nextToken;
                return;

            case CSSTokenTypes.TOKEN_NAME:
                // The declaration consumes its own tokens from the same iterator, leaving the
                // iterator just after the declaration.
                CSSDeclarationData declarationData = new CSSDeclarationData(nextToken, tokenIterator);
                fEndOffset = declarationData.getEnd();
                this.fDeclarations.add(declarationData);
                break;

            default:
                // An unexpected token closes the rule set early at that token's start and is left
                // for the caller.
                fEndOffset = nextToken.getStart();
                tokenIterator.previous();
                return;
            }
        }
    }

    public int getStart()
    {
        return this.fSelectorToken.getStart();
    }

    public int getEnd()
    {
        return this.fEndOffset;
    }

    public boolean contains(int offset)
    {
        if (offset >= getStart() && offset <= getEnd())
        {
            return true;
        }

        return false;
    }

    public String getSelector()
    {
        return this.fSelectorToken != null ? this.fSelectorToken.getText() : null;
    }

    public ICSSToken getLBraceToken()
    {
        return this.fLBraceToken;
    }

    public ICSSToken getRBraceToken()
    {
        return this.fRBraceToken;
    }

    public String getNamespacePrefix()
    {
        return this.fPrefix != null ? this.fPrefix : "";
    }

    public boolean hasNamespacePrefix()
    {
        return this.fPrefix != null ? true : false;
    }

    /**
     * Returns the first declaration whose range holds the offset. Failing that, it takes the last
     * declaration starting before the offset and returns it only if it has no semicolon, treating
     * it as still open. For color: red; at 10 to 21 and font at 25 to 29 with no semicolon, offset
     * 31 returns font, and with a semicolon after font it returns null.
     */
    public ICSSDeclarationData findDeclarationContainingOffset(int offset)
    {
        CSSDeclarationData bestDeclaration = null;

        Iterator<CSSDeclarationData> declarationsIterator = this.fDeclarations.iterator();
        while (declarationsIterator.hasNext())
        {
            CSSDeclarationData declaration = declarationsIterator.next();
            if (declaration.contains(offset))
            {
                return declaration;
            }

            if (declaration.getStart() < offset)
            {
                bestDeclaration = declaration;
            }
        }

        if (bestDeclaration != null && bestDeclaration.getSemicolonToken() == null)
        {
            return bestDeclaration;
        }

        return null;
    }

    // IAdaptableNode conformance Methods
    public IAdaptableNode[] getAdaptableChildren()
    {
        IAdaptableNode[] children = new IAdaptableNode[this.fDeclarations.size() + 1];
        // The selector is always the first child and the declarations follow in source order; the
        // cast relies on the selector being the CSSToken the constructor received.
        children[0] = (CSSToken) this.fSelectorToken;
        for (int i = 0; i < this.fDeclarations.size(); ++i)
        {
            children[i + 1] = this.fDeclarations.get(i);
        }

        return children;
    }

    public String getAdaptableName()
    {
        return new String("CSSRuleSet");
    }

    public String getAdaptableAttribute(String key)
    {
        if (key.equals("prefix"))
        {
            return getNamespacePrefix();
        }
        else if (key.equals("selector"))
        {
            return this.getSelector();
        }
        else if (key.equals("start"))
        {
            return String.valueOf(this.getStart());
        }
        else if (key.equals("end"))
        {
            return String.valueOf(this.getEnd());
        }

        return null;
    }

    public String[] getAdaptableAttributes()
    {
        String[] attributes = { "prefix", "selector", "start", "end" };
        return attributes;
    }
}
