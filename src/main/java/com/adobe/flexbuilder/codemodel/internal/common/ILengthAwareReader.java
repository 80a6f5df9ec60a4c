package com.adobe.flexbuilder.codemodel.internal.common;

/**
 * Describes a reader that can tell us how long it is and whether it's a string or file.
 */
public interface ILengthAwareReader
{
    public enum InputType { FILE, STRING };
    
    /**
     * @return the length of the document 
     */
    public long getLength();
    
    /**
     * 
     * @return the kind of input
     */
    public InputType getInputType();
}
