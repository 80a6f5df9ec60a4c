package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.common.ICMConfiguration;

/**
 * Configuration that treats every file as indexable and parsable.
 */
public class StandardConfiguration implements ICMConfiguration 
{
    /**
     * @return true. All files that we see should be considered indexable.
     */
    public boolean isIndexable(Indexable indexable)
    {
        return true;
    }

    /**
     * @return true. All files that we see should be considered parsable.
     */
    public boolean isParsable(Parsable parsable)
    {
        return true;
    }
}
