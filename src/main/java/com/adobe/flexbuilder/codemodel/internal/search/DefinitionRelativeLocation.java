package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IncludeContainer;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.search.IDefinitionRelativeLocation;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IDecoration;

/**
 * The DefinitionRelativeLocation class is a useful helper class to pass back a specific location
 * information about an occurrence in a given path, together with the definition that contains it
 * and the containing definition (type or package) of that location.
 *
 */
public abstract class DefinitionRelativeLocation extends Occurrence implements IDefinitionRelativeLocation
{
    private IASNode fNode;
    private IDefinition fContainer;
    private IDefinition fContainingDefinition;

    public DefinitionRelativeLocation(IOccurrence other)
    {
        super(other);
    }
    
    public DefinitionRelativeLocation(String path, int start, int end) 
    {
        super(path, start, end);
    }

    /**
     * Returns the node first passed to decorate() for this location.
     * @return the node at this location
     */
    public IASNode getNode()
    {
        return fNode;
    }

	public void setContainer(IDefinition container) {
		this.fContainer = container;
	}

	public IDefinition getContainer() {
		return fContainer;
	}

	public void setContainingDefinition(IDefinition containingDef) {
		this.fContainingDefinition = containingDef;
	}

	public IDefinition getContainingDefinition() {
		return fContainingDefinition;
	}

	public String getPackage() {
		String packageName = "";
		
		if (fContainingDefinition != null)
			packageName = fContainingDefinition.getPackageName();
		
		return packageName;
	}

    /**
     * Decorates this location with its container and containing definition.  Starting at the parent
     * of the given node (or the decorated definition of an IDecoration), the ancestors are walked up
     * until a function, variable (other than an argument), type, package, file or meta tag that is a
     * definition is found.  For an ImportNode the container becomes a package built from its import name.
     * 
     * @param node the node corresponding to the location that is to be
     * decorated.
     * @return false if the node is null or has no parent, true otherwise.
     */
    public boolean decorate(IASNode node)
    {
        if (node == null || node.getParent() == null)
            return false;

        if (fNode == null)
            fNode = node;

        IASNode container = node.getParent();

        if(node instanceof IDecoration)
        {
            IDefinition def = ((IDecoration) node).getDecoratedDefinition();
            if (def != null)
            {
                container = def;
            }
        }

        if (container instanceof IFunction)
        {
            setContainer((IFunction)container);
            setContainingDefinition(getContainingDefinition(node, getStart(), false));
            
            return true;
        }
        else if (container instanceof IVariable)
        {
            // argument definitions are not used as containers.
            if (!(container instanceof ArgumentNode))
            {
                setContainer((IVariable)container);
                setContainingDefinition(getContainingDefinition(node, getStart(), false));
                
                return true;
            }
        }
        else if (container instanceof IType)
        {
            setContainer((IType)container);
            setContainingDefinition((IType)container);

            return true;
        }
        else if (container instanceof PackageNode)
        {
            if ( node instanceof ImportNode ) 
            {
                setContainer(new PackageNode((ExpressionNode)((ImportNode) node).getImportNameNode(), null));
            }
            else 
            {
                setContainer((PackageNode)container);
            }
            
            setContainingDefinition(getContainingDefinition(node, getStart(), true));
            
            return true;
        } else if (container instanceof FileNode) 
        {
            // look for a type around the offset first, then for any type after it.
            setContainingDefinition(getContainingDefinition(node, getStart(), false));
            if (!(getContainingDefinition() instanceof IType))
                setContainingDefinition(getContainingDefinition(node, getStart(), true));

            if ( node instanceof ImportNode ) 
            {
                setContainer(new PackageNode((ExpressionNode)((ImportNode) node).getImportNameNode(), null));
            }

            // fall back to the containing definition if no container was set.
            if (getContainer() == null)
                setContainer(getContainingDefinition());
            
            return true;
        } 
        else if (container instanceof IMetaTag)
        {
        	// meta tags can simply be set as the container if they implement IDefinition.  Otherwise,
        	// continue up the ancestor chain.
        	if (container instanceof IDefinition)
        	{
        		setContainer((IDefinition)container);
        		
        		setContainingDefinition(getContainingDefinition(node, getStart(), true));

        		return true;
        	}
        }
        
        if (container != null)
        {
        	return decorate(container);
        }

        return true;
    }

    protected IDefinition getContainingDefinition(IASNode node, int offset, boolean acceptTypeBeforeOffset)
    {
        // look through the top level definitions of the file for a type containing the offset.
        IASNode fileNode = node.getAncestorOfType(FileNode.class);
        
        IDefinition[] topLevelEnts = ((FileNode) fileNode).getAllTopLevelDefinitions(true, true);
        
        for (int i = 0; i < topLevelEnts.length; ++i)
        {
            if (topLevelEnts[i] instanceof IType)
            {
                if (acceptTypeBeforeOffset && ((IASNode)topLevelEnts[i]).getStart() > offset)
                    return topLevelEnts[i];
                else if (((IASNode)topLevelEnts[i]).getStart() <= offset && ((IASNode)topLevelEnts[i]).getEnd() > offset)
                    return topLevelEnts[i];
            }
                
        }

        IASNode pack = node.getAncestorOfType(PackageNode.class);

        return pack instanceof PackageNode
                ? (PackageNode) pack
                : new IncludeContainer((FileNode) fileNode);
    }
}
