package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

/**
 * Contains the representation of an AS output of an MXML definition
 * for a library.
 */
public class LibraryToASClass extends MXML4ToASClass {
    
    private String fRawName;

    public LibraryToASClass(){
        super();
    }
    
    public String toString() {
        if (fClassName == null || fClassName.length() <= 0) {
            return "";
        }
        
        StringBuilder fContents = new StringBuilder();
        
        // Turn off offset tracking now that we're going to add in
        // the AS directives.
        appendStopOffsetTracking(fContents);
        
        buildExplicitImports(fContents);
        
        fContents.append(fNewline);
        
        buildMetadata(fContents);
        buildClass(fContents);
        fContents.append(fNewline);
        
        return fContents.toString();
    }
    
    /**
     * Set the raw name.  This is the name before we've filtered it
     * for non semantically-allowed elements.
     */
    public void setRawName(String name)
    {
    	fRawName = name;
    }
    
    /**
     * Get the raw name.  This is the name before we've filtered it
     * for non semantically-allowed elements.
     */
    public String getRawName()
    {
    	return fRawName;
    }
    
    public void setName(String name) {
        fClassName = name;
    }
}
