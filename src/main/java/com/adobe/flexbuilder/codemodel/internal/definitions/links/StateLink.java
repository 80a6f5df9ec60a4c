/*
 * Records an MXML state by its name and the path of its file, and finds it again by asking that
 * file's node for the state with that name. Only these two strings are written after the base
 * data, and they are read back in the same order. Resolution returns null when no project is known
 * or the node at the path is not an MXML4FileNode.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.runtime.Path;

/**
 * State link.
 */
@SuppressWarnings("restriction")
public class StateLink extends BaseDefinitionLink
{
    private String fStateName;
    private String fPath;
    
    /**
     * The IState is cast to VariableNode both for the base class and to get the file path, so a
     * state that is not a VariableNode throws ClassCastException here.
     */
    StateLink(IState node)
    {
        super((VariableNode)node);
        
        fStateName = node.getName();
        fPath = ((VariableNode)node).getContainingFilePath();
    }

    /**
     * Constructor for the deserialization path.
     */
    public StateLink(ObjectInputStream anInputStream) throws Exception 
    {
        this.readObjectData(anInputStream);
    }
    
    /**
     * {@inheritDoc}
     */
    public IDefinition resolveLink() 
    {
        IProject project = this.resolveProject();
        
        if (project != null)
        {
            // The stored path is turned back into an Eclipse Path to find the file node in the
            // current project.
            IFileNode fileNode = project.findFileNodeInProject(new Path(fPath));
            
            if (fileNode instanceof MXML4FileNode)
            {
                // The state returned by getStateByName is cast to VariableNode, so it must be one,
                // or this throws ClassCastException.
                return (VariableNode)((MXML4FileNode)fileNode).getStateByName(fStateName);
            }
        }
        
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
    {
        super.readObjectData(anInputStream);
        
        // The read order must match writeObjectData: base data, then the state name, then the
        // path.
        fStateName = anInputStream.readUTF();
        fPath = anInputStream.readUTF();
    }
    
    /**
     * {@inheritDoc}
     */
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
    {
        super.writeObjectData(anOutputStream);
        
        anOutputStream.writeUTF(fStateName);
        // writeUTF rejects null, so both the name and the path must be set when the link is
        // written.
        anOutputStream.writeUTF(fPath);
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Uses the same two fields as equals. For example, with both fields null the result is
        // 31*31 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fPath == null) ? 0 : fPath.hashCode());
        result = prime * result
                + ((fStateName == null) ? 0 : fStateName.hashCode());
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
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
        if (!(obj instanceof StateLink))
        {
            return false;
        }
        StateLink other = (StateLink)obj;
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
        if (fStateName == null)
        {
            if (other.fStateName != null)
            {
                return false;
            }
        }
        else if (!fStateName.equals(other.fStateName))
        {
            return false;
        }
        return true;
    }
}
