package com.adobe.flexbuilder.codemodel.internal.search;

import java.io.Reader;

import org.apache.lucene.analysis.TokenStream;

public class CSSTokenAnalyzer extends SearchTokenAnalyzer
{
    @Override
    public TokenStream tokenStream(String field, Reader reader)
    {
        // a SearchTokenReader already carries the token stream to index; other readers give no stream.
        if (reader instanceof SearchTokenReader)
        {
            return ((SearchTokenReader)reader).getTokenStream();
        }

        return null;
    }
}
