/*
 * Records namespace prefixes declared while tokenizing and tells the raw tokenizer where the
 * private element of the MXML 2009 language starts and ends, so its content can be handled as one
 * aggregate. Detection is enabled only once some prefix maps to the MXML 2009 namespace; until
 * then both checks return false. shouldStartAggregate remembers the first character of the matched
 * tag's prefix, and shouldEndAggregate uses it as a quick filter before resolving the closing
 * tag's name against the prefix map.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.PrefixedXMLName;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

public class PrivateTagDetector implements ITagAggregateDetector
{
    private PrefixMap fPrefixMap = new PrefixMap();
    /**
     * Sticky: once set, it stays true for the life of this detector.
     */
    private boolean fIsFlex4 = false;
    private IMXML4Language fLanguage;
    /**
     * Set by shouldStartAggregate on a match and reset to 0 on each of its calls.
     */
    private char fFirstChar = 0;
    
    public PrivateTagDetector()
    {
        fLanguage = (IMXML4Language)CMFactoryInternal.getMXMLLanguageManager()
                .getLanguageForVersion(MXMLVersion.MXML_2009);
    }
    
    
    public PrefixMap getPrefixMap()
    {
        return fPrefixMap;
    }
    
    public void addPrefix(String prefix, String ns)
    {
        this.fPrefixMap.add(prefix, ns);
        // Only an exact, case-sensitive match with the MXML 2009 namespace enables detection.
        if (!fIsFlex4)
            fIsFlex4 = ns.compareTo("http://ns.adobe.com/mxml/2009") == 0; //$NON-NLS-1$
    }
    
    /**
     * Returns true if the token closes the private tag that started the aggregate.
     */
    @Override
	public boolean shouldEndAggregate(Token token)
    {
        if (fIsFlex4)
        {
            String text = token.getText();
            text = text.substring(2); // strip </
            // Close-tag text may or may not include the '>', so it is removed when present.
            if (text.endsWith(">")) //$NON-NLS-1$
            {
                text = text.substring(0, text.length() - 1);
            }
            if (text.charAt(0) != fFirstChar)
                return false;
            // The length and last-character tests reject most tags before a PrefixedXMLName is
            // built. A prefix adds its length plus one for the colon. For example, "ab:cd" needs
            // 10 characters, has 5, and is rejected.
            int minLength = 7;
            int firstIndex = text.indexOf(':');
            if (firstIndex > 0)
            {
                minLength += firstIndex + 1;
            }
            if (text.length() < minLength)
            {
                return false;
            }
            if (text.charAt(text.length() - 1) != 'e')
            {
                return false;
            }
            
            PrefixedXMLName name = new PrefixedXMLName(text, fPrefixMap);
            // Matches only when the prefix resolves through the current map to the same qualified
            // name as the language's private element.
            return fLanguage.resolvePrivate().equals(name);
        }
        return false;
    }
    
    /**
     * Returns true if the token opens a private tag, and remembers the first
     * character of its prefix for matching the end tag.
     */
    @Override
	public boolean shouldStartAggregate(Token token)
    {
        if (fIsFlex4)
        {
            // Reset on every call, so a tag that fails to match clears any character remembered
            // from earlier.
            fFirstChar = 0;
            String text = token.getText();
            text = text.substring(1); // strip <
            int minLength = 7;
            int firstIndex = text.indexOf(':');
            if (firstIndex > 0)
            {
                minLength += firstIndex + 1;
            }
            if (text.length() < minLength)
            {
                return false;
            }
            if (text.charAt(text.length() - 1) != 'e')
            {
                return false;
            }
            
            PrefixedXMLName name = new PrefixedXMLName(text, fPrefixMap);
            boolean equals = fLanguage.resolvePrivate().equals(name);
            if (equals)
            {
                String prefix = name.getPrefix();
                if (prefix.length() > 0)
                    fFirstChar = prefix.charAt(0);
                else
                    fFirstChar = 'P'; // default prefix
            }
            return equals;
        }
        return false;
    }

}
