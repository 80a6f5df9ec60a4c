package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

public final class StopNode extends LeafNode 
{
    public StopNode(IASToken stopDirectiveToken)
    {
        super();
        
        span(stopDirectiveToken);
    }
    
    /**
     * The containment search may continue into this node when the offsets
     * are no longer valid and the previous child is a metadata node,
     * no matter what its span is.
     */
    @Override 
    
    protected boolean canContinueContainmentSearch(IASNode containingNode, IASNode currentNode, int childOffset, boolean offsetsStillValid)
    {
        if (!offsetsStillValid)
        {
            if ((childOffset - 1) >= 0)
            {
                if (containingNode.getChild(childOffset - 1) instanceof MetaTagsNode)
                    return true;
            }
        }
        
        return false;
    }
}
