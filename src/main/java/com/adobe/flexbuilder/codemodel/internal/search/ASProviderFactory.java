/*
 * Lazily creates one ASSearchDataProvider shared by every createDataProvider call, closes its
 * index on shutdown, and offers for indexing only paths ending in ".as", compared
 * case-sensitively.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

public class ASProviderFactory implements ISearchDataProviderFactory
{
    protected BaseSearchDataProvider fIndex;
    
    public void shutdown()
    {
        if (fIndex != null)
            fIndex.closeIndex();
    }
    
    public ISearchDataProvider createDataProvider()
    {
        if (fIndex == null)
            fIndex = new ASSearchDataProvider();
        
        return fIndex;
    }

    public boolean canIndexFile(IFileSpecification spec)
    {
        return spec.getPath().endsWith(".as"); //$NON-NLS-1$
    }
}
