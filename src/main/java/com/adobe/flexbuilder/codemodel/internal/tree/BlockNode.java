/*
 * A block of statements that owns an ASScope. populateScope lets each child register its
 * definitions in that scope and then compacts it, and import lookups delegate to the scope with a
 * new RecursionGuard on each call. getAdaptableChildren exposes the scope followed by the
 * children, and it reorders implicit imports when the block sits directly in a package inside an
 * MXML file.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;
import com.adobe.flexbuilder.codemodel.tree.IMXMLFileNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class BlockNode extends ContainerNode implements IScopedNode
{
    /**
     * The scope is either created for this block alone or shared with the caller through the
     * second constructor.
     */
    protected ASScope fScope;

    public BlockNode()
    {
        fScope = new ASScope(this);
    }
    
    public BlockNode(ASScope asScope)
    {
        fScope = asScope;
    }
    
    public ASScope getASScope()
    {
        return fScope;
    }

    public IASScope getScope()
    {
        return fScope;
    }    
    
    /**
     * Each call starts with a fresh RecursionGuard, so no guard state carries over between
     * lookups.
     */
    public void getAllImports(Collection<String> imports)
    {
        // Delegate to the scope
        fScope.getAllImports(imports, new RecursionGuard());
    }
    
    public void getAllImportNodes(Collection<IImportNode> imports)
    {
        // Delegate to the scope
        fScope.getAllImportNodes(imports, new RecursionGuard());
    }
    
    @Override
    public void replaceChild(NodeBase child, NodeBase target)
    {
        super.replaceChild(child, target);
    }
    
    @Override
    protected void populateScope(ASScope aScope)
    {
        // Populate my own scope with the children of the block.
        int chCount = this.getChildCount();
        // The aScope argument is unused: every child registers into this block's own fScope.
        // Children that are not NodeBase instances are skipped.
        for (int ii = 0; ii < chCount; ii++)
        {
            IASNode kid = this.getChild(ii);
            if (kid instanceof NodeBase)
            {
                ((NodeBase)kid).populateScope(fScope);
            }
        }

        // Lastly, have our scope compact itself.
        fScope.compact();
    }

    @Override
    public IAdaptableNode[] getAdaptableChildren()
    {
        int numChildren = getChildCount();
        // One extra slot holds the scope, which always comes first.
        IAdaptableNode[] out = new IAdaptableNode[numChildren + 1];
        
        int index = 0;
        // For debugging, add our scope as first adaptable child.
        out[index++] = fScope;
                
        for (int ii = 0; ii < numChildren; ii++)
        {
            // Every child must implement IAdaptableNode, or this cast throws ClassCastException.
            IAdaptableNode child = (IAdaptableNode) getChild(ii);
            out[index++] = child;
        }
        
        
        IASNode mxmlFileNode = getAncestorOfType(IMXMLFileNode.class);
        // Sorting applies only when this block's parent is a PackageNode whose own parent is the
        // enclosing MXML file node.
        if (mxmlFileNode != null && fParent instanceof PackageNode && fParent.getParent() == mxmlFileNode)
        {
            // Arrays.sort on objects is stable, so entries the comparator treats as equal keep
            // their order. Implicit imports move to the end and are sorted by import name among
            // themselves. For example, [scope, implicit B, var, implicit A] becomes [scope, var,
            // implicit A, implicit B].
            Arrays.sort(out, new Comparator<Object>(){

                public int compare(Object o1, Object o2)
                {
                    boolean implicit1 = o1 instanceof ImportNode && ((ImportNode)o1).getImportKind() == IImportNode.ImportKind.IMPLICIT_IMPORT;
                    boolean implicit2 = o2 instanceof ImportNode && ((ImportNode)o2).getImportKind() == IImportNode.ImportKind.IMPLICIT_IMPORT;
                    if (implicit1 && implicit2)
                        return ((IImportNode)o1).getImportName().compareTo(((ImportNode)o2).getImportName());
                    if (implicit1 != implicit2)
                        return implicit1 ? 1 : -1;
                    return 0;
                }
            });
            
            return out;
        }
        
        return out;  
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.tree.NodeBase#decimate()
     */
    protected void decimate()
    {
        super.decimate();         
    }
}
