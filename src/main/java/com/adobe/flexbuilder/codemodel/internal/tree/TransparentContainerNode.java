package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.ITransperantContainerNode;

/**
 * A container node with children which does not assist in building a scope, so
 * it appears to be transparent in terms of the scoping hierarchy.
 */
public class TransparentContainerNode extends ContainerNode implements ITransperantContainerNode
{   
    @Override
    public boolean isTransparent()
    {
        return true;
    }
    
    /**
     * @return 2.
     */ 
    @Override
    protected int getInitialChildCount() 
    {
        return 2;
    }
}
