/*
 * Records a class or interface by its qualified name, its file path and whether it is a class, and
 * finds it again through the project. resolveLink looks the name up in the class index or the
 * interface index according to that flag. It then passes the hit, or, when the index has none, the
 * stored path and node class, to findNewestDefinition. The three fields are written after the base
 * data and read back in the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.internal.indices.ClassNameIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TypeLink extends BaseDefinitionLink
{
    private String fQName;
    private boolean fIsClass;
    private String fPath;

    /**
     * Creates a link holding persistent state information for the type.
     *
     * @param aDefinition The type that this link refers to.
     */
    TypeLink(IType aDefinition)
    {
        super(aDefinition);

        // insert state
        fQName = aDefinition.getQualifiedName();
        // True only for a ClassNode. Any other IType is treated as an interface when the link is
        // resolved.
        fIsClass = aDefinition instanceof ClassNode;
        fPath = aDefinition.getContainingFilePath();
    }

    /**
     * Constructor for the deserialization path.
     */
    public TypeLink(ObjectInputStream anInputStream) throws Exception 
    {
        this.readObjectData(anInputStream);
    }

    /**
     * @return The definition that this link is holding state for.
     */
    public IDefinition resolveLink() 
    {
        IDefinition result = null;
        
        IProject project = this.resolveProject();
        
        if (project != null)
        {
            // The flag picks the index: "className" for classes and "interface" for everything
            // else.
            if (fIsClass)
            {
                ClassNameIndex classNameIndex = (ClassNameIndex)project.getIndex(
                        "className");
                result = classNameIndex.getByQualifiedName(fQName);
            }
            else
            {
                IInterfaceNameIndex interfaceNameIndex = (IInterfaceNameIndex)project.getIndex(
                        "interface");
                result = interfaceNameIndex.getByQualifiedName(fQName);
            }
            
            // Look up the newest definition, falling back to the stored file path.
            if (result != null)
                result = findNewestDefinition(fQName, result);
            else
                result = findNewestDefinition(fQName, fPath, fIsClass ? ClassNode.class : InterfaceNode.class);
        }
        
        // The result is null when no project is known. Otherwise it is whatever
        // findNewestDefinition returns.
        return result;
    }

    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
    {
        super.readObjectData(anInputStream);
        
        // The read order must match writeObjectData: base data, name, class flag, path.
        this.fQName = anInputStream.readUTF();
        this.fIsClass = anInputStream.readBoolean();
        this.fPath = anInputStream.readUTF();
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
    {
        super.writeObjectData(anOutputStream);
        
        anOutputStream.writeUTF(this.fQName);
        anOutputStream.writeBoolean(this.fIsClass);
        // writeUTF rejects null, so both the qualified name and the path must be set when the link
        // is written.
        anOutputStream.writeUTF(this.fPath);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values that Boolean.hashCode gives for true and false. For
        // example, a class link with both strings null hashes to (31+1231)*31*31 = 1212782.
        result = prime * result + (fIsClass ? 1231 : 1237);
        result = prime * result + ((fQName == null) ? 0 : fQName.hashCode());
        result = prime * result + ((fPath == null) ? 0 : fPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        TypeLink other = (TypeLink)obj;
        // Checks the flag first, so a class link and an interface link with the same name and path
        // are never equal.
        if (fIsClass != other.fIsClass)
        {
            return false;
        }
        if (fQName == null)
        {
            if (other.fQName != null)
            {
                return false;
            }
        }
        else if (!fQName.equals(other.fQName))
        {
            return false;
        }
        if (fPath == null)
        {
            if (other.fPath != null)
            {
                return false;
            }
        }
        else if (!fPath.equals(other.fPath))
        {
            return false;
        }
        return true;
    }
}
