package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.StringReader;

/**
 * A StringReader created from a String that locks on its own private object
 * rather than on itself, and knows its length.
 */
public class NonLockingStringReader extends StringReader implements ILengthAwareReader
{
    private long fLength;

    public NonLockingStringReader(String string) 
    {
        super(string);
        lock = new Object();
        fLength = string.length();
    }
    
    public InputType getInputType()
    {
        return InputType.STRING;
    }

    public long getLength()
    {
        return fLength;
    }
}
