/*
 * Represents a DefaultProperty metadata tag that names one property of the class it decorates.
 * setPropertyName stores the identifier as this tag's only child and records its name in the tag
 * map under single. writeObjectData and readObjectData save and restore the span and the optional
 * name in the same field order. resolveProperty looks the name up, inherited members included, on
 * the decorated definition and returns the match only when it is a variable.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IDefaultPropertyTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultPropertyTagNode extends MetaTagNode implements IDefaultPropertyTag
{
    /**
     * Null until a name is set, and getPropertyName then gives an empty string.
     */
    private IdentifierNode fType;
    
    /**
     * Constructor
     */
    public DefaultPropertyTagNode()
    {
        super("DefaultProperty");
    }
    
    /**
     * Constructor.
     * For a persistent cache.
     */
    public DefaultPropertyTagNode(ObjectInputStream anInputStream) throws Exception
    {
        super(anInputStream);        
        // After the superclass reads the stream, the tag name is set to DefaultProperty.
        fTagName = "DefaultProperty";
    }    

	/**
     * Sets the name of the default property.
     * @param name
     */
    public void setPropertyName( IdentifierNode name )
    {
        fType = name;
        fType.setParent( this );
        // The map holds the bare name under single, for example dataProvider for
        // DefaultProperty("dataProvider").
        addToMap( "single", name.getName() );
    }
    
    /**
     * Returns the name of the default property.
     * @return
     */
    public String getPropertyName()
    {
        return fType != null ? fType.getName() : "";
    }
    
	/**
	 * @private
	 */
    @Override
    protected void setChildren()
    {
        addChildInOrder( fType );
    }
    
	/**
	 * @private
	 */
    @Override
    protected int getInitialChildCount()
    {
        return 1;
    }
    
	/**
	 * @private
	 */
    @Override
    public String toString()
    {
        return "[DefaultProperty(\"" + getPropertyName() + "\")]";
    }
    
    /**
     * @exclude
     */
    @Override
    public void readObjectData(ObjectInputStream anInputStream)
    throws Exception 
    {
        // The read order must match writeObjectData exactly: start, end, a has-name flag, and then
        // name, start and end only when the flag is true.
        this.fStart = anInputStream.readInt();
        this.fEnd = anInputStream.readInt();
        
        boolean hasType = anInputStream.readBoolean();
        if (hasType)
        {
            IdentifierNode type = new IdentifierNode(anInputStream.readUTF());
            int start = anInputStream.readInt();
            int end = anInputStream.readInt();
            type.span(start, end, -1);
            // Goes through setPropertyName so that the parent link and the single map entry are
            // restored along with the field.
            setPropertyName(type);
        }
    }
    
    /**
     * @exclude
     */
    @Override
    public void writeObjectData(ObjectOutputStream anOutputStream)
    throws Exception 
    {
        anOutputStream.writeInt(this.fStart);
        anOutputStream.writeInt(this.fEnd);
        
        // The flag lets a tag with no name be saved and read back with fType still null.
        anOutputStream.writeBoolean(fType != null);
        if (fType != null)
        {
            anOutputStream.writeUTF(fType.getName());
            anOutputStream.writeInt(fType.getStart());
            anOutputStream.writeInt(fType.getEnd());   
        }
    }
    
    public IVariable resolveProperty(ASDefinitionCache definitionCache)
    {
        // When assertions are enabled, the caller must already hold the code model lock.
        assert CMFactoryInternal.hasLockObject();
        
        if ( fType != null )
        {
            IASNode node = getParent();
            
            // On some definitions, the parent is a MetaTagNodes.
            if (node instanceof MetaTagsNode)
            {
            	node = ((MetaTagsNode)node).getDecoratedDefinition();
            }
            
            if ( node != null )
            {            	
            	// The node must be both a MemberedNode and an IDefinition, or the casts fail. A
            	// fresh ASDefinitionCache is made when none is passed in.
            	IDefinition def = ((MemberedNode) node).getMemberByName(
                        fType.getName(), ASDefinitionFilter.createInheritedMemberFilter((IDefinition)node, 
                                ASDefinitionFilter.ClassificationValue.VARIABLES_AND_FUNCTIONS, true), 
                        definitionCache != null ? definitionCache : new ASDefinitionCache() );
                
                // No match, or a match that is not an IVariable, leads to the null return below.
                if ( def instanceof IVariable )
                {
                    return (IVariable) def;
                }
            }
        }
        
        return null;
    }
    
    /**
     * @exclude
     */
    @Override
    public boolean equals( Object obj )
    {
        if( !(obj instanceof DefaultPropertyTagNode) )
        {
            return false;
        }
        
        // Equal only when the other object is also a DefaultPropertyTagNode, its name identifier
        // compares equal through the two-argument equals, and superclass equality holds.
        return equals( ((DefaultPropertyTagNode) obj).fType, fType ) && super.equals( obj );
    }  
}
