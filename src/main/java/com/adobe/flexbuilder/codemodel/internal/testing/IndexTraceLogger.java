/*
 * Prints each index debug message to standard output, tagged with the index's ID; the constructor
 * passes the new instance to IndexLogger.addListener.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.internal.indices.IIndexLoggerListener;
import com.adobe.flexbuilder.codemodel.internal.indices.IndexLogger;

public class IndexTraceLogger implements IIndexLoggerListener 
{
    public IndexTraceLogger()
    {
        IndexLogger.addListener(this);
    }
    
    public void indexDebugMessage(IIndex index, int code, String message) 
    {
        // The code argument is not used in the printed line.
        System.out.println("IL (" + index.getIndexID() + ") : " + message);
    }

}
