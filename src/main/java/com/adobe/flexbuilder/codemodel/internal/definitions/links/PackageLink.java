/*
 * Records a package by its qualified name and the path of the file that contains it, and finds it
 * again on request. resolveLink first searches the top-level children of that file for a package
 * with the same qualified name, then falls back to the project's package-name index. These two
 * strings are all that is written after the base class data, and they are read back in the same
 * order.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.indices.IPackageNameIndex;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.runtime.Path;

public class PackageLink extends BaseDefinitionLink
{
    private String fQName;
    /**
     * May be null when taken from the definition. After a write and a read it comes back as an
     * empty string, not null.
     */
    private String fFilePath;

    /**
     * Creates a link holding persistent state information for the package.
     *
     * @param aPackage The package that this link refers to.
     */
    PackageLink(IPackage aPackage)
    {
        super(aPackage);

        // insert state
        this.fQName = aPackage.getQualifiedName();
        this.fFilePath = aPackage.getContainingFilePath();
    }

    /**
     * Constructor for the deserialization path.
     */
    public PackageLink(ObjectInputStream anInputStream) throws Exception 
    {
        this.readObjectData(anInputStream);
    }

    /**
     * @return The definition that this link is holding state for.
     */
    public IDefinition resolveLink() 
    {
        IProject project = this.resolveProject();
        
        // The file search runs only when the project is the concrete Project class and a path is
        // known. In every other case the index lookup below is used.
        if (project instanceof Project && fFilePath != null)
        {
            // Packages can exist in the file data or the index.
            IFileNode fileNode = project.findFileNodeInProject(new Path(fFilePath));
            
            if (fileNode != null)
            {
                IASNode[] children = fileNode.getChildren();
                
                // Only the direct children of the file node are inspected. compareTo returning 0
                // means the two qualified names are equal strings.
                for (int i = 0; i < children.length; i++)
                {
                    if (children[i] instanceof IPackage)
                    {
                        IPackage ivPackage = (IPackage)children[i];
                        
                        if (ivPackage.getQualifiedName().compareTo(this.fQName) == 0)
                            return ivPackage;
                    }
                }
            }
        }
        
        // This is reached when there is no file, or the file holds no matching package. The index
        // result, which may be null, is returned as it is.
        if (project != null)
        {
            IPackageNameIndex packageIndex = (
                    IPackageNameIndex)project.getIndex("packageName");
            return packageIndex.getByQualifiedName(this.fQName);
        }
        
        return null;
    }

    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
    {
        super.readObjectData(anInputStream);
        
        this.fQName = anInputStream.readUTF();
        this.fFilePath = anInputStream.readUTF();
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
    {
        super.writeObjectData(anOutputStream);
        
        anOutputStream.writeUTF(this.fQName);
        // A null path is written as an empty string because writeUTF rejects null. fQName has no
        // such guard, so it must be non-null here.
        anOutputStream.writeUTF(this.fFilePath != null ? this.fFilePath : "");
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals. For example, with both fields null the result is
        // 31*31 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((fFilePath == null) ? 0 : fFilePath.hashCode());
        result = prime * result + ((fQName == null) ? 0 : fQName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Uses instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal to a PackageLink.
        if (!(obj instanceof PackageLink))
        {
            return false;
        }
        PackageLink other = (PackageLink)obj;
        if (fFilePath == null)
        {
            if (other.fFilePath != null)
            {
                return false;
            }
        }
        else if (!fFilePath.equals(other.fFilePath))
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
        return true;
    }
}
