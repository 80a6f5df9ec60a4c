/*
 * Keeps an ordered list of string values for a metadata tag in a CheapArray holder, on top of the
 * base tag data. addValue appends, getValues returns the values as a String array, and normalize
 * compacts the holder after the base normalization. Serialization writes the base data, then the
 * count, then each value.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IMultiValueMetaTag;
import com.adobe.flexbuilder.codemodel.internal.common.CheapArray;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MultiValueMetaTagNode extends MetaTagNode
    implements IMultiValueMetaTag
{

    public MultiValueMetaTagNode(String name)
    {
        super(name);
        fValues = CheapArray.create(3);
    }

    public MultiValueMetaTagNode(ObjectInputStream anInputStream)
        throws Exception
    {
        super(anInputStream);
    }

    public MultiValueMetaTagNode(MetaTagNode other)
    {
        super(other);
        fValues = CheapArray.create(3);
        // Only another multi-value node contributes values; any other tag starts with an empty
        // list.
        if(other instanceof MultiValueMetaTagNode)
            for(String value : ((MultiValueMetaTagNode)other).getValues())
                addValue(value);
    }

    protected void normalize()
    {
        super.normalize();
        fValues = CheapArray.optimize(fValues, EMPTY_STRING);
    }

    public String[] getValues()
    {
        return (String[])CheapArray.toArray(fValues, EMPTY_STRING);
    }

    public void addValue(String value)
    {
        // CheapArray.add returns the holder to use from now on, so it is stored back.
        fValues = CheapArray.add(value, fValues, EMPTY_STRING);
    }

    public void readObjectData(ObjectInputStream anInputStream)
        throws Exception
    {
        super.readObjectData(anInputStream);
        int size = anInputStream.readInt();
        fValues = CheapArray.create(3);
        for(int i = 0; i < size; i++)
            CheapArray.add(anInputStream.readUTF(), fValues);

    }

    public void writeObjectData(ObjectOutputStream anOutputStream)
        throws Exception
    {
        super.writeObjectData(anOutputStream);
        // The count goes first so readObjectData knows how many UTF strings follow.
        int size = CheapArray.size(fValues);
        anOutputStream.writeInt(size);
        if(size > 0)
        {
            for(int i = 0; i < size; i++)
                anOutputStream.writeUTF((String)CheapArray.get(i, fValues));

        }
    }

    private static final String EMPTY_STRING[] = new String[0];
    /**
     * Opaque holder, touched only through CheapArray calls; EMPTY_STRING gives the element type
     * when converting back to String[].
     */
    private Object fValues;

}
