/*
 * Iterates forward over an MXMLUnitData array held by reference, so later changes to the array are
 * visible. remove is not supported.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;

import java.util.Iterator;

public class MXMLUnitDataIterator implements Iterator<MXMLUnitData>
{
    /**
     * Starts at -1, so the first next() returns element 0.
     */
    private int fIndex = -1;
    private MXMLUnitData[] fList;
    
    public MXMLUnitDataIterator(MXMLUnitData[] list)
    {
        fList = list;
    }
    
    @Override
	public boolean hasNext()
    {
        if (fIndex + 1 < fList.length)
            return true;
        return false;
    }

    @Override
	public MXMLUnitData next()
    {
        fIndex++;
        return fList[fIndex];
    }

    @Override
	public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
